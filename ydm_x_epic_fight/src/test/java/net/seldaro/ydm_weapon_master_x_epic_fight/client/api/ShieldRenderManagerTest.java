/*
 * Tests ShieldRenderManager's per-player record, keyed by UUID, of whether Epic Fight's offhand
 * shield is drawn. Each case starts a fresh client with a shield in the offhand. One test sets the
 * weapon's capability, ticks and reads the record. The other forces the record and counts the
 * left-hand draws.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.seldaro.ydm_weapon_master_x_epic_fight.ConfigClient;
import net.seldaro.ydm_weapon_master_x_epic_fight.YdmWeaponMasterXEpicFight;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem.Styles;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.item.WeaponItem;

class ShieldRenderManagerTest {
    @TempDir
    Path gameDir;
    Minecraft mc;
    LocalPlayer player;

    @BeforeEach
    void start() throws Exception {
        mc = Minecraft.start(gameDir, YdmWeaponMasterXEpicFight.MOD_ID);
        player = mc.f_91074_;
        player.m_150109_().m_6836_(Inventory.SLOT_OFFHAND, new ItemStack(new ShieldItem("shield")));
    }

    /**
     * Registers a new weapon with the given category and style, puts it in slot 0 and ticks once,
     * so the record read back reflects only this weapon.
     */
    private boolean recordAfterTickHolding(WeaponCategories category, Styles style) {
        WeaponItem weapon = new WeaponItem("weapon");
        EpicFightCapabilities.ITEM_CAPABILITIES.put(weapon, new WeaponCapability(category, style));
        player.m_150109_().m_6836_(0, new ItemStack(weapon));
        mc.tick();
        return ShieldRenderManager.shouldRenderShieldMap.get(player.m_20148_());
    }

    @Test
    void aPlayerTickRecordsWhetherEpicFightsShieldDraws() {
        // A one-handed sword gives true but a one-handed pickaxe gives false, so the weapon
        // category decides as well as the style.
        assertFalse(recordAfterTickHolding(WeaponCategories.GREATSWORD, Styles.TWO_HAND));
        assertTrue(recordAfterTickHolding(WeaponCategories.SWORD, Styles.ONE_HAND));
        assertFalse(recordAfterTickHolding(WeaponCategories.PICKAXE, Styles.ONE_HAND));

        // While the offhand is in use, even the two-handed greatsword records true.
        player.startUsingItem(InteractionHand.OFF_HAND);
        assertTrue(recordAfterTickHolding(WeaponCategories.GREATSWORD, Styles.TWO_HAND));

        // Turning the alternate holster option off also gives true here, with the offhand still in
        // use from the step before.
        ConfigClient.ALT_SHIELD_HOLSTER.set(false);
        assertTrue(recordAfterTickHolding(WeaponCategories.GREATSWORD, Styles.TWO_HAND));
    }

    @Test
    void epicFightsShieldDrawIsSkippedForAPlayerRecordedFalse() {
        // Battle mode is set on the player's patch; a false record must suppress the shield's
        // left-hand draw, and a true one must leave exactly one.
        EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class).setEpicFightMode(true);
        assertEquals(0, offhandShieldDraws(false));
        assertEquals(1, offhandShieldDraws(true));
    }

    /**
     * Clears the draw log first so that the count covers this one render only.
     */
    private long offhandShieldDraws(boolean record) {
        ItemRenderer renderer = mc.m_91291_();
        renderer.draws.clear();
        ShieldRenderManager.shouldRenderShieldMap.put(player.m_20148_(), record);
        mc.renderPlayer(player);
        List<ItemRenderer.Draw> draws = renderer.draws;
        return draws.stream().filter(draw -> draw.context() == ItemDisplayContext.THIRD_PERSON_LEFT_HAND).count();
    }
}
