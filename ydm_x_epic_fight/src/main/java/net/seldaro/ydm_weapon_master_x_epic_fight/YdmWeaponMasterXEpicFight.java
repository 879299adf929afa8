package net.seldaro.ydm_weapon_master_x_epic_fight;

import java.util.function.Function;

import com.minecraftserverzone.weaponmaster.itemlayers.HumanoidItemLayer;

import net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.combat_hotbar.layers.WeaponMasterEpicFightHotbarLayer;
import net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.weapons_of_harmony.layers.WeaponMasterWohHolsterLayer;
import net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.woh_combat_hotbar.layers.WohHotbarCompatLayer;
import net.seldaro.ydm_weapon_master_x_epic_fight.client.layers.WeaponMasterEpicFightLayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.layer.ModelRenderLayer;

/**
 * Registers the client config and, on the client, the holster layer that draws Weapon Master's
 * items on Epic Fight's armature in place of Weapon Master's HumanoidItemLayer.
 */
@Mod(YdmWeaponMasterXEpicFight.MOD_ID)
public class YdmWeaponMasterXEpicFight {
    public static final String MOD_ID = "ydm_x_epic_fight";

    public YdmWeaponMasterXEpicFight() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ConfigClient.SPEC);
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onPatchedRenderers(PatchedRenderersEvent.Modify event) {
            // Constructor references load their class only when chosen, so a layer that names
            // epic_fight_combat_hotbar or woh is touched only when ModList says that mod is loaded.
            boolean combatHotbar = ModList.get().isLoaded("epic_fight_combat_hotbar");
            boolean woh = ModList.get().isLoaded("woh");
            Function<AssetAccessor<HumanoidMesh>, ModelRenderLayer<?, ?, ?, ?, ?>> layer = combatHotbar && woh ? WohHotbarCompatLayer::new
                    : combatHotbar ? WeaponMasterEpicFightHotbarLayer::new
                    : woh ? WeaponMasterWohHolsterLayer::new
                    : WeaponMasterEpicFightLayer::new;
            event.getPlayerRenderer().addPatchedLayer(HumanoidItemLayer.class, layer.apply(Meshes.BIPED));
        }
    }
}
