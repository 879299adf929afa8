/*
 * A one-slot Container backed by a single ItemStack field. Every method ignores the slot index
 * passed in and reads or replaces that one field. m_6596_ does nothing and m_6542_ returns true
 * for any player.
 */
package net.seldaro.epic_fight_combat_hotbar.containers;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class WeaponSlotContainer implements Container {
    private ItemStack stack = ItemStack.f_41583_;

    public WeaponSlotContainer() {
    }

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        return stack.m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return stack;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        // Unlike m_8016_ and m_6211_, this does not replace the field. It hands the amount to
        // m_41620_ on the stored stack itself.
        return stack.m_41620_(amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        // Returns the stored object and resets the field to f_41583_.
        ItemStack old = stack;
        stack = ItemStack.f_41583_;
        return old;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        stack = ItemStack.f_41583_;
    }
}
