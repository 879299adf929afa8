package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's Inventory: slots 0-8 are the hotbar, 9-35 the main rows, 36-39 armour
 * and 40 the offhand, which make up its container size of 41.
 */
public class Inventory extends SimpleContainer {
    public static final int SLOT_OFFHAND = 40;

    public final Player f_35978_;
    /** The selected hotbar slot, under both names the project reads; setSelectedSlot keeps them equal. */
    public int f_35977_;
    public int selected;

    public Inventory(Player player) {
        super(41);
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
            ItemStack held = m_8020_(i);
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack)) {
                int moved = Math.min(held.m_41741_() - held.m_41613_(), stack.m_41613_());
                held.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (m_8020_(i).m_41619_()) {
                m_6836_(i, stack.m_41620_(stack.m_41613_()));
            }
        }
        return stack.m_41619_();
    }

    public ItemStack m_36052_(int slot) {
        return m_8020_(36 + slot);
    }

    public ItemStack getArmor(int slot) { return m_36052_(slot); }

    public ItemStack getItem(int slot) { return m_8020_(slot); }

    @Override
    public boolean m_6542_(Player player) {
        return player == f_35978_;
    }
}
