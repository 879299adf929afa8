package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's Items: the item of an empty stack.
 */
public class Items {
    public static final Item AIR = new Item("air");
}
