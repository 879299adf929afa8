package net.seldaro.epic_fight_combat_hotbar.client;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.seldaro.epic_fight_combat_hotbar.EpicFightCombatHotbar;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Each player's selected combat slot, 0-3, on the client and on the server alike.
 */
public class HotbarSlotHandler {
    private static final Map<Player, Integer> SELECTED_SLOTS = Collections.synchronizedMap(new WeakHashMap<>());

    /** 0 until a slot is chosen. */
    public static int getSelectedSlot(Player player) {
        return SELECTED_SLOTS.getOrDefault(player, 0);
    }

    /** Sets the slot here and sends it to the server. */
    public static void setSelectedSlotSynchronised(Player player, int slot) {
        SELECTED_SLOTS.put(player, slot);
        EpicFightCombatHotbar.CHANNEL.sendToServer(slot);
    }

    /** The server's side: sets the slot for the player who sent it. */
    public static void onSelectedSlotMessage(Integer slot, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> SELECTED_SLOTS.put(context.get().getSender(), slot));
        context.get().setPacketHandled(true);
    }
}
