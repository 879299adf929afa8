/*
 * Tests how number keys and the mouse wheel act on the combat slot, depending on Epic Fight's
 * battle mode and whether a screen is open.
 */
package net.seldaro.epic_fight_combat_hotbar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.seldaro.epic_fight_combat_hotbar.EpicFightCombatHotbar;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class HotbarInputHandlerTest {
    @TempDir
    Path gameDir;
    Minecraft mc;
    LocalPlayer player;

    @BeforeEach
    void start() throws Exception {
        mc = Minecraft.start(gameDir, EpicFightCombatHotbar.MOD_ID);
        player = mc.f_91074_;
    }

    private void battleMode() {
        EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class).setEpicFightMode(true);
    }

    private void pressKey(int key) {
        // Keys are numbered from 1 as on the keyboard, but the mapping array starts at 0; the tick
        // then consumes the press.
        mc.f_91066_.f_92056_[key - 1].click();
        mc.tick();
    }

    @Test
    void outOfBattleModeKeysAndScrollLeaveTheCombatSlotToVanilla() {
        pressKey(3);
        mc.onScroll(1.0);
        assertEquals(0, HotbarSlotHandler.getSelectedSlot(player));
        // Key 3 chose vanilla slot 2, then a wheel step of +1 moved it back to 1.
        assertEquals(1, player.m_150109_().f_35977_);
    }

    @Test
    void inBattleModeKeyThreeSelectsCombatSlotTwoHereAndOnTheServer() {
        battleMode();
        // With a screen open, key 4 must leave the combat slot unchanged.
        mc.f_91080_ = new Screen();
        pressKey(4);
        assertEquals(0, HotbarSlotHandler.getSelectedSlot(player));

        mc.f_91080_ = null;
        pressKey(3);
        assertEquals(2, HotbarSlotHandler.getSelectedSlot(player));
        // The server player received slot 2 through the channel message.
        assertEquals(2, HotbarSlotHandler.getSelectedSlot(mc.serverPlayer));
    }

    @Test
    void inBattleModeTheWheelCyclesTheCombatSlotInsteadOfTheVanillaOne() {
        battleMode();
        mc.onScroll(1.0);
        // Over four slots, up from 0 wraps to 3 and down from 3 wraps to 0; the vanilla selection
        // stays 0 because the scroll event is cancelled.
        assertEquals(3, HotbarSlotHandler.getSelectedSlot(player));
        mc.onScroll(-1.0);
        assertEquals(0, HotbarSlotHandler.getSelectedSlot(player));
        assertEquals(0, player.m_150109_().f_35977_);
    }
}
