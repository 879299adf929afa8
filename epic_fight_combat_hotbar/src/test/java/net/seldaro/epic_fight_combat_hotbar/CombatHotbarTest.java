/*
 * Exercises the combat hotbar in the client from Minecraft.start. Each test starts a fresh game in
 * a temporary directory with only this mod loaded, then reads the local player's handler through
 * the capability. The tests check that client and server players both carry four slots, that
 * weapons go to the first empty combat slot with the pickup cancelled, that overflow falls back to
 * the ordinary inventory, that other items are left alone, and that a tick tags combat stacks with
 * their slot.
 */
package net.seldaro.epic_fight_combat_hotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.world.item.WeaponItem;

class CombatHotbarTest {
    @TempDir
    Path gameDir;
    Minecraft mc;
    LocalPlayer player;
    ItemStackHandler combatHotbar;

    @BeforeEach
    void start() throws Exception {
        mc = Minecraft.start(gameDir, EpicFightCombatHotbar.MOD_ID);
        player = mc.f_91074_;
        // If the capability is absent, combatHotbar stays null and the tests fail on a
        // NullPointerException instead of an assertion.
        combatHotbar = player.getCapability(ModCapabilities.COMBAT_HOTBAR).orElse(null);
    }

    @Test
    void everyPlayerCarriesAFourSlotCombatHotbar() {
        assertTrue(ModCapabilities.COMBAT_HOTBAR.isRegistered());
        assertEquals(4, combatHotbar.getSlots());
        assertTrue(mc.serverPlayer.getCapability(ModCapabilities.COMBAT_HOTBAR).isPresent());
    }

    @Test
    void weaponsGoToTheFirstEmptyCombatSlotAndThePickupIsCancelled() {
        ItemEntity longsword = new ItemEntity(mc.level, new ItemStack(new WeaponItem("longsword")));
        assertTrue(MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, longsword)));
        assertInstanceOf(WeaponItem.class, combatHotbar.getStackInSlot(0).m_41720_());
        assertTrue(longsword.m_32055_().m_41619_());

        // playerTouch runs the whole pickup path; with slot 0 taken, the bow lands in combat slot
        // 1 and the main inventory stays empty.
        new ItemEntity(mc.level, new ItemStack(new BowItem("bow"))).playerTouch(player);
        assertInstanceOf(BowItem.class, combatHotbar.getStackInSlot(1).m_41720_());
        assertTrue(player.m_150109_().m_7983_());
    }

    @Test
    void aStackThatPartlyFitsMergesAndTheRestIsPickedUpAsUsual() {
        Item knife = new WeaponItem("throwing_knife").stacksTo(16);
        combatHotbar.setStackInSlot(0, new ItemStack(knife, 10));
        // Filling slots 1-3 leaves slot 0's knives as the only place with room.
        for (int i = 1; i < 4; i++) {
            combatHotbar.setStackInSlot(i, new ItemStack(new WeaponItem("sword")));
        }

        new ItemEntity(mc.level, new ItemStack(knife, 10)).playerTouch(player);
        // 10 + 10 = 20 knives against a stack limit of 16: slot 0 is topped up to 16 and the
        // remaining 4 go to inventory slot 0.
        assertEquals(16, combatHotbar.getStackInSlot(0).m_41613_());
        assertSame(knife, player.m_150109_().m_8020_(0).m_41720_());
        assertEquals(4, player.m_150109_().m_8020_(0).m_41613_());
    }

    @Test
    void otherItemsAreLeftToTheOrdinaryPickup() {
        ItemEntity axe = new ItemEntity(mc.level, new ItemStack(new TieredItem("iron_axe")));
        // false: the mod does not cancel the pickup of an item that is not a weapon.
        assertFalse(MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, axe)));

        axe.playerTouch(player);
        assertInstanceOf(TieredItem.class, player.m_150109_().m_8020_(0).m_41720_());
        assertTrue(combatHotbar.getStackInSlot(0).m_41619_());
    }

    @Test
    void aPlayerTickMarksCombatStacksAndClearsTheMarkerOnceTheyLeave() {
        ItemStack longsword = new ItemStack(new WeaponItem("longsword"));
        combatHotbar.setStackInSlot(2, longsword);
        mc.tick();
        // The tick writes the stack's combat slot index, 2, into its tag under
        // combat_hotbar_slot_item.
        assertEquals(2, longsword.m_41783_().getInt("combat_hotbar_slot_item"));

        combatHotbar.setStackInSlot(2, ItemStack.f_41583_);
        // Inventory slot 9 is outside the combat hotbar, so the next tick must remove the key.
        player.m_150109_().m_6836_(9, longsword);
        mc.tick();
        assertFalse(longsword.m_41783_().m_128441_("combat_hotbar_slot_item"));
    }
}
