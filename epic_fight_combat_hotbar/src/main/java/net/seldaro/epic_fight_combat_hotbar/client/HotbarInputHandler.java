/*
 * Client-side input for the four-slot combat hotbar while the local player is in battle mode. Each
 * client tick polls the first four f_92056_ key mappings and selects the matching combat slot
 * through HotbarSlotHandler for any that return true. Mouse scrolling cycles the selection and is
 * cancelled. Both paths return early when there is no local player, battle mode is off or f_91080_
 * is non-null.
 */
package net.seldaro.epic_fight_combat_hotbar.client;

import java.util.ArrayList;
import java.util.List;

import net.seldaro.epic_fight_combat_hotbar.api.Pair;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "epic_fight_combat_hotbar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HotbarInputHandler {
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (Minecraft.m_91087_().f_91074_ == null) {
            return;
        }
        if (!CombatModeHandler.isInBattleMode(Minecraft.m_91087_().f_91074_)) { return; }
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        List<Pair<KeyMapping, Integer>> keys = new ArrayList<>();
        for (int i = 0; i < 4; i++)
        {
            // Entry i of f_92056_ is paired with combat slot i, for i from 0 to 3. Later entries
            // are not looked at.
            keys.add(new Pair(mc.f_91066_.f_92056_[i], i));
        }
        for (Pair<KeyMapping, Integer> key : keys) {
            // Every key that returns true is applied in order, so if several do in one tick, the
            // highest index is the one left selected.
            if (key.getKey().m_90857_()) {
                int slot = key.getValue();
                HotbarSlotHandler.setSelectedSlotSynchronised(mc.f_91074_, slot);
            }
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (Minecraft.m_91087_().f_91074_ == null){
            return;
        }
        if (!CombatModeHandler.isInBattleMode(Minecraft.m_91087_().f_91074_)) { return; }
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;
        
        double scrollDelta = event.getScrollDelta();
        int currentSlot = HotbarSlotHandler.getSelectedSlot(mc.f_91074_);
        
        // Move slots in same direction as vanilla hotbar
        if (scrollDelta > 0) {
            // Scroll up - move slot down (3->2->1->0->3)
            currentSlot--;
            if (currentSlot < 0) {
                currentSlot = 3;
            }
        } else if (scrollDelta < 0) {
            // Scroll down - move slot up (0->1->2->3->0)
            currentSlot++;
            if (currentSlot > 3) {
                currentSlot = 0;
            }
        }
        
        // The wrapped value always stays within 0 to 3. For example, slot 0 with a positive delta
        // becomes -1, then 3.
        HotbarSlotHandler.setSelectedSlotSynchronised(mc.f_91074_, currentSlot);
        event.setCanceled(true); // Prevent vanilla slot change
    }
}
