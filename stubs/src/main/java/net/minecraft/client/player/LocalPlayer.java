package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's LocalPlayer: the player this client plays.
 */
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(Level level, UUID uuid) {
        super(level, uuid);
    }
}
