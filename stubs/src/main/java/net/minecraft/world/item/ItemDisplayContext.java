package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's ItemDisplayContext.
 */
public enum ItemDisplayContext {
    NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND
}
