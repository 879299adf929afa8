package net.minecraft.client.gui.screens;

/**
 * Stand-in for Minecraft's Screen: an open screen, which keeps game input from the player.
 */
public class Screen {
}
