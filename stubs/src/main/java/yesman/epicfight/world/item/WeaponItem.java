package yesman.epicfight.world.item;

import net.minecraft.world.item.TieredItem;

/**
 * Stand-in for Epic Fight's WeaponItem: one of Epic Fight's own weapons.
 */
public class WeaponItem extends TieredItem {
    public WeaponItem(String name) {
        super(name);
    }
}
