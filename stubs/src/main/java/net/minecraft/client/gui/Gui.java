package net.minecraft.client.gui;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's Gui, holding the private hotbar slot draw that GuiAccessor exposes.
 */
public class Gui {
    private void renderSlot(GuiGraphics guiGraphics, int x, int y, float partialTick, Player player, ItemStack stack, int seed) {
        if (!stack.m_41619_()) {
            guiGraphics.renderItem(player, stack, x, y, seed);
        }
    }
}
