package net.minecraft.client.model;

/**
 * Stand-in for Minecraft's ArmedModel.
 */
public interface ArmedModel {
}
