package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Forge's ItemStackHandler: a fixed number of stacks.
 */
public class ItemStackHandler {
    private final List<ItemStack> stacks;

    public ItemStackHandler(int size) {
        stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    /**
     * No onContentsChanged call follows here, unlike Forge's handler.
     */
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    public int getSlotLimit(int slot) {
        return 64;
    }
}
