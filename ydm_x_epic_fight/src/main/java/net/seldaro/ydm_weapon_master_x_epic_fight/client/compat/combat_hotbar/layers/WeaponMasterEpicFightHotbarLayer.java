/*
 * Draws a player's hotbar stacks, COMBAT_HOTBAR slots, a shield and a banner as item models
 * attached to Epic Fight armature joints, so they follow the animated body. renderLayer collects
 * layout settings either from ClientOnlyForgeSetup and ConfigHolder for the local player or from
 * synced PlayerData for other players, builds one item list, finds the first shield and banner,
 * and then calls renderBanner, renderShieldItem and renderHotbarItem. Each of those applies, in
 * order, the joint matrix from getJointMatrix, a per-slot offset, the shifts from hasItems and
 * hasEquipments through move, the slot rotations and the scale, and then draws. All layout arrays
 * share one slot numbering: 0–4 are the vanilla hotbar, 5–8 the combat slots, 9 the shield and 10
 * the banner, with three position and rotation values per slot.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.combat_hotbar.layers;

import com.minecraftserverzone.weaponmaster.itemlayers.HumanoidItemLayer;
import com.minecraftserverzone.weaponmaster.setup.configs.ConfigHolder;
import com.minecraftserverzone.weaponmaster.setup.events_on_client.ClientOnlyForgeSetup;
import com.minecraftserverzone.weaponmaster.setup.playerdata.IPlayerData;
import com.minecraftserverzone.weaponmaster.setup.playerdata.PlayerData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.seldaro.ydm_weapon_master_x_epic_fight.ConfigClient;
import net.seldaro.ydm_weapon_master_x_epic_fight.client.api.ShieldRenderManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.layer.ModelRenderLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Render layer for Epic Fight's patched player renderer; it has no fields, so each call works only
 * from its arguments and from the config and capability reads inside renderLayer.
 */
@OnlyIn(Dist.CLIENT)
public class WeaponMasterEpicFightHotbarLayer extends ModelRenderLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>, HumanoidMesh> {

    /**
     * Only hands the mesh accessor to ModelRenderLayer; this class adds no state of its own.
     */
    public WeaponMasterEpicFightHotbarLayer(AssetAccessor<HumanoidMesh> mesh) {
        super(mesh);
    }

    /**
     * Called for each rendered player; poses holds one matrix per armature joint, indexed by joint
     * id, and getJointMatrix picks from it. The parentLayer, limb and tick arguments are not read
     * here.
     */
    @Override
    protected void renderLayer(AbstractClientPlayerPatch<AbstractClientPlayer> patch, AbstractClientPlayer player, @Nullable RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parentLayer,
                             PoseStack poseStack, MultiBufferSource buffer,int light, OpenMatrix4f[] poses, float limbSwing, float limbSwingAmount,
                             float partialTicks, float ageInTicks) {

        // Nothing is drawn unless the player carries the COMBAT_HOTBAR capability. handler is that
        // capability's ItemStackHandler, and its slots 0–3 are read below as layout slots 5–8.
        player.getCapability(ModCapabilities.COMBAT_HOTBAR).ifPresent(handler -> {
            // Another player's layout comes from synced PlayerData, so the frame is skipped until
            // that data has at least 9 inventory stacks, 10 toggle flags and all four layout
            // fields. The local player skips this check because its values come from client
            // settings.
            if (!(player instanceof LocalPlayer)) {
                PlayerData data = ((IPlayerData) player).getPlayerData();
                if (data == null || data.inventory == null || data.inventory.length < 9 ||
                        data.toggleSlots == null || data.toggleSlots.length < 10 ||
                        data.mover == null || data.positions == null || data.rotations == null || data.scale == null) {
                    return;
                }
            }

            // Light is looked up from the player's level and block position through LevelRenderer,
            // and every draw below is passed this value, not the light argument.
            int currentLightLevel = LevelRenderer.m_109541_(player.m_9236_(), player.m_20183_());

            // Seven layout values that the two branches below fill from different sources; the
            // code after that point reads them the same way for either kind of player.
            String[] moveSlots;
            int[] slotPositions;
            int[] slotRotations;
            int[] scale;
            String slotAttachmentRaw;
            int selectedSlot;
            int[] toggleSlots;

            if (player instanceof LocalPlayer) {
                moveSlots = ClientOnlyForgeSetup.slotMover.split("_");
                slotPositions = ClientOnlyForgeSetup.slotPositions;
                slotRotations = ClientOnlyForgeSetup.slotRotations;
                scale = ClientOnlyForgeSetup.scale;
                slotAttachmentRaw = ClientOnlyForgeSetup.slotAttachment;
                selectedSlot = player.m_150109_().f_35977_;
                // Local toggles become 0/1 ints, 14 entries, so index 0–8 covers hotbar and combat
                // slots, 9 the shield and 10 the banner, matching the layout of the remote
                // toggleSlots array.
                toggleSlots = new int[]{
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[0].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[1].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[2].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[3].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[4].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[5].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[6].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[7].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[8].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[9].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[10].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[11].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[12].get() ? 1 : 0,
                        ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[13].get() ? 1 : 0
                };
            } else {
                // The remote arrays are assigned by reference from PlayerData; later code only
                // reads them.
                PlayerData data = ((IPlayerData) player).getPlayerData();
                moveSlots = data.mover.split("_");
                slotPositions = data.positions;
                slotRotations = data.rotations;
                scale = data.scale;
                slotAttachmentRaw = data.slotAttachments;
                selectedSlot = data.selectedSlot;
                toggleSlots = data.toggleSlots;
            }
            // Layout slots 5–8 are the combat slots, so a selected vanilla slot 5–8 is none of them.
            if (selectedSlot >= 5) selectedSlot = -1;

            // The mover string holds one '_'-separated entry per layout slot, and each entry
            // splits on ';' into trigger list, axis and sign, for example "1,2;x;-". Fewer than 13
            // entries throws here, and move later reads parts 1 and 2, so each entry needs three
            // parts.
            String[][] moveTypes = new String[13][];
            for (int i = 0; i < 13; i++) {
                moveTypes[i] = moveSlots[i].split(";");
            }

            // Attachment entries are ','-separated "a-b" pairs, one per slot, and only the second
            // part is read in this class, as the joint name. A missing half becomes "body", but
            // slots past the end of the list stay null, which getJointMatrix catches and turns
            // into the Chest joint; for example "head-rarm" gives Arm_R.
            String[][] bodyattachment = new String[14][2];
            String[] bodyattachments = slotAttachmentRaw.split(",");
            for (int i = 0; i < 14 && i < bodyattachments.length; i++) {
                String[] parts = bodyattachments[i].split("-");
                bodyattachment[i][0] = parts.length > 0 ? parts[0] : "body";
                bodyattachment[i][1] = parts.length > 1 ? parts[1] : "body";
            }

            // One list holds every candidate stack: indexes 0–8 are the vanilla hotbar and 9
            // onward the combat handler, so combat slot c sits at index 9 + c.
            List<ItemStack> hotbarItems = new ArrayList<>();

            if (player instanceof LocalPlayer) {
                for (int i = 0; i < 9; i++) {
                    hotbarItems.add(player.m_150109_().m_8020_(i));
                }
                // For the local player all handler slots are appended, giving a list of 9 plus
                // getSlots() entries with no padding.
                for (int i = 0; i < handler.getSlots(); i++) {
                    hotbarItems.add(handler.getStackInSlot(i));
                }
            } else {
                PlayerData data = ((IPlayerData) player).getPlayerData();
                for (int i = 0; i < 9; i++) {
                    hotbarItems.add(data.inventory[i] != null ? data.inventory[i] : ItemStack.f_41583_);
                }

                // The remote path reads the same capability again as otherHandler and appends its
                // slots after the nine PlayerData stacks, whose null entries were replaced by
                // empty stacks above.
                player.getCapability(ModCapabilities.COMBAT_HOTBAR).ifPresent(otherHandler -> {
                    for (int i = 0; i < otherHandler.getSlots(); i++) {
                        hotbarItems.add(otherHandler.getStackInSlot(i));
                    }
                });
                // Padding to 13 lets the shield and banner lookups below, which reach at most
                // index 12, stay within the list.
                while (hotbarItems.size() < 13) {
                    hotbarItems.add(ItemStack.f_41583_);
                }
            }

            // -1 means not found. Positions use the layout numbering, so a shield in combat slot 2
            // gives shieldAt 7.
            int shieldAt = -1;
            int bannerAt = -1;

            // Vanilla slots 0–4 are searched before the combat slots, so the first match in that
            // order is the one used as shield or banner; vanilla slots 5–8 are never searched.
            for (int i = 0; i < 5; i++) {
                ItemStack stack = hotbarItems.get(i);
                if (stack.m_41720_() instanceof ShieldItem && shieldAt == -1) shieldAt = i;
                if (stack.m_41720_() instanceof BannerItem && bannerAt == -1) bannerAt = i;
            }

            for (int i = 0; i < 4; i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (stack.m_41720_() instanceof ShieldItem && shieldAt == -1) shieldAt = i + 5;
                if (stack.m_41720_() instanceof BannerItem && bannerAt == -1) bannerAt = i + 5;
            }

            // Render banner
            if (bannerAt != -1 && selectedSlot != bannerAt && toggleSlots[10] == 1) {
                // A layout number maps back to a list index: 0–4 stay as they are, and 5–8 add 4.
                // For example, bannerAt 6 (combat slot 1) reads index 10.
                ItemStack bannerStack = hotbarItems.get(bannerAt < 5 ? bannerAt : bannerAt + 4);
                renderBanner(
                        patch, player, bannerStack, poseStack, buffer, currentLightLevel, poses,
                        bodyattachment, slotPositions, slotRotations, scale, moveTypes,
                        selectedSlot, shieldAt, bannerAt, toggleSlots
                );
            }

            // Render shield; 45 marks the alternate holster, which uses the offhand shield
            if (ConfigClient.ALT_SHIELD_HOLSTER.get()) {
                // Because the found position is overwritten, the vanilla and combat loops below no
                // longer exclude the slot that holds a shield, and hasItems receives 45.
                shieldAt = 45;
            }

            // The 45 case skips the toggle and selection checks; what is then drawn depends on the
            // offhand check below and on ShieldRenderManager inside renderShieldItem.
            if ((shieldAt != -1 && selectedSlot != shieldAt && toggleSlots[9] == 1)
                    || shieldAt == 45) {
                if (!ConfigClient.ALT_SHIELD_HOLSTER.get()) {
                    // This uses the same list mapping as the banner, so shieldAt 3 reads index 3
                    // and shieldAt 8 reads index 12.
                    ItemStack shieldStack = hotbarItems.get(shieldAt < 5 ? shieldAt : shieldAt + 4);
                    renderShieldItem(
                            patch, player, shieldStack, poseStack, buffer, currentLightLevel, poses,
                            bodyattachment, slotPositions, slotRotations, scale, moveTypes,
                            selectedSlot, shieldAt, bannerAt, toggleSlots
                    );
                } else {
                    // Only a ShieldItem held through player.m_21206_() is passed on; any other
                    // item there draws nothing.
                    if (player.m_21206_().m_41720_() instanceof ShieldItem) {
                        ItemStack shieldStack = player.m_21206_();
                        renderShieldItem(
                                patch, player, shieldStack, poseStack, buffer, currentLightLevel, poses,
                                bodyattachment, slotPositions, slotRotations, scale, moveTypes,
                                selectedSlot, shieldAt, bannerAt, toggleSlots
                        );
                    }
                }
            }

            // Render vanilla hotbar slots (0, 1, 2, 3, 4) - first loop
            for (int ydmSlot = 0; ydmSlot < 5; ydmSlot++) {
                // Each vanilla slot needs a toggle entry and a full position triple (there are
                // slotPositions.length / 3 triples). It must also be switched on, and must not be
                // the selected slot or the slot already drawn as shield or banner.
                if (ydmSlot < toggleSlots.length &&
                        ydmSlot < slotPositions.length / 3 &&
                        toggleSlots[ydmSlot] != 0 &&
                        ydmSlot != selectedSlot &&
                        ydmSlot != shieldAt &&
                        ydmSlot != bannerAt
                ) {
                    // Only tiered, non-equipable items are drawn.
                    ItemStack stack = hotbarItems.get(ydmSlot);

                    if (!stack.m_41619_() && stack.m_41720_() instanceof TieredItem && !(stack.m_41720_() instanceof Equipable)) {
                        renderHotbarItem(
                                patch, player, stack, ydmSlot, poseStack, buffer, currentLightLevel, poses,
                                bodyattachment, slotPositions, slotRotations, scale, moveTypes,
                                selectedSlot, shieldAt, bannerAt, toggleSlots
                        );
                    }
                }
            }

            // Render YDM combat slots - second loop
            for (int combatSlot = 0; combatSlot < 4; combatSlot++) {
                // Combat slot c is layout slot c + 5, and that number indexes toggleSlots,
                // slotPositions, scale and bodyattachment.
                int slot = combatSlot + 5;

                // This one reads the handler directly. It also skips any stack whose item matches
                // the one from player.m_21205_().
                if (slot != selectedSlot &&
                        slot != shieldAt &&
                        slot != bannerAt &&
                        toggleSlots[slot] != 0) {
                    ItemStack stack = handler.getStackInSlot(combatSlot);

                    if (!stack.m_41619_() &&
                            stack.m_41720_() != player.m_21205_().m_41720_() &&
                            stack.m_41720_() instanceof TieredItem && !(stack.m_41720_() instanceof Equipable)) {
                        renderHotbarItem(
                                patch, player, stack, slot, poseStack, buffer, currentLightLevel, poses,
                                bodyattachment, slotPositions, slotRotations, scale, moveTypes,
                                selectedSlot, shieldAt, bannerAt, toggleSlots
                        );
                    }
                }
            }
        });
    }

    /**
     * Draws the banner at layout slot 10, using position and rotation indexes 30–32. The steps run
     * in a fixed order: joint matrix, slot offset, the two movement shifts, slot rotations, fixed
     * turns and offset, scale, draw. The offset comes before the rotations, so it stays in the
     * joint's axes.
     */
    private void renderBanner(
            PlayerPatch<AbstractClientPlayer> patch,
            Player player,
            ItemStack bannerStack,
            PoseStack poseStack,
            MultiBufferSource buffer, int light,
            OpenMatrix4f[] poses,
            String[][] bodyattachment,
            int[] slotPositions,
            int[] slotRotations,
            int[] scale,
            String[][] moveTypes,
            int selectedSlot, int shieldAt, int bannerAt,
            int[] toggleSlots
    ) {
        int slot = 10;

        poseStack.m_85836_();
        try {
            OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
            poseStack.m_252931_(convertToJomlMatrix(jointMatrix));
            // uniqueSettings returns per-item adjustments indexed as used here: 0–2 are added to
            // the position and 6 to the scale, both in hundredths like the slot values, while 3–5
            // are added to the rotations unscaled.
            int[] add = HumanoidItemLayer.uniqueSettings(bannerStack, slot);

            // Slot values are hundredths of a pose-stack unit, so slotPositions[30] = 5 with
            // add[0] = -2 shifts by 0.03.
            poseStack.m_252880_(
                    (float) (slotPositions[30] + add[0]) / 100,
                    (float) (slotPositions[31] + add[1]) / 100,
                    (float) (slotPositions[32] + add[2]) / 100
            );

            // Each counted item adds 0.042 along the slot's move axis, so three counted items give
            // 0.126. Then hasEquipments adds a flat 0.038 if any listed keyword matches a filled
            // slot. Both shifts share the same axis and sign.
            float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042f;
            move(poseStack, moveTypes, slot, moveBy);

            moveBy = hasEquipments(player, moveTypes, slot) ? 0.038f : 0;
            move(poseStack, moveTypes, slot, moveBy);

            poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[30] + add[3]));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[31] + add[4]));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[32] + add[5]));

            // These fixed half turns come after the slot rotations, so they act in the frame those
            // rotations have already turned.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180));
            poseStack.m_85837_(0D, 0.6D, -0.3D);

            // The 0.001 keeps scalePlus nonzero for integer inputs. For example, scale[10] = 10
            // and add[6] = 0 give 0.10001, for a final factor of 0.85001 on all three axes.
            final float scalePlus = (scale[slot] + 0.001f + add[6]) / 100;
            final float baseScale = 0.75f;

            poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            // Drawn with ItemDisplayContext.NONE, so the item model adds no display transform to
            // the pose built above; the shield and hotbar draws use THIRD_PERSON_RIGHT_HAND
            // instead.
            Minecraft.m_91087_().m_91291_().m_269128_(
                    bannerStack,
                    ItemDisplayContext.NONE,
                    light,
                    OverlayTexture.f_118083_,
                    poseStack,
                    buffer,
                    player.m_9236_(),
                    0
            );
        } finally {
            // This runs even when a step above throws, and it pairs with the pose stack call
            // before try, so the next draw starts from the caller's pose.
            poseStack.m_85849_();
        }
    }

    /**
     * Follows the same steps as renderBanner for layout slot 9 (indexes 27–29), with extra fixed
     * shifts before and after the slot rotations, a base scale of 0.6, and a final -90 turn before
     * the draw.
     */
    private void renderShieldItem(
            PlayerPatch<AbstractClientPlayer> patch,
            Player player,
            ItemStack shieldStack,
            PoseStack poseStack,
            MultiBufferSource buffer, int light,
            OpenMatrix4f[] poses,
            String[][] bodyattachment,
            int[] slotPositions,
            int[] slotRotations,
            int[] scale,
            String[][] moveTypes,
            int selectedSlot, int shieldAt, int bannerAt,
            int[] toggleSlots
    ) {
        int slot = 9;

        poseStack.m_85836_();
        try {
            OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
            poseStack.m_252931_(convertToJomlMatrix(jointMatrix));
            int[] add = HumanoidItemLayer.uniqueSettings(shieldStack, slot);

            poseStack.m_252880_(
                    (float) (slotPositions[27] + add[0]) / 100,
                    (float) (slotPositions[28] + add[1]) / 100,
                    (float) (slotPositions[29] + add[2]) / 100
            );

            float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042f;
            move(poseStack, moveTypes, slot, moveBy);

            moveBy = hasEquipments(player, moveTypes, slot) ? 0.038f : 0;
            move(poseStack, moveTypes, slot, moveBy);

            poseStack.m_85837_(0D, 0D, 0.015D);

            poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[27] + add[3]));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[28] + add[4]));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[29] + add[5]));

            poseStack.m_85837_(0.3F, 0.7D, 0.5D);

            final float scalePlus = (scale[slot] + 0.001f + add[6]) / 100;
            final float baseScale = 0.6f;

            poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            poseStack.m_252880_(-0.25F, -0.375F, -0.625F);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-90));

            // A per-player flag from ShieldRenderManager, keyed by player.m_20148_(); it is true
            // when the map has no entry.
            boolean shouldRenderShield = ShieldRenderManager.shouldRenderShieldMap.getOrDefault(player.m_20148_(),true);

            // With the alternate holster off, the shield is drawn whenever this method runs. With
            // it on, the shield is drawn only when the manager holds false for this player, so the
            // default true means no holstered shield.
            if (!ConfigClient.ALT_SHIELD_HOLSTER.get() || !shouldRenderShield) {
                Minecraft.m_91087_().m_91291_().m_269128_(
                        shieldStack,
                        ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                        light,
                        OverlayTexture.f_118083_,
                        poseStack,
                        buffer,
                        player.m_9236_(),
                        0
                );
            }
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Shared by vanilla slots 0–4 and combat slots 5–8. The slot picks the triple at slot * 3 in
     * slotPositions and slotRotations (slot 6 uses indexes 18–20), plus the slot's own scale and
     * attachment entries.
     */
    private void renderHotbarItem(
            PlayerPatch<AbstractClientPlayer> patch,
            Player player,
            ItemStack stack,
            int slot,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            OpenMatrix4f[] poses,
            String[][] bodyattachment,
            int[] slotPositions,
            int[] slotRotations,
            int[] scale,
            String[][] moveTypes,
            int selectedSlot, int shieldAt, int bannerAt,
            int[] toggleSlots
    ) {
        Item item = stack.m_41720_();

        poseStack.m_85836_();
        try {
            OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
            poseStack.m_252931_(convertToJomlMatrix(jointMatrix));

            int[] add = HumanoidItemLayer.uniqueSettings(stack, slot);

            poseStack.m_252880_(
                    (float) (slotPositions[slot * 3] + add[0]) / 100,
                    (float) (slotPositions[slot * 3 + 1] + add[1]) / 100,
                    (float) (slotPositions[slot * 3 + 2] + add[2]) / 100
            );

            float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042f;
            move(poseStack, moveTypes, slot, moveBy);

            moveBy = hasEquipments(player, moveTypes, slot) ? 0.038f : 0;
            move(poseStack, moveTypes, slot, moveBy);

            poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[slot * 3] + add[3]));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[slot * 3 + 1] + add[4]));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[slot * 3 + 2] + add[5]));

            // The base scale here is 1, so scale[slot] = 0 leaves the item at 1.00001 before the
            // type transform below scales it again.
            final float scalePlus = (scale[slot] + 0.001f + add[6]) / 100;
            final float baseScale = 1f;

            poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            // The type checks run in order, so the first matching class picks the fixed transform
            // applied after the slot rotations and scale.
            if (item instanceof BowItem) {
                applyBowTransform(poseStack);
            } else if (item instanceof CrossbowItem) {
                applyCrossbowTransform(poseStack);
            }  else if (item instanceof TridentItem) {
                applyTridentTransform(poseStack);
            }  else if (item instanceof TieredItem && !(item instanceof Equipable)) {
                applyTieredItemTransform(poseStack);
            } else {
                applyDefaultTransform(poseStack);
            }

            Minecraft.m_91087_().m_91291_().m_269128_(
                    stack,
                    ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                    light,
                    OverlayTexture.f_118083_,
                    poseStack,
                    buffer,
                    player.m_9236_(),
                    0
            );
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Counts other occupied, visible, non-selected hotbar slots whose digit appears in the trigger
     * list, plus the shield and banner when listed. Digits match by substring, so "1,2" and "12"
     * both count slots 1 and 2. Slots 5–8 are the combat slots, and another player's hotbar comes
     * from its synced PlayerData, as in renderLayer.
     */
    private int hasItems(Player player, String[][] moveTypes, int slot, int selectedSlot, int shieldAt, int bannerAt, int[] toggleSlots) {
        int inventoryItems = 0;
        // Taken with orElse(null); every caller here runs inside renderLayer's ifPresent, so the
        // handler exists when j is 5–8.
        ItemStackHandler combatHotbar = player.getCapability(ModCapabilities.COMBAT_HOTBAR).orElse(null);
        for (int j = 0; j < 9; j++) {
            // Slot j matches the digit j + 1, so "1" in the trigger list means vanilla slot 0 and
            // "6" means combat slot 0. A null remote stack counts as empty. For example, trigger
            // "1,6" with both slots filled, shown and unselected counts 2.
            ItemStack stack = j >= 5 ? combatHotbar.getStackInSlot(j - 5) : player instanceof LocalPlayer ? player.m_150109_().m_8020_(j) : ((IPlayerData) player).getPlayerData().inventory[j];
            if (moveTypes[slot][0].contains(String.valueOf(j + 1))
                    && stack != null && !stack.m_41619_()
                    && selectedSlot != j
                    && toggleSlots[j] == 1) {
                inventoryItems++;
            }
        }
        // The alternate holster's 45 counts only while the offhand holds a shield.
        if (moveTypes[slot][0].contains("shield") && shieldAt > -1
                && (shieldAt != 45 || player.m_21206_().m_41720_() instanceof ShieldItem)
                && selectedSlot != shieldAt
                && toggleSlots[9] == 1) {
            inventoryItems++;
        }
        if (moveTypes[slot][0].contains("banner") && bannerAt > -1
                && selectedSlot != bannerAt
                && toggleSlots[10] == 1) {
            inventoryItems++;
        }
        return inventoryItems;
    }

    /**
     * Shifts along the axis named in part 1 (x, y or z), negated when part 2 is "-". Any other
     * axis name leaves the pose unchanged.
     */
    private void move(PoseStack matrixStack, String[][] moveTypes, int slot, float translation) {
        if (moveTypes[slot][2].equals("-")) translation = -translation;
        if (moveTypes[slot][1].equals("x")) matrixStack.m_252880_(translation, 0, 0);
        else if (moveTypes[slot][1].equals("y")) matrixStack.m_252880_(0, translation, 0);
        else if (moveTypes[slot][1].equals("z")) matrixStack.m_252880_(0, 0, translation);
    }

    /**
     * True when at least one keyword in the trigger list has a non-empty stack in the m_36052_
     * slot paired with it: helm 3, chest 2, legs 1, boots 0. Several matches still give one flat
     * shift, since the result is only a flag.
     */
    private boolean hasEquipments(Player player, String[][] moveTypes, int slot) {
        boolean move = false;
        if (moveTypes[slot][0].contains("helm") && !player.m_150109_().m_36052_(3).m_41619_()) move = true;
        if (moveTypes[slot][0].contains("chest") && !player.m_150109_().m_36052_(2).m_41619_()) move = true;
        if (moveTypes[slot][0].contains("legs") && !player.m_150109_().m_36052_(1).m_41619_()) move = true;
        if (moveTypes[slot][0].contains("boots") && !player.m_150109_().m_36052_(0).m_41619_()) move = true;
        return move;
    }

    /**
     * Maps an attachment name, ignoring case, to an armature joint name and returns that joint's
     * entry in poses, indexed by joint id. Unknown names fall to Chest, so "RArm" gives Arm_R and
     * "tail" gives Chest.
     */
    private OpenMatrix4f getJointMatrix(OpenMatrix4f[] poses, String attachmentPoint, PlayerPatch<AbstractClientPlayer> patch) {
        try {
            String jointName;

            switch (attachmentPoint.toLowerCase()) {
                case "head":
                    jointName = "Head";
                    break;
                case "chest":
                    jointName = "Chest";
                    break;
                case "body":
                    jointName = "Torso";
                    break;
                case "rarm":
                case "rightarm":
                    jointName = "Arm_R";
                    break;
                case "larm":
                case "leftarm":
                    jointName = "Arm_L";
                    break;
                case "rleg":
                case "rightleg":
                    jointName = "Thigh_R";
                    break;
                case "lleg":
                case "leftleg":
                    jointName = "Thigh_L";
                    break;
                default:
                    jointName = "Chest";
                    break;
            }

            Armature armature = patch.getArmature();
            if (armature != null) {
                Joint joint = armature.searchJointByName(jointName);
                if (joint != null) {
                    int jointIndex = joint.getId();
                    if (jointIndex >= 0 && jointIndex < poses.length) {
                        return poses[jointIndex];
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Error getting joint for attachment: " + attachmentPoint + " - " + e.getMessage());
        }

        // Second attempt: look up the Chest joint directly. Errors from this attempt are
        // swallowed.
        try {
            Armature armature = patch.getArmature();
            if (armature != null) {
                Joint fallbackJoint = armature.searchJointByName("Chest");
                if (fallbackJoint != null && fallbackJoint.getId() < poses.length) {
                    return poses[fallbackJoint.getId()];
                }
            }
        } catch (Exception e) {
        }
        // Last resort: the first pose, or a 1,1,1 scale matrix when poses is empty, so the caller
        // still gets a matrix to multiply.
        return poses.length > 0 ? poses[0] : OpenMatrix4f.createScale(1.0F, 1.0F, 1.0F);
    }

    /**
     * Fixed offsets and turns for bow models, applied after the slot transforms. The 0.8 scale
     * with negative y and z flips the model on those two axes.
     */
    private void applyBowTransform(PoseStack poseStack) {
        poseStack.m_85837_(0D, 0.35D, 0.16D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180));
        poseStack.m_85841_(0.8F, -0.8F, -0.8F);
        poseStack.m_85837_(-0.05D, 0.2D, -0.07D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(97));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-6));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(40));
    }

    /**
     * Similar to the bow transform, but with a 270 turn and a later 60/90 pair; the turn by 0
     * leaves the pose unchanged.
     */
    private void applyCrossbowTransform(PoseStack poseStack) {
        poseStack.m_85837_(-0.05D, 0.35D, 0.16D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(270));

        poseStack.m_85841_(0.8F, -0.8F, -0.8F);
        poseStack.m_252880_(0.1F, -0.2F, 0F);

        poseStack.m_252781_(Axis.f_252436_.m_252977_(0));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(60));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
    }

    /**
     * Turns first, then offsets, scales by 0.9 and shifts back. Each step works in the frame left
     * by the one before, so reordering these calls moves the trident.
     */
    private void applyTridentTransform(PoseStack poseStack) {
        poseStack.m_252781_(Axis.f_252403_.m_252977_(140));
        poseStack.m_85837_(0.7F, 0.9D, 0.61D);
        poseStack.m_85841_(0.9F, 0.9F, 0.9F);
        poseStack.m_252880_(-0.45F, -1.07F, -0.535F);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-60));
    }

    /**
     * Used for the tiered, non-equipable stacks that renderLayer selects. It flips y and z through
     * the 0.8 scale, then turns the model 90 and 55 about two axes.
     */
    private void applyTieredItemTransform(PoseStack poseStack) {
        poseStack.m_85837_(0D, 0D, 0.16D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
        poseStack.m_85841_(0.8F, -0.8F, -0.8F);
        poseStack.m_85837_(0D, -0.18D, 0.0D);

        poseStack.m_252781_(Axis.f_252436_.m_252977_(90));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(55));
    }

    /**
     * Used only when no earlier type check matched. Its opening steps match the bow transform, and
     * it ends in a small fixed shift.
     */
    private void applyDefaultTransform(PoseStack poseStack) {
        poseStack.m_85837_(0D, 0.35D, 0.16D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180));
        poseStack.m_85841_(0.8F, -0.8F, -0.8F);
        poseStack.m_252880_(0.1F, -0.1F, -0.08F);
    }

    /**
     * Copies each OpenMatrix4f field into the JOML field of the same name, since this Matrix4f
     * constructor takes its sixteen arguments in m00, m01, … m33 order.
     */
    private Matrix4f convertToJomlMatrix(OpenMatrix4f openMatrix) {
        return new Matrix4f(
                openMatrix.m00, openMatrix.m01, openMatrix.m02, openMatrix.m03,
                openMatrix.m10, openMatrix.m11, openMatrix.m12, openMatrix.m13,
                openMatrix.m20, openMatrix.m21, openMatrix.m22, openMatrix.m23,
                openMatrix.m30, openMatrix.m31, openMatrix.m32, openMatrix.m33
        );
    }
}
