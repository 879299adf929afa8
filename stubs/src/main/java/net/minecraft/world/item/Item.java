package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's Item: a named kind of stack, with its stack size and durability.
 */
public class Item {
    private final String name;
    private int maxStackSize;
    final int maxDamage;

    public Item(String name) {
        this(name, 64, 0);
    }

    protected Item(String name, int maxStackSize, int maxDamage) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
    }

    public Item stacksTo(int maxStackSize) {
        this.maxStackSize = maxStackSize;
        return this;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return name;
    }
}
