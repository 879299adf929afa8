package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's BowItem.
 */
public class BowItem extends ProjectileWeaponItem {
    public BowItem(String name) {
        super(name);
    }
}
