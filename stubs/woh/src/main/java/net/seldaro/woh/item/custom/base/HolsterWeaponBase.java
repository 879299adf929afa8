package net.seldaro.woh.item.custom.base;

import net.minecraft.world.item.TieredItem;

/**
 * Stand-in for woh's holster weapons, which woh draws itself.
 */
public class HolsterWeaponBase extends TieredItem {
    public HolsterWeaponBase(String name) {
        super(name);
    }
}
