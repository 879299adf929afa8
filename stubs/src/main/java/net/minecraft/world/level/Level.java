package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's Level: its players and one light level throughout.
 */
public class Level {
    private final List<Player> players = new ArrayList<>();
    public int skyLight = 15;
    public int blockLight = 0;

    public List<Player> players() {
        return players;
    }
}
