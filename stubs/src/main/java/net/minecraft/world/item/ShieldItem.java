package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's ShieldItem: a shield.
 */
public class ShieldItem extends Item implements Equipable {
    public ShieldItem(String name) {
        super(name, 1, 336);
    }
}
