package net.seldaro.ydm_weapon_master_x_epic_fight.client.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.seldaro.ydm_weapon_master_x_epic_fight.ConfigClient;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

@Mod.EventBusSubscriber(modid = "ydm_x_epic_fight", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShieldRenderManager {
    
    public static Map<UUID, Boolean> shouldRenderShieldMap = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        //Fetches if the shield should render or not for Holster to show Alt Holster
        Player player = event.player;
        // Only the client's ticks are recorded: in single player the integrated server ticks the
        // same player on its own thread, which would overwrite the client's entry.
        if (!event.side.isClient()) {
            return;
        }
        // Recomputed on every player tick, so the map holds the latest result for each player's
        // UUID.
        shouldRenderShieldMap.put(player.m_20148_(), getShouldRender(player));
    }

    //Gets if the shield should render or not
    public static boolean getShouldRender(Player player){
        CapabilityItem capItem =  EpicFightCapabilities.getItemStackCapability(player.m_21205_());
        PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);

        boolean altShieldHolster = false;
        try {
            // get throws if the client config is not loaded yet. In that case the shield renders
            // normally.
            altShieldHolster = ConfigClient.ALT_SHIELD_HOLSTER.get();
        } catch (Exception e) {
            //If theres an error just render the Shield like normal
            return true;
        }
        if (!altShieldHolster) {
            return true;
        }

        // While m_6117_ holds and m_21206_ has a ShieldItem, the shield is always drawn.
        if(player.m_6117_() && player.m_21206_().m_41720_() instanceof ShieldItem){
            return true;
        }

        // A weapon whose style allows the offhand keeps the shield visible. NOT_WEAPON, PICKAXE,
        // SHOVEL and HOE categories don't count as weapons here.
        if((capItem.getStyle(playerPatch).canUseOffhand() && capItem instanceof WeaponCapability weaponCapability) && (weaponCapability.getWeaponCategory() != CapabilityItem.WeaponCategories.NOT_WEAPON &&
                weaponCapability.getWeaponCategory() != CapabilityItem.WeaponCategories.PICKAXE &&
                weaponCapability.getWeaponCategory() != CapabilityItem.WeaponCategories.SHOVEL &&
                weaponCapability.getWeaponCategory() != CapabilityItem.WeaponCategories.HOE)){
            return true;
        }

        // False makes RenderShieldMixin cancel this player's shield render.
        return false;
    }
}
