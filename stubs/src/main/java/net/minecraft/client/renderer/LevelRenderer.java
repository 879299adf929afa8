package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's LevelRenderer: packs the level's light as the game does.
 */
public class LevelRenderer {
    public static int m_109541_(Level level, BlockPos pos) {
        return level.skyLight << 20 | level.blockLight << 4;
    }

    public static int getLightColor(Level level, BlockPos pos) { return m_109541_(level, pos); }
}
