package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's Inventory: slots 0-8 are the hotbar and 9-35 the main rows, which make
 * up its container size of 36; armour sits at 36-39 and the offhand at 40 beside them.
 */
public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(41, ItemStack.f_41583_));
    public final Player f_35978_;
    /** The selected hotbar slot, under both names the project reads; setSelectedSlot keeps them equal. */
    public int f_35977_;
    public int selected;

    public Inventory(Player player) {
        f_35978_ = player;
    }

    public void setSelectedSlot(int slot) {
        f_35977_ = selected = slot;
    }

    /** The mouse wheel's move of the selection: up goes left, wrapping round the hotbar. */
    public void swapPaint(double direction) {
        setSelectedSlot(Math.floorMod(f_35977_ - (int) Math.signum(direction), 9));
    }

    /** Merges the stack into matching stacks, then into empty slots; what fits leaves the stack. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack held = items.get(i);
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack)) {
                int moved = Math.min(held.m_41741_() - held.m_41613_(), stack.m_41613_());
                held.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.m_41620_(stack.m_41613_()));
            }
        }
        return stack.m_41619_();
    }

    public ItemStack m_36052_(int slot) {
        return items.get(36 + slot);
    }

    public ItemStack getArmor(int slot) { return m_36052_(slot); }

    public ItemStack getItem(int slot) { return m_8020_(slot); }

    @Override
    public int m_6643_() {
        return 36;
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return items.get(slot).m_41620_(amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return items.set(slot, ItemStack.f_41583_);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return player == f_35978_;
    }

    @Override
    public void m_6211_() {
        Collections.fill(items, ItemStack.f_41583_);
    }
}
