package net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.combat_hotbar;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/**
 * Static holder only. The map is shared, mutable and not synchronized.
 */
public class CombatHotbarCache {

    // Cached item slots of other players, keyed by player UUID
    public static final Map<UUID, ItemStack[]> otherPlayerSlots = new HashMap<>();

}
