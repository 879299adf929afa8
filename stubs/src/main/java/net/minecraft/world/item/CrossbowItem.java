package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's CrossbowItem.
 */
public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(String name) {
        super(name);
    }
}
