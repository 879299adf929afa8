package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's ProjectileWeaponItem: a weapon that shoots, such as a bow.
 */
public abstract class ProjectileWeaponItem extends Item {
    protected ProjectileWeaponItem(String name) {
        super(name, 1, 384);
    }
}
