package net.seldaro.ydm_weapon_master_x_epic_fight.client.layers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.minecraftserverzone.weaponmaster.itemlayers.HumanoidItemLayer;
import com.minecraftserverzone.weaponmaster.setup.configs.ConfigHolder;
import com.minecraftserverzone.weaponmaster.setup.playerdata.PlayerData;
import com.mojang.blaze3d.vertex.PoseStack;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.seldaro.woh.item.custom.base.HolsterWeaponBase;
import net.seldaro.ydm_weapon_master_x_epic_fight.YdmWeaponMasterXEpicFight;
import net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.combat_hotbar.layers.WeaponMasterEpicFightHotbarLayer;
import net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.weapons_of_harmony.layers.WeaponMasterWohHolsterLayer;
import net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.woh_combat_hotbar.layers.WohHotbarCompatLayer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import yesman.epicfight.config.ClientConfig;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class HolsterLayersTest {
    private static final String HOTBAR = "epic_fight_combat_hotbar";

    @TempDir
    Path gameDir;
    Minecraft mc;

    @AfterEach
    void restoreSettings() {
        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[2].set(true);
        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[7].set(true);
        ClientConfig.enableOriginalModel = true;
    }

    private LocalPlayer start(String... modIds) throws Exception {
        mc = Minecraft.start(gameDir, modIds);
        return mc.f_91074_;
    }

    private static void put(Player player, int slot, String name) {
        player.m_150109_().m_6836_(slot, new ItemStack(new TieredItem(name)));
    }

    private static void battleMode(Player player, boolean on) {
        EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class).setEpicFightMode(on);
    }

    private List<ItemRenderer.Draw> draws(Runnable render) {
        mc.m_91291_().draws.clear();
        render.run();
        return List.copyOf(mc.m_91291_().draws);
    }

    private Set<String> drawnInBattleMode(AbstractClientPlayer player) {
        battleMode(player, true);
        return draws(() -> mc.renderPlayer(player)).stream().map(draw -> draw.stack().m_41720_().toString()).collect(Collectors.toSet());
    }

    static Stream<Arguments> modSets() {
        return Stream.of(
                Arguments.of(List.of(), WeaponMasterEpicFightLayer.class, Set.of("holstered")),
                Arguments.of(List.of(HOTBAR), WeaponMasterEpicFightHotbarLayer.class, Set.of("combat_holstered")),
                Arguments.of(List.of("woh"), WeaponMasterWohHolsterLayer.class, Set.of("holstered")),
                Arguments.of(List.of(HOTBAR, "woh"), WohHotbarCompatLayer.class, Set.of("holstered", "combat_holstered")));
    }

    @ParameterizedTest
    @MethodSource("modSets")
    void theChosenLayerDrawsHolsteredWeaponsButNotTheSelectedOneNorAToggledOffSlot(List<String> otherMods, Class<?> layer, Set<String> drawn) throws Exception {
        LocalPlayer player = start(Stream.concat(Stream.of(YdmWeaponMasterXEpicFight.MOD_ID), otherMods.stream()).toArray(String[]::new));
        assertSame(layer, mc.patchedPlayerRenderer.patchedLayers.get(HumanoidItemLayer.class).getClass());
        put(player, 0, "selected");
        put(player, 1, "holstered");
        put(player, 2, "toggled_off");
        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[2].set(false);
        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[7].set(false);
        if (otherMods.contains("woh")) {
            player.m_150109_().m_6836_(3, new ItemStack(new HolsterWeaponBase("woh_holster")));
        }
        if (otherMods.contains(HOTBAR)) {
            ItemStackHandler combatHotbar = player.getCapability(ModCapabilities.COMBAT_HOTBAR).orElse(null);
            combatHotbar.setStackInSlot(1, new ItemStack(new TieredItem("combat_holstered")));
            combatHotbar.setStackInSlot(2, new ItemStack(new TieredItem("combat_toggled_off")));
        }
        assertEquals(drawn, drawnInBattleMode(player));
    }

    @Test
    void aRemotePlayerIsDrawnFromItsPlayerDataAndNotAtAllWithout() throws Exception {
        start(YdmWeaponMasterXEpicFight.MOD_ID);
        RemotePlayer remote = new RemotePlayer(mc.level);
        put(remote, 1, "synced");
        remote.playerData = new PlayerData(remote);
        put(remote, 1, "not_synced_yet");
        assertEquals(Set.of("synced"), drawnInBattleMode(remote));

        remote.playerData = null;
        assertEquals(Set.of(), drawnInBattleMode(remote));
    }

    @Test
    void aBannerInACombatSlotIsTheStackDrawnAsTheBanner() throws Exception {
        LocalPlayer player = start(YdmWeaponMasterXEpicFight.MOD_ID, HOTBAR);
        put(player, 6, "hotbar_slot_6");
        ItemStack banner = new ItemStack(new BannerItem("banner"));
        player.getCapability(ModCapabilities.COMBAT_HOTBAR).orElse(null).setStackInSlot(1, banner);
        battleMode(player, true);
        List<ItemRenderer.Draw> bannerDraws = draws(() -> mc.renderPlayer(player)).stream().filter(draw -> draw.context() == ItemDisplayContext.NONE).toList();
        assertEquals(1, bannerDraws.size());
        assertSame(banner, bannerDraws.get(0).stack());
    }

    @Test
    void weaponMastersVanillaLayerIsSkippedInBattleModeAndWithoutTheOriginalModel() throws Exception {
        LocalPlayer player = start(YdmWeaponMasterXEpicFight.MOD_ID);
        put(player, 1, "holstered");
        Runnable renderVanilla = () -> mc.playerRenderer.render(player, new PoseStack(), mc.renderBuffers, 0);
        assertEquals(1, draws(renderVanilla).size());
        battleMode(player, true);
        assertTrue(draws(renderVanilla).isEmpty());
        battleMode(player, false);
        ClientConfig.enableOriginalModel = false;
        assertTrue(draws(renderVanilla).isEmpty());
    }
}
