package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's TieredItem: a tool or weapon with a tier.
 */
public class TieredItem extends Item {
    public TieredItem(String name) {
        super(name, 1, 250);
    }
}
