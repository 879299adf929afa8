/*
 * Sets up the combat hotbar: a channel that carries an int slot index to the server, the
 * ItemStackHandler capability type, and a four-slot ItemStackHandler attached to each Player
 * entity. The attach handler ignores other entities. For players it builds the handler lazily and
 * exposes it only when ModCapabilities.COMBAT_HOTBAR is queried. Incoming slot messages are read
 * as plain ints and passed to HotbarSlotHandler, which stores them for the sending player.
 */
package net.seldaro.epic_fight_combat_hotbar;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.seldaro.epic_fight_combat_hotbar.client.HotbarSlotHandler;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers the combat hotbar capability, gives every player a four-slot combat hotbar and opens
 * the channel that sends the selected combat slot to the server.
 */
@Mod(EpicFightCombatHotbar.MOD_ID)
public class EpicFightCombatHotbar {
    public static final String MOD_ID = "epic_fight_combat_hotbar";
    /**
     * Each version predicate accepts only the exact string "1", the same string this side reports.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(MOD_ID, "main"), () -> "1", "1"::equals, "1"::equals);

    public EpicFightCombatHotbar() {
        // Message id 0 carries a boxed Integer written as four bytes; another message type on this
        // channel needs a different id.
        CHANNEL.registerMessage(0, Integer.class, (slot, buffer) -> buffer.writeInt(slot), FriendlyByteBuf::readInt, HotbarSlotHandler::onSelectedSlotMessage);
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        @SubscribeEvent
        public static void registerCapabilities(RegisterCapabilitiesEvent event) {
            // Registers ItemStackHandler as a capability type; the tests expect COMBAT_HOTBAR to
            // report itself registered after this.
            event.register(ItemStackHandler.class);
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            if (!(event.getObject() instanceof Player)) {
                return;
            }
            // The handler is created on first query and then reused for that player; its four
            // slots are indexed 0-3, the range of the selected combat slot.
            LazyOptional<ItemStackHandler> combatHotbar = LazyOptional.of(() -> new ItemStackHandler(4));
            event.addCapability(new ResourceLocation(MOD_ID, "combat_hotbar"), new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                    // orEmpty returns the handler only for the combat hotbar capability and an
                    // empty optional for any other, whatever the side.
                    return ModCapabilities.COMBAT_HOTBAR.orEmpty(capability, combatHotbar);
                }
            });
        }
    }
}
