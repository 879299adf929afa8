/*
 * Mixin invoker that exposes Gui's renderSlot, taking a position, partial tick, player, stack and
 * seed, so other rendering code can draw an item slot.
 */
package net.seldaro.epic_fight_combat_hotbar.mixins;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Gui.class)
public interface GuiAccessor {
    @Invoker("renderSlot")
    void invokeRenderSlot(GuiGraphics guiGraphics, int x, int y, float partialTick, Player player, ItemStack stack, int seed);
}
