package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft's ItemRenderer: records each draw, so that a run can read what was drawn.
 */
public class ItemRenderer {
    public record Draw(ItemStack stack, ItemDisplayContext context, int light, Matrix4f pose) {}

    public final List<Draw> draws = new ArrayList<>();

    /**
     * Records the draw instead of rendering it, unlike Minecraft; overlay, buffer, level and seed
     * are ignored.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        if (!stack.m_41619_()) {
            draws.add(new Draw(stack, context, light, poseStack.last()));
        }
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        m_269128_(stack, context, light, overlay, poseStack, buffer, level, seed);
    }
}
