package net.seldaro.woh.item.custom.base;

import net.minecraft.world.item.ShieldItem;

/**
 * Stand-in for woh's holster shields, which woh draws itself.
 */
public class HolsterShieldBase extends ShieldItem {
    public HolsterShieldBase(String name) {
        super(name);
    }
}
