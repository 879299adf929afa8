package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

/**
 * Stand-in for Forge's TickEvent.
 */
public class TickEvent extends Event {
    public static class ClientTickEvent extends TickEvent {
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;
        /** The server's when a server player ticks, as on the integrated server's thread. */
        public final LogicalSide side;

        public PlayerTickEvent(Player player) {
            this.player = player;
            this.side = player instanceof ServerPlayer ? LogicalSide.SERVER : LogicalSide.CLIENT;
        }
    }
}
