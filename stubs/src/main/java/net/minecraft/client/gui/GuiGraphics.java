package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's GuiGraphics: records each item drawn on the screen.
 */
public class GuiGraphics {
    public record RenderedItem(ItemStack stack, int x, int y) {}

    public final List<RenderedItem> renderedItems = new ArrayList<>();

    public void renderItem(LivingEntity entity, ItemStack stack, int x, int y, int seed) {
        renderedItems.add(new RenderedItem(stack, x, y));
    }
}
