/*
 * Reports whether a player is in Epic Fight's battle mode by asking the entity capability for a
 * PlayerPatch and reading its isEpicFightMode().
 */
package net.seldaro.epic_fight_combat_hotbar.client;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CombatModeHandler {
    public static boolean isInBattleMode(Player player) {
        // A null player, a missing capability or a capability that is not a PlayerPatch all give
        // false.
        if (player == null) return false;

        // Check capability for actual combat mode status
        return player.getCapability(EpicFightCapabilities.CAPABILITY_ENTITY)
                .map(cap -> {
                    if (cap instanceof PlayerPatch<?> playerPatch) {
                        return playerPatch.isEpicFightMode();
                    }
                    return false;
                })
                .orElse(false);
    }
}
