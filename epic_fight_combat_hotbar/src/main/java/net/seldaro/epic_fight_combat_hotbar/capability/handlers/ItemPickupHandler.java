/*
 * Routes weapon pickups into the player's COMBAT_HOTBAR capability instead of the normal pickup.
 * Only stacks whose item is a WeaponItem or a ProjectileWeaponItem are handled, and anything else
 * returns at once. Slots are scanned in index order. An empty-by-m_41619_() slot gets a copy of
 * the whole stack. A slot that passes m_150942_ is topped up first if it comes earlier than the
 * empty one. Cancelling the event is what keeps the vanilla pickup from also acting on the stack.
 */
package net.seldaro.epic_fight_combat_hotbar.capability.handlers;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.world.item.WeaponItem;

@Mod.EventBusSubscriber(modid = "epic_fight_combat_hotbar")
public class ItemPickupHandler {
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        Player player = event.getEntity();
        ItemStack pickedUpStack = event.getItem().m_32055_();

        if (!(pickedUpStack.m_41720_() instanceof WeaponItem) &&
                !(pickedUpStack.m_41720_() instanceof ProjectileWeaponItem)) {
            return;
        }

        // A player without the COMBAT_HOTBAR capability skips the whole lambda, and the event goes
        // on uncancelled.
        player.getCapability(ModCapabilities.COMBAT_HOTBAR).ifPresent(handler -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack slotStack = handler.getStackInSlot(i);

                if (slotStack.m_41619_()) {
                    handler.setStackInSlot(i, pickedUpStack.m_41777_());
                    event.getItem().m_32055_().m_41774_(pickedUpStack.m_41613_());
                    event.setCanceled(true);
                    // Returning here ends the scan, so exactly one empty slot receives the copy.
                    return;
                }

                if (ItemStack.m_150942_(slotStack, pickedUpStack)) {
                    // Capacity is the smaller of the handler's slot limit and the stack's
                    // m_41741_(). For example, a limit of 64 with m_41741_() of 1 gives 1, so a
                    // slot already holding one has space 0 and is passed over.
                    int maxStack = Math.min(handler.getSlotLimit(i), slotStack.m_41741_());
                    int space = maxStack - slotStack.m_41613_();

                    if (space > 0) {
                        // toTransfer is min(space, count). With space 3 and a picked count of 5 it
                        // is 3, which is applied through m_41769_ on the slot and m_41774_ on the
                        // picked stack.
                        int toTransfer = Math.min(space, pickedUpStack.m_41613_());
                        slotStack.m_41769_(toTransfer);
                        pickedUpStack.m_41774_(toTransfer);

                        // The event is cancelled only once the picked stack passes m_41619_().
                        // Otherwise the scan continues with what is left, and if no slot takes it
                        // the event stays uncancelled.
                        if (pickedUpStack.m_41619_()) {
                            event.setCanceled(true);
                            return;
                        }
                    }
                }
            }
        });
    }
}
