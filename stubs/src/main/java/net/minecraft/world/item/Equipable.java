package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's Equipable: items worn or held in a fixed place.
 */
public interface Equipable {
}
