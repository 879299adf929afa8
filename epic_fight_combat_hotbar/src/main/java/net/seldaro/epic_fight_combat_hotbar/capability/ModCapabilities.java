/*
 * Holds the capability key that the pickup, tick and menu code passes to getCapability to reach a
 * player's combat hotbar ItemStackHandler; the anonymous token subclass supplies its type.
 */
package net.seldaro.epic_fight_combat_hotbar.capability;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.items.ItemStackHandler;

public class ModCapabilities {
        /**
         * Shared key for the player's combat hotbar handler.
         */
        public static final Capability<ItemStackHandler> COMBAT_HOTBAR = CapabilityManager.get(new CapabilityToken<>(){});

}
