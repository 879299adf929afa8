/*
 * Each player tick, removes the combat_hotbar_slot_item key from tag data on the stacks of the
 * f_36095_ menu slots. It then writes that key, holding the slot index 0 to 3, onto COMBAT_HOTBAR
 * stacks that have tag data but lack the key. The removal runs first, so the write pass is the
 * last thing to touch the key each tick.
 */
package net.seldaro.epic_fight_combat_hotbar.capability.handlers;

import java.util.Objects;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "epic_fight_combat_hotbar")
public class ItemTagHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;

        // Clear previous tags
        for (int i = 0; i < player.f_36095_.f_38839_.size() - 4; i++) {
            if (player.f_36095_.m_38853_(i).m_7993_().m_41783_() != null && Objects.requireNonNull(player.f_36095_.m_38853_(i).m_7993_().m_41783_()).m_128441_("combat_hotbar_slot_item")) {
                Objects.requireNonNull(player.f_36095_.m_38853_(i).m_7993_().m_41783_()).m_128473_("combat_hotbar_slot_item");
            }
        }

        player.getCapability(ModCapabilities.COMBAT_HOTBAR).ifPresent(handler -> {
            // Update item tags for hotbar items
            for (int i = 0; i < 4; i++) {
                // A stack whose m_41783_() is null is skipped and never gets the key. A stack that
                // already has the key keeps its old value.
                if (!handler.getStackInSlot(i).m_41619_() && handler.getStackInSlot(i).m_41783_() != null && !handler.getStackInSlot(i).m_41783_().m_128441_("combat_hotbar_slot_item")) {
                    handler.getStackInSlot(i).m_41783_().m_128405_("combat_hotbar_slot_item", i);
                }
            }
        });
    }
}
