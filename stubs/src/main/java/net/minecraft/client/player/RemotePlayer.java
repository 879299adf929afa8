package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's RemotePlayer: another player, as this client sees it.
 */
public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(Level level) {
        super(level, UUID.randomUUID());
    }
}
