package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's TridentItem: the trident.
 */
public class TridentItem extends Item {
    public TridentItem(String name) {
        super(name, 1, 250);
    }
}
