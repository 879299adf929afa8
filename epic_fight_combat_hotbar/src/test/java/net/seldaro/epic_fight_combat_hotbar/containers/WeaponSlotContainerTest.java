/*
 * Checks WeaponSlotContainer as a single-stack container: taking 3 of 10 arrows leaves 7 in the
 * stored stack, and m_8016_ returns that same stack object and leaves the container empty.
 */
package net.seldaro.epic_fight_combat_hotbar.containers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class WeaponSlotContainerTest {
    @Test
    void holdsOneStackSplitsItInPlaceAndGivesItBack() {
        WeaponSlotContainer container = new WeaponSlotContainer();
        ItemStack arrows = new ItemStack(new Item("arrow"), 10);
        container.m_6836_(0, arrows);

        ItemStack taken = container.m_7407_(0, 3);
        assertEquals(3, taken.m_41613_());
        assertEquals(7, container.m_8020_(0).m_41613_());
        assertSame(arrows, container.m_8016_(0));
        assertTrue(container.m_7983_());
    }
}
