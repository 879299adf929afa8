/*
 * Draws holstered hotbar weapons, a shield and a banner on a player's Epic Fight armature, so they
 * follow the animated joints. renderLayer gathers per-slot layout data: the local player's comes
 * from ClientOnlyForgeSetup and config, and other players' comes from their synced PlayerData. It
 * parses the mover and attachment strings, finds the first shield and banner in the hotbar, then
 * calls renderBanner, renderShieldItem and renderHotbarItem. Each of these pushes a pose, applies
 * a joint matrix from getJointMatrix, slot offsets, push offsets through hasItems, hasEquipments
 * and move, then rotations and scale, and draws the stack before popping. Slot indices are 0–8 for
 * the hotbar, 9 for the shield and 10 for the banner, and positions and rotations are stored as
 * triples at slot*3.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.weapons_of_harmony.layers;

import com.minecraftserverzone.weaponmaster.itemlayers.HumanoidItemLayer;
import com.minecraftserverzone.weaponmaster.setup.configs.ConfigHolder;
import com.minecraftserverzone.weaponmaster.setup.events_on_client.ClientOnlyForgeSetup;
import com.minecraftserverzone.weaponmaster.setup.playerdata.IPlayerData;
import com.minecraftserverzone.weaponmaster.setup.playerdata.PlayerData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.seldaro.woh.item.custom.base.HolsterShieldBase;
import net.seldaro.woh.item.custom.base.HolsterWeaponBase;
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
 * Client-only Epic Fight model layer with no fields of its own; the mesh accessor goes straight to
 * ModelRenderLayer.
 */
@OnlyIn(Dist.CLIENT)
public class WeaponMasterWohHolsterLayer extends ModelRenderLayer<AbstractClientPlayer,
        AbstractClientPlayerPatch<AbstractClientPlayer>,
        PlayerModel<AbstractClientPlayer>,
        RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>,
        HumanoidMesh> {

    public WeaponMasterWohHolsterLayer(AssetAccessor<HumanoidMesh> mesh) {
        super(mesh);
    }

    /**
     * Runs once per player per rendered frame, with poses holding the armature's current joint
     * matrices. Every draw below uses the poseStack and buffer passed in here.
     */
    @Override
    protected void renderLayer(
            AbstractClientPlayerPatch<AbstractClientPlayer> patch,
            AbstractClientPlayer player,
            @Nullable RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parentLayer,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            OpenMatrix4f[] poses,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks
    ) {

        // Other players depend on data synced into PlayerData, so rendering stops early when any
        // of it is null or shorter than the minimum lengths checked here. The reads further down
        // rely on this guard.
        if (!(player instanceof LocalPlayer)) {
            PlayerData data = ((IPlayerData) player).getPlayerData();
            if (data == null
                    || data.inventory == null || data.inventory.length < 9
                    || data.toggleSlots == null || data.toggleSlots.length < 10
                    || data.mover == null || data.positions == null
                    || data.rotations == null || data.scale == null) {
                return;
            }
        }

        // The light is sampled from the level at the player's block position, not taken from the
        // light argument, and this value is passed to every draw call.
        int currentLightLevel = LevelRenderer.getLightColor(player.level(), player.blockPosition());
        String[] mover;
        int[] slotPositions, slotRotations, scale, toggleSlots;
        String slotAttachmentRaw;
        int selectedSlot;

        boolean isLocalPlayer = player instanceof LocalPlayer;

        if (isLocalPlayer) {
            // The mover string is split on "_" into one entry per slot. Each entry is later split
            // on ";" into the list of things that push the slot, an axis and a sign.
            mover = ClientOnlyForgeSetup.slotMover.split("_");
            slotPositions = ClientOnlyForgeSetup.slotPositions;
            slotRotations = ClientOnlyForgeSetup.slotRotations;
            scale = ClientOnlyForgeSetup.scale;
            slotAttachmentRaw = ClientOnlyForgeSetup.slotAttachment;
            selectedSlot = player.getInventory().selected;
            // The local player's toggles are rebuilt from fourteen config booleans each frame, as
            // 1 or 0, so they have the same layout as the synced toggleSlots array: 0–8 hotbar, 9
            // shield, 10 banner.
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
            // This data has already passed the null and length guard at the top of the method.
            PlayerData data = ((IPlayerData) player).getPlayerData();
            mover = data.mover.split("_");
            slotPositions = data.positions;
            slotRotations = data.rotations;
            scale = data.scale;
            slotAttachmentRaw = data.slotAttachments;
            selectedSlot = data.selectedSlot;
            toggleSlots = data.toggleSlots;
        }

        // mover must yield at least thirteen parts. Any slot that reaches move needs three ";"
        // parts, otherwise indexing throws.
        String[][] moveTypes = new String[13][];
        for (int i = 0; i < 13; i++) {
            moveTypes[i] = mover[i].split(";");
        }

        // Comma-separated entries are split on "-", and the second part names the joint. For
        // example, "body-rarm" selects Arm_R. A missing part becomes "body". Rows past the
        // string's length stay null, so getJointMatrix's first lookup fails there and it falls
        // back to Chest.
        String[][] bodyattachment = new String[14][2];
        String[] bodyattachments = slotAttachmentRaw.split(",");
        for (int i = 0; i < 14 && i < bodyattachments.length; i++) {
            String[] parts = bodyattachments[i].split("-");
            bodyattachment[i][0] = parts.length > 0 ? parts[0] : "body";
            bodyattachment[i][1] = parts.length > 1 ? parts[1] : "body";
        }

        // Takes a snapshot of the hotbar. Null synced entries become ItemStack.EMPTY, so the loops
        // below can call getItem and isEmpty without null checks.
        ItemStack[] hotbarItems = new ItemStack[9];
        if (isLocalPlayer) {
            for (int i = 0; i < 9; i++) {
                hotbarItems[i] = player.getInventory().getItem(i);
            }
        } else {
            PlayerData data = ((IPlayerData) player).getPlayerData();
            for (int i = 0; i < 9; i++) {
                hotbarItems[i] = data.inventory[i] != null ? data.inventory[i] : ItemStack.EMPTY;
            }
        }

        int shieldAt = -1;
        int bannerAt = -1;

        // Only the first shield and the first banner in the hotbar are recorded. Any later ones
        // are left to the ordinary slot loop.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = hotbarItems[i];

            if (stack.getItem() instanceof ShieldItem && shieldAt == -1) {
                shieldAt = i;
            }
            if (stack.getItem() instanceof BannerItem && bannerAt == -1) {
                bannerAt = i;
            }
        }

        // The banner is drawn on the body only when it is not the selected slot and toggle 10 is
        // on.
        if (bannerAt != -1 && selectedSlot != bannerAt) {
            if (toggleSlots[10] == 1) {
                ItemStack bannerStack = hotbarItems[bannerAt];
                renderBanner(patch, player, bannerStack, poseStack, buffer, currentLightLevel, poses, bodyattachment,
                        slotPositions, slotRotations, scale, moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
            }
        }

        // 45 marks the offhand shield when the alternative holster is enabled
        if (ConfigClient.ALT_SHIELD_HOLSTER.get()) {
            // Because 45 is outside 0–8, selectedSlot never equals it, and the hotbar loop no
            // longer skips the slot of the first hotbar shield.
            shieldAt = 45;
        }

        // In alternative mode the shieldAt == 45 branch skips both the toggle check and the
        // selection check. Whether a shield is drawn then depends only on the offhand test below.
        if ((shieldAt != -1 && selectedSlot != shieldAt && toggleSlots[9] == 1) || shieldAt == 45) {
            ItemStack shieldStack;
            if (!ConfigClient.ALT_SHIELD_HOLSTER.get()) {
                shieldStack = hotbarItems[shieldAt];
                renderShieldItem(patch, player, shieldStack, poseStack, buffer, currentLightLevel, poses,
                        bodyattachment, slotPositions, slotRotations, scale, moveTypes, selectedSlot, shieldAt,
                        bannerAt, toggleSlots);
            } else {
                // In alternative mode only a ShieldItem held in the offhand is drawn; hotbar
                // shields are ignored here.
                if (player.getOffhandItem().getItem() instanceof ShieldItem) {
                    shieldStack = player.getOffhandItem();
                    renderShieldItem(patch, player, shieldStack, poseStack, buffer, currentLightLevel, poses,
                            bodyattachment, slotPositions, slotRotations, scale, moveTypes, selectedSlot, shieldAt,
                            bannerAt, toggleSlots);
                }
            }
        }

        // Skips the held slot, the shield and banner slots, and toggled-off slots. Among the
        // remaining items, only non-empty TieredItems that are not HolsterWeaponBase or Equipable
        // are drawn.
        for (int slot = 0; slot < 9; slot++) {
            if (slot != selectedSlot && slot != shieldAt && slot != bannerAt && toggleSlots[slot] != 0) {
                ItemStack stack = hotbarItems[slot];
                if (!stack.isEmpty() && !(stack.getItem() instanceof HolsterWeaponBase)) {
                    if (stack.getItem() instanceof TieredItem && !(stack.getItem() instanceof Equipable)) {
                        renderHotbarItem(patch, player, stack, slot, poseStack, buffer, currentLightLevel, poses,
                                bodyattachment, slotPositions, slotRotations, scale, moveTypes, selectedSlot, shieldAt,
                                bannerAt, toggleSlots);
                    }
                }
            }
        }
    }

    /**
     * Draws the banner at slot 10, using position and rotation triples 30–32 and scale[10], and
     * renders it with ItemDisplayContext.NONE.
     */
    private void renderBanner(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack bannerStack,
                              PoseStack poseStack, MultiBufferSource buffer, int light, OpenMatrix4f[] poses,
                              String[][] bodyattachment, int[] slotPositions, int[] slotRotations, int[] scale,
                              String[][] moveTypes, int selectedSlot, int shieldAt, int bannerAt, int[] toggleSlots) {

        final int slot = 10;

        poseStack.pushPose();
        try {
            OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
            poseStack.mulPoseMatrix(convertToJomlMatrix(jointMatrix));

            // Per-item adjustments, used by index: 0–2 add to position, 3–5 add to rotation in
            // degrees, and 6 adds to scale.
            int[] add = HumanoidItemLayer.uniqueSettings(bannerStack, slot);

            // Values are in hundredths of a block. For example, a position of 25 plus an
            // adjustment of 5 moves 0.30 along that axis.
            poseStack.translate((slotPositions[30] + add[0]) / 100.0f,
                    (slotPositions[31] + add[1]) / 100.0f,
                    (slotPositions[32] + add[2]) / 100.0f);

            // Each counted neighbour pushes the banner by 0.042, so two items give 0.084. Worn
            // armour adds a single 0.038 however many listed pieces are present. Both shifts
            // happen before rotation, in the joint's frame.
            float moveByItems = (hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042f);
            move(poseStack, moveTypes, slot, moveByItems);
            float moveByEquipments = hasEquipments(player, moveTypes, slot) ? 0.038f : 0;
            move(poseStack, moveTypes, slot, moveByEquipments);

            poseStack.mulPose(Axis.XP.rotationDegrees(slotRotations[30] + add[3]));
            poseStack.mulPose(Axis.YP.rotationDegrees(slotRotations[31] + add[4]));
            poseStack.mulPose(Axis.ZP.rotationDegrees(slotRotations[32] + add[5]));

            // The fixed flips and offset come after the configurable rotations, so they act in the
            // rotated frame.
            poseStack.mulPose(Axis.YP.rotationDegrees(180));
            poseStack.mulPose(Axis.ZP.rotationDegrees(180));
            poseStack.translate(0.0, 0.6, -0.3);

            // For example, a scale of 10 with an adjustment of 0 gives (10 + 0.001) / 100 =
            // 0.10001, so the final uniform scale is 0.85001.
            float scalePlus = ((scale[slot] + 0.001f + add[6]) / 100.0f);
            float baseScale = 0.75f;
            poseStack.scale(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            Minecraft.getInstance().getItemRenderer().renderStatic(
                    bannerStack, ItemDisplayContext.NONE, light,
                    OverlayTexture.NO_OVERLAY, poseStack, buffer, player.level(), 0
            );
        } finally {
            // Popping in finally keeps the shared poseStack balanced even when a lookup or the
            // render call throws.
            poseStack.popPose();
        }
    }

    /**
     * Draws the shield at slot 9, using triples 27–29 and scale[9]. The steps follow
     * renderBanner's order, plus a small z nudge and a scale wrapped between two fixed
     * translations.
     */
    private void renderShieldItem(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack shieldStack,
                                  PoseStack poseStack, MultiBufferSource buffer, int light, OpenMatrix4f[] poses,
                                  String[][] bodyattachment, int[] slotPositions, int[] slotRotations, int[] scale,
                                  String[][] moveTypes, int selectedSlot, int shieldAt, int bannerAt, int[] toggleSlots) {

        // HolsterShieldBase stacks return before anything is pushed, so there is no pose to pop.
        if (shieldStack.getItem() instanceof HolsterShieldBase) return;

        final int slot = 9;

        poseStack.pushPose();
        try {
            OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
            poseStack.mulPoseMatrix(convertToJomlMatrix(jointMatrix));

            int[] add = HumanoidItemLayer.uniqueSettings(shieldStack, slot);

            poseStack.translate((slotPositions[27] + add[0]) / 100.0f,
                    (slotPositions[28] + add[1]) / 100.0f,
                    (slotPositions[29] + add[2]) / 100.0f);

            float moveByItems = (hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042f);
            move(poseStack, moveTypes, slot, moveByItems);
            float moveByEquipments = hasEquipments(player, moveTypes, slot) ? 0.038f : 0;
            move(poseStack, moveTypes, slot, moveByEquipments);
            poseStack.translate(0.0, 0.0, 0.015);
            poseStack.mulPose(Axis.XP.rotationDegrees(slotRotations[27] + add[3]));
            poseStack.mulPose(Axis.YP.rotationDegrees(slotRotations[28] + add[4]));
            poseStack.mulPose(Axis.ZP.rotationDegrees(slotRotations[29] + add[5]));

            // The translate, scale, translate sequence moves the origin, scales around it and
            // moves back by fixed amounts in the scaled units.
            poseStack.translate(0.3f, 0.7, 0.5);
            float scalePlus = ((scale[slot] + 0.001f + add[6]) / 100.0f);
            float baseScale = 0.6f;
            poseStack.scale(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);
            poseStack.translate(-0.25f, -0.375f, -0.625f);
            poseStack.mulPose(Axis.YP.rotationDegrees(-90));

            // A player with no entry in the map counts as true.
            boolean shouldRenderShield = ShieldRenderManager.shouldRenderShieldMap.getOrDefault(player.getUUID(), true);

            // With the alternative holster off, the shield is always drawn. With it on, the shield
            // is drawn only while the map holds false for this player.
            if (!ConfigClient.ALT_SHIELD_HOLSTER.get() || !shouldRenderShield) {
                Minecraft.getInstance().getItemRenderer().renderStatic(
                        shieldStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light,
                        OverlayTexture.NO_OVERLAY, poseStack, buffer, player.level(), 0
                );
            }
        } finally {
            poseStack.popPose();
        }
    }

    /**
     * Draws one hotbar stack at its own slot, using slotPositions and slotRotations at slot*3 and
     * the two entries after it. Slot 4, for example, reads indices 12, 13 and 14.
     */
    private void renderHotbarItem(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack stack, int slot,
                                  PoseStack poseStack, MultiBufferSource buffer, int light, OpenMatrix4f[] poses,
                                  String[][] bodyattachment, int[] slotPositions, int[] slotRotations, int[] scale,
                                  String[][] moveTypes, int selectedSlot, int shieldAt, int bannerAt, int[] toggleSlots) {

        Item item = stack.getItem();
        poseStack.pushPose();
        try {
            OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
            poseStack.mulPoseMatrix(convertToJomlMatrix(jointMatrix));

            int[] add = HumanoidItemLayer.uniqueSettings(stack, slot);

            poseStack.translate((slotPositions[slot * 3] + add[0]) / 100.0f,
                    (slotPositions[slot * 3 + 1] + add[1]) / 100.0f,
                    (slotPositions[slot * 3 + 2] + add[2]) / 100.0f);

            float moveByItems = (hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042f);
            move(poseStack, moveTypes, slot, moveByItems);
            float moveByEquipments = hasEquipments(player, moveTypes, slot) ? 0.038f : 0;
            move(poseStack, moveTypes, slot, moveByEquipments);
            poseStack.mulPose(Axis.XP.rotationDegrees(slotRotations[slot * 3] + add[3]));
            poseStack.mulPose(Axis.YP.rotationDegrees(slotRotations[slot * 3 + 1] + add[4]));
            poseStack.mulPose(Axis.ZP.rotationDegrees(slotRotations[slot * 3 + 2] + add[5]));

            // The base scale is 1.0 here, against 0.75 for the banner and 0.6 for the shield, so a
            // slot scale of 0 leaves the item at almost its natural size.
            float scalePlus = ((scale[slot] + 0.001f + add[6]) / 100.0f);
            float baseScale = 1.0f;
            poseStack.scale(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            // The type-specific transform is applied after the slot scale, so its offsets are in
            // scaled units. The last branch shown to match wins.
            if (item instanceof BowItem) {
                applyBowTransform(poseStack);
            } else if (item instanceof CrossbowItem) {
                applyCrossbowTransform(poseStack);
            } else if (item instanceof TridentItem) {
                applyTridentTransform(poseStack);
            } else if (item instanceof TieredItem && !(item instanceof Equipable)) {
                applyTieredItemTransform(poseStack);
            } else {
                applyDefaultTransform(poseStack);
            }

            Minecraft.getInstance().getItemRenderer().renderStatic(
                    stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light, OverlayTexture.NO_OVERLAY,
                    poseStack, buffer, player.level(), 0
            );
        } finally {
            poseStack.popPose();
        }
    }

    /**
     * Returns how many occupied items sit ahead of this slot in its push list. The list is
     * moveTypes[slot][0]. Hotbar slots match by the digit j+1, as a substring. Only slots that are
     * not selected and are toggled on count. One more each is added for a listed shield or banner.
     * Another player's hotbar is read from its synced PlayerData, as renderLayer does.
     */
    private int hasItems(Player player, String[][] moveTypes, int slot, int selected, int shieldSlot, int bannerSlot, int[] toggleSlots) {
        int i = 0;
        for (int j = 0; j < 9; j++) {
            // Another player's inventory entries can be null, hence the null check. The local
            // player is read live rather than from the snapshot.
            ItemStack stack = player instanceof LocalPlayer ? player.getInventory().getItem(j) : ((IPlayerData) player).getPlayerData().inventory[j];
            if (moveTypes[slot][0].contains(String.valueOf(j + 1)) &&
                    stack != null && !stack.isEmpty() &&
                    selected != j && toggleSlots[j] == 1) {
                i++;
            }
        }
        // With the alternative holster on, shieldSlot is 45, which counts only while the offhand
        // holds a shield.
        if (moveTypes[slot][0].contains("shield") && shieldSlot > -1 &&
                (shieldSlot != 45 || player.getOffhandItem().getItem() instanceof ShieldItem) &&
                selected != shieldSlot && toggleSlots[9] == 1) {
            i++;
        }
        // For a banner, only its presence counts; the stack is not inspected.
        if (moveTypes[slot][0].contains("banner") && bannerSlot > -1 &&
                selected != bannerSlot && toggleSlots[10] == 1) {
            i++;
        }
        return i;
    }

    /**
     * Moves the pose along the entry's axis, negating the amount when the sign part is "-". For
     * example, 0.084 with "z" and "-" becomes translate(0, 0, -0.084). An axis other than x, y or
     * z leaves the pose unchanged.
     */
    private void move(PoseStack matrixStack, String[][] moveTypes, int slot, float translation) {
        if (moveTypes[slot][2].equals("-")) {
            translation = -translation;
        }
        if (moveTypes[slot][1].equals("x")) {
            matrixStack.translate(translation, 0, 0);
        } else if (moveTypes[slot][1].equals("y")) {
            matrixStack.translate(0, translation, 0);
        } else if (moveTypes[slot][1].equals("z")) {
            matrixStack.translate(0, 0, translation);
        }
    }

    /**
     * Returns true if any armour piece named in the slot's list is worn. Armour indices 3 to 0 are
     * helmet, chestplate, leggings and boots.
     */
    private boolean hasEquipments(Player player, String[][] moveTypes, int slot) {
        boolean move = false;
        if (moveTypes[slot][0].contains("helm") && !player.getInventory().getArmor(3).isEmpty()) {
            move = true;
        }
        if (moveTypes[slot][0].contains("chest") && !player.getInventory().getArmor(2).isEmpty()) {
            move = true;
        }
        if (moveTypes[slot][0].contains("legs") && !player.getInventory().getArmor(1).isEmpty()) {
            move = true;
        }
        if (moveTypes[slot][0].contains("boots") && !player.getInventory().getArmor(0).isEmpty()) {
            move = true;
        }
        return move;
    }

    /**
     * Maps an attachment name, ignoring case, to an armature joint; unknown names map to Chest. It
     * returns that joint's pose if the ID is within range. Otherwise it tries the Chest pose, then
     * poses[0], then an identity scale when poses is empty.
     */
    private OpenMatrix4f getJointMatrix(OpenMatrix4f[] poses, String attachmentPoint, PlayerPatch<AbstractClientPlayer> patch) {
        try {
            String jointName = switch (attachmentPoint.toLowerCase()) {
                case "head" -> "Head";
                case "chest" -> "Chest";
                case "body" -> "Torso";
                case "rarm", "rightarm" -> "Arm_R";
                case "larm", "leftarm" -> "Arm_L";
                case "rleg", "rightleg" -> "Thigh_R";
                case "lleg", "leftleg" -> "Thigh_L";
                default -> "Chest";
            };
            Armature armature = patch.getArmature();
            if (armature != null) {
                Joint joint = armature.searchJointByName(jointName);
                if (joint != null) {
                    int jointId = joint.getId();
                    if (jointId >= 0 && jointId < poses.length) {
                        return poses[jointId];
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null attachment name, is printed to stderr, and the Chest
            // fallback below is then attempted.
            System.err.println("Error getting joint for attachment: " + attachmentPoint + " - " + e.getMessage());
        }

        try {
            Armature armature = patch.getArmature();
            if (armature != null) {
                Joint fallbackJoint = armature.searchJointByName("Chest");
                if (fallbackJoint != null && fallbackJoint.getId() < poses.length) {
                    return poses[fallbackJoint.getId()];
                }
            }
        } catch (Exception ignored) {}

        // A scale of 1 on every axis is the identity, so the item is placed without any joint
        // transform.
        return poses.length > 0 ? poses[0] : OpenMatrix4f.createScale(1.0f, 1.0f, 1.0f);
    }

    /**
     * Each step acts in the frame left by the previous one, so reordering these lines moves or
     * mirrors the bow. The negative Y and Z scale, combined with the two 180-degree turns,
     * reorients the model.
     */
    private void applyBowTransform(PoseStack poseStack) {
        poseStack.translate(0, 0.35, 0.16);
        poseStack.mulPose(Axis.YP.rotationDegrees(180));
        poseStack.mulPose(Axis.ZP.rotationDegrees(180));
        poseStack.scale(0.8f, -0.8f, -0.8f);
        poseStack.translate(-0.05, 0.2, -0.07);
        poseStack.mulPose(Axis.YP.rotationDegrees(97));
        poseStack.mulPose(Axis.ZP.rotationDegrees(-6));
        poseStack.mulPose(Axis.XP.rotationDegrees(40));
    }

    /**
     * This follows the bow sequence but turns 270 degrees about Z; the zero-degree Y rotation does
     * nothing.
     */
    private void applyCrossbowTransform(PoseStack poseStack) {
        poseStack.translate(-0.05, 0.35, 0.16);
        poseStack.mulPose(Axis.YP.rotationDegrees(180));
        poseStack.mulPose(Axis.ZP.rotationDegrees(270));
        poseStack.scale(0.8f, -0.8f, -0.8f);
        poseStack.translate(0.1f, -0.2f, 0);
        poseStack.mulPose(Axis.YP.rotationDegrees(0));
        poseStack.mulPose(Axis.ZP.rotationDegrees(60));
        poseStack.mulPose(Axis.XP.rotationDegrees(90));
    }

    /**
     * The rotation comes first here, so the following offsets run along the tilted axes. The scale
     * then sits between two translations.
     */
    private void applyTridentTransform(PoseStack poseStack) {
        poseStack.mulPose(Axis.ZP.rotationDegrees(140));
        poseStack.translate(0.7f, 0.9, 0.61);
        poseStack.scale(0.9f, 0.9f, 0.9f);
        poseStack.translate(-0.45f, -1.07f, -0.535f);
        poseStack.mulPose(Axis.YP.rotationDegrees(-60));
    }

    /**
     * This transform has no Z flip, only the 180-degree Y turn before the mirrored scale, and then
     * tilts the item 55 degrees about X.
     */
    private void applyTieredItemTransform(PoseStack poseStack) {
        poseStack.translate(0, 0, 0.16);
        poseStack.mulPose(Axis.YP.rotationDegrees(180));
        poseStack.scale(0.8f, -0.8f, -0.8f);
        poseStack.translate(0, -0.18, 0.0);
        poseStack.mulPose(Axis.YP.rotationDegrees(90));
        poseStack.mulPose(Axis.XP.rotationDegrees(55));
    }

    /**
     * This transform uses the same flips and mirrored scale as the bow, then only a small offset
     * with no extra rotation.
     */
    private void applyDefaultTransform(PoseStack poseStack) {
        poseStack.translate(0.0, 0.35, 0.16);
        poseStack.mulPose(Axis.YP.rotationDegrees(180));
        poseStack.mulPose(Axis.ZP.rotationDegrees(180));
        poseStack.scale(0.8f, -0.8f, -0.8f);
        poseStack.translate(0.1f, -0.1f, -0.08f);
    }

    /**
     * Builds a new JOML matrix from the sixteen fields, matching each by name in JOML's
     * constructor argument order, so the joint pose can be passed to PoseStack.mulPoseMatrix.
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
