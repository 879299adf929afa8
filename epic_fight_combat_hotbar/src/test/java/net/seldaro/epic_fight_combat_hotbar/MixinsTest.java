/*
 * Checks the mod's mixins in the client from Minecraft.start. It tests that container menus gain
 * four combat slots, that the GuiAccessor invoker reaches Gui's slot renderer, and that the Corpse
 * compat mixin targets Corpse's additional container. Each test starts a fresh game with only this
 * mod loaded.
 */
package net.seldaro.epic_fight_combat_hotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.List;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.seldaro.epic_fight_combat_hotbar.mixins.GuiAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.Mixins;

import yesman.epicfight.world.item.WeaponItem;

class MixinsTest {
    @TempDir
    Path gameDir;
    LocalPlayer player;

    @BeforeEach
    void start() throws Exception {
        player = Minecraft.start(gameDir, EpicFightCombatHotbar.MOD_ID).f_91074_;
    }

    @Test
    void aChestMenuGainsFourCombatSlotsOnceLeftOfThePlayerInventoryAndInventoryMenuNone() {
        ItemStackHandler combatHotbar = player.getCapability(ModCapabilities.COMBAT_HOTBAR).orElse(null);
        combatHotbar.setStackInSlot(1, new ItemStack(new WeaponItem("longsword")));

        ChestMenu menu = new ChestMenu(player.m_150109_(), new SimpleContainer(27), 3);
        // Combat slots are told apart from chest and player slots by being SlotItemHandler
        // instances, and are kept in menu order.
        List<Slot> combatSlots = menu.f_38839_.stream().filter(slot -> slot instanceof SlotItemHandler).toList();
        // The first slot backed by the player Inventory marks the top of the player block, which
        // the combat slots line up against.
        int firstPlayerSlotY = menu.f_38839_.stream().filter(slot -> slot.f_40218_ instanceof Inventory).findFirst().orElseThrow().f_40221_;
        // 27 chest slots, 36 player slots (27 main plus 9 hotbar) and 4 combat slots, added once
        // per menu.
        assertEquals(27 + 36 + 4, menu.f_38839_.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(-18, combatSlots.get(i).f_40220_);
            // Each combat slot sits at x = -18, one 18-pixel slot left of the grid, stepping down
            // from one pixel below the first player row; a first row at y = 84 would give 85, 103,
            // 121 and 139.
            assertEquals(firstPlayerSlotY + 1 + i * 18, combatSlots.get(i).f_40221_);
            // assertSame: the slot shows the handler's own stack object, so slot 1 shows the
            // longsword set above.
            assertSame(combatHotbar.getStackInSlot(i), combatSlots.get(i).m_7993_());
        }
        // The player's own inventory menu keeps its 46 slots and gains no combat slots.
        assertEquals(46, player.f_36095_.f_38839_.size());

        // A menu with fewer than five slots of its own, as a furnace's three.
        AbstractContainerMenu furnace = new AbstractContainerMenu() {{
            for (int i = 0; i < 3; i++) {
                addSlot(new Slot(new SimpleContainer(3), i, 56, 17 + i * 18));
            }
            addPlayerInventorySlots(player.m_150109_(), 84);
        }};
        // A menu with only three slots of its own still gets the four combat slots after its 36
        // player slots.
        assertEquals(3 + 36 + 4, furnace.f_38839_.size());
    }

    @Test
    void guiAccessorDrawsAStackThroughRenderSlot() {
        GuiGraphics graphics = new GuiGraphics();
        ItemStack longsword = new ItemStack(new WeaponItem("longsword"));
        ((GuiAccessor) new Gui()).invokeRenderSlot(graphics, 10, 20, 0, player, longsword, 0);
        // renderSlot must pass the stack on unchanged at the given x of 10 and y of 20.
        assertEquals(List.of(new GuiGraphics.RenderedItem(longsword, 10, 20)), graphics.renderedItems);
    }

    @Test
    void theCorpseContainerLoadsWithItsCompatMixinApplied() throws Exception {
        // Class.forName loads the target so the compat mixin is applied to it; the assert then
        // requires CorpseTransferItems to list exactly that one target, in internal slash form.
        Class.forName("de.maxhenkel.corpse.gui.CorpseAdditionalContainer");
        assertEquals(List.of("de/maxhenkel/corpse/gui/CorpseAdditionalContainer"), Mixins.getMixinsForClass("net.seldaro.epic_fight_combat_hotbar.mixins.compat.corpse.CorpseTransferItems")
                .stream().flatMap(mixin -> mixin.getTargetClasses().stream()).toList());
    }
}
