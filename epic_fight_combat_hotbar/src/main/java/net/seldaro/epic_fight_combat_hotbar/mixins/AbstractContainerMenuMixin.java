/*
 * Hooks the end of AbstractContainerMenu.addSlot. Once a menu other than InventoryMenu adds a
 * player-Inventory slot whose f_40219_ is at least 35, four SlotItemHandler slots for the player's
 * COMBAT_HOTBAR are appended. These slots go in through the addSlot invoker, so they pass through
 * this hook again. The hasCombatSlots check stops any second batch.
 */
package net.seldaro.epic_fight_combat_hotbar.mixins;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.items.SlotItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuMixin {
    @Inject(method = "addSlot", at = @At("TAIL"))
    private void onSlotAdded(Slot pSlot, CallbackInfoReturnable<Slot> cir) {
        AbstractContainerMenu menu = (AbstractContainerMenu)(Object)this;
        // Runs only when pSlot's f_40219_ reaches 35, one less than the 36 hotbar and main slots a
        // menu shows of an Inventory; its m_6643_() of 41 also counts armour and offhand.
        if (pSlot.f_40219_ < 36 - 1) {
            return;
        }
        // InventoryMenu is excluded, so the player's own inventory screen never gets these slots
        // from here.
        if (menu instanceof InventoryMenu) {
            return;
        }
        if (pSlot.f_40218_ instanceof Inventory inventory) {
            // Any SlotItemHandler in the menu counts, including one from another source, and it
            // suppresses the combat slots.
            if (!epicFight_CombatHotbar_Versions$hasCombatSlots(menu)) {
                epicFight_CombatHotbar_Versions$addCombatHotbarSlots(menu, inventory.f_35978_);
            }
        }
    }

    @Unique
    private boolean epicFight_CombatHotbar_Versions$hasCombatSlots(AbstractContainerMenu menu) {
        return menu.f_38839_.stream().anyMatch(s -> s instanceof SlotItemHandler);
    }

    @Unique
    private void epicFight_CombatHotbar_Versions$addCombatHotbarSlots(AbstractContainerMenu menu, Player player) {
        AbstractContainerMenuInvoker invoker = (AbstractContainerMenuInvoker)this;
        player.getCapability(ModCapabilities.COMBAT_HOTBAR).ifPresent(handler -> {
            // The slots form a column at x -18, starting one above the first Inventory slot's
            // f_40221_ and spaced 18 apart. With f_40221_ of 84 they land at y 85, 103, 121 and
            // 139.
            int startX = -18;
            Slot firstPlayerSlot = null;
            for (Slot slot : menu.f_38839_) {
                if (slot.f_40218_ instanceof Inventory) {
                    firstPlayerSlot = slot;
                    break;
                }
            }
            if (firstPlayerSlot == null) {
                return;
            }
            int startY = firstPlayerSlot.f_40221_ + 1;
            for (int i = 0; i < 4; i++) {
                invoker.epic_fight_combat_hotbar$addSlot(new SlotItemHandler(handler, i, startX, startY + i * 18));
            }
        });
    }
}
