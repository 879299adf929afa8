/*
 * Tests which Epic Fight holster layer the mod registers for each set of companion mods, and what
 * that layer draws. Each test starts a fresh client in a temporary game directory with the given
 * mod ids and fills vanilla or combat-hotbar slots with named items. It then compares the item
 * names or pose matrices recorded by the item renderer. Weapon Master's slot toggles and Epic
 * Fight's original-model flag are global, so they are reset after each test.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight.client.layers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.minecraftserverzone.weaponmaster.itemlayers.HumanoidItemLayer;
import com.minecraftserverzone.weaponmaster.setup.configs.ConfigHolder;
import com.minecraftserverzone.weaponmaster.setup.playerdata.PlayerData;
import com.mojang.blaze3d.vertex.PoseStack;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.seldaro.woh.item.custom.base.HolsterWeaponBase;
import net.seldaro.ydm_weapon_master_x_epic_fight.ConfigClient;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.joml.Matrix4f;

import yesman.epicfight.config.ClientConfig;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class HolsterLayersTest {
    private static final String HOTBAR = "epic_fight_combat_hotbar";

    @TempDir
    Path gameDir;
    Minecraft mc;

    /**
     * Slots 2 and 7 are the only toggles the tests switch off, and the original-model flag is
     * static, so all three are put back to keep them from leaking into the next test.
     */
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

    /**
     * Each call makes a new TieredItem whose toString is what the draw lists are compared by, so
     * the name identifies the item in the results.
     */
    private static void put(Player player, int slot, String name) {
        player.m_150109_().m_6836_(slot, new ItemStack(new TieredItem(name)));
    }

    private static void battleMode(Player player, boolean on) {
        EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class).setEpicFightMode(on);
    }

    /**
     * Empties the renderer's draw log, runs the render and copies the log, so later renders cannot
     * change the returned list.
     */
    private List<ItemRenderer.Draw> draws(Runnable render) {
        mc.m_91291_().draws.clear();
        render.run();
        return List.copyOf(mc.m_91291_().draws);
    }

    /**
     * The names are sorted, so comparisons ignore draw order.
     */
    private List<String> drawnInBattleMode(AbstractClientPlayer player) {
        battleMode(player, true);
        return draws(() -> mc.renderPlayer(player)).stream().map(draw -> draw.stack().m_41720_().toString()).sorted().toList();
    }

    /**
     * Returns the pose of the first draw of the named item; orElseThrow fails the test if that
     * item was not drawn.
     */
    private Matrix4f poseDrawnInBattleMode(AbstractClientPlayer player, String name) {
        battleMode(player, true);
        return draws(() -> mc.renderPlayer(player)).stream().filter(draw -> draw.stack().m_41720_().toString().equals(name)).findFirst().orElseThrow().pose();
    }

    /**
     * Each row gives the extra mods, the layer class expected for them and the sorted names
     * expected to be drawn. Only rows with epic_fight_combat_hotbar add the combat hotbar's
     * "combat_holstered".
     */
    static Stream<Arguments> modSets() {
        return Stream.of(
                Arguments.of(List.of(), WeaponMasterEpicFightLayer.class, List.of("holstered")),
                Arguments.of(List.of(HOTBAR), WeaponMasterEpicFightHotbarLayer.class, List.of("combat_holstered", "holstered")),
                Arguments.of(List.of("woh"), WeaponMasterWohHolsterLayer.class, List.of("holstered")),
                Arguments.of(List.of(HOTBAR, "woh"), WohHotbarCompatLayer.class, List.of("combat_holstered", "holstered")));
    }

    @ParameterizedTest
    @MethodSource("modSets")
    void theChosenLayerDrawsHolsteredWeaponsOnceButNotTheSelectedOneNorAToggledOffSlot(List<String> otherMods, Class<?> layer, List<String> drawn) throws Exception {
        // assertSame on the class requires exactly the expected layer class, not a subclass.
        LocalPlayer player = start(modIds(otherMods));
        assertSame(layer, mc.patchedPlayerRenderer.patchedLayers.get(HumanoidItemLayer.class).getClass());
        // Of the vanilla slots, only slot 1 is expected to draw: slot 0 holds the item named
        // selected, and slot 2 is toggled off in Weapon Master's config.
        put(player, 0, "selected");
        put(player, 1, "holstered");
        put(player, 2, "toggled_off");
        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[2].set(false);
        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[7].set(false);
        // The woh holster weapon in slot 3 appears in no expected list, so the woh-aware layers
        // must skip it.
        if (otherMods.contains("woh")) {
            player.m_150109_().m_6836_(3, new ItemStack(new HolsterWeaponBase("woh_holster")));
        }
        // Combat slot 1 must draw and combat slot 2 must not. Slot 3 holds a new stack of vanilla
        // slot 0's item, which must also not be drawn.
        if (otherMods.contains(HOTBAR)) {
            ItemStackHandler combatHotbar = player.getCapability(ModCapabilities.COMBAT_HOTBAR).orElse(null);
            combatHotbar.setStackInSlot(1, new ItemStack(new TieredItem("combat_holstered")));
            combatHotbar.setStackInSlot(2, new ItemStack(new TieredItem("combat_toggled_off")));
            combatHotbar.setStackInSlot(3, new ItemStack(player.m_150109_().m_8020_(0).m_41720_()));
        }
        assertEquals(drawn, drawnInBattleMode(player));
    }

    private static String[] modIds(List<String> otherMods) {
        return Stream.concat(Stream.of(YdmWeaponMasterXEpicFight.MOD_ID), otherMods.stream()).toArray(String[]::new);
    }

    @ParameterizedTest
    @MethodSource("modSets")
    void aRemotePlayersItemIsPushedByItsSyncedHotbarAsTheLocalPlayersIs(List<String> otherMods) throws Exception {
        // PlayerData is built while the remote player still holds all three items, and slots 1 and
        // 2 are emptied afterwards. Equal poses therefore show that the remote player's holstered
        // item is placed from that data, including the item in slot 2.
        LocalPlayer player = start(modIds(otherMods));
        RemotePlayer remote = new RemotePlayer(mc.level);
        for (Player each : List.of(player, remote)) {
            put(each, 0, "in_hand");
            put(each, 1, "holstered");
            put(each, 2, "pushing");
        }
        remote.playerData = new PlayerData(remote);
        // The client holds only the hand item of another player, in slot 0.
        remote.m_150109_().m_6836_(1, ItemStack.f_41583_);
        remote.m_150109_().m_6836_(2, ItemStack.f_41583_);
        assertEquals(poseDrawnInBattleMode(player, "holstered"), poseDrawnInBattleMode(remote, "holstered"));
    }

    @Test
    void aRemotePlayerIsDrawnFromItsPlayerDataAndNotAtAllWithout() throws Exception {
        start(YdmWeaponMasterXEpicFight.MOD_ID);
        RemotePlayer remote = new RemotePlayer(mc.level);
        // The item put after PlayerData is built is not drawn, so drawing uses the data captured
        // when it was built; with PlayerData null, nothing is drawn.
        put(remote, 1, "synced");
        remote.playerData = new PlayerData(remote);
        put(remote, 1, "not_synced_yet");
        assertEquals(List.of("synced"), drawnInBattleMode(remote));

        remote.playerData = null;
        assertEquals(List.of(), drawnInBattleMode(remote));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void aBannerAndAShieldInCombatSlotsAreTheStacksDrawnWhileVanillaSlotFiveIsSelected(boolean woh) throws Exception {
        // With the alternate shield holster off and vanilla slot 5 selected, only the combat
        // hotbar's banner (slot 0) and shield (slot 2) are drawn, in that order. The vanilla items
        // in slots 5 and 7 are not drawn.
        LocalPlayer player = start(modIds(woh ? List.of(HOTBAR, "woh") : List.of(HOTBAR)));
        ConfigClient.ALT_SHIELD_HOLSTER.set(false);
        put(player, 5, "hotbar_slot_5");
        put(player, 7, "hotbar_slot_7");
        player.m_150109_().setSelectedSlot(5);
        ItemStack banner = new ItemStack(new BannerItem("banner"));
        ItemStack shield = new ItemStack(new ShieldItem("shield"));
        ItemStackHandler combatHotbar = player.getCapability(ModCapabilities.COMBAT_HOTBAR).orElse(null);
        combatHotbar.setStackInSlot(0, banner);
        combatHotbar.setStackInSlot(2, shield);
        battleMode(player, true);
        assertEquals(List.of(banner, shield), draws(() -> mc.renderPlayer(player)).stream().map(ItemRenderer.Draw::stack).toList());
    }

    @Test
    void weaponMastersVanillaLayerIsSkippedInBattleModeAndWithoutTheOriginalModel() throws Exception {
        // Renders through the vanilla PlayerRenderer. Weapon Master's layer draws the holstered
        // item once in normal mode, but nothing in battle mode or when Epic Fight's original-model
        // setting is off.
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
