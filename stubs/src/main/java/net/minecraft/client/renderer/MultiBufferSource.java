package net.minecraft.client.renderer;

/**
 * Stand-in for Minecraft's MultiBufferSource; the stand-in item renderer records draws instead.
 */
public interface MultiBufferSource {
}
