/*
 * Draws a player's holstered weapons, shield and banner onto the Epic Fight animated body as a
 * per-frame render layer. renderLayer reads a slot layout, either from the local client's settings
 * and config or from another player's synced PlayerData. It then gathers the stacks of the vanilla
 * hotbar and the combat hotbar and picks the first shield and banner among them. It hands each
 * visible item to renderBanner, renderShieldItem or renderHotbarItem. All three follow the same
 * steps: attach to a joint from getJointMatrix, offset by the slot position, push along an axis by
 * hasItems and hasEquipments through move, rotate, scale, then draw. Layout slots 0–4 are vanilla
 * hotbar slots, 5–8 the combat slots, 9 the shield and 10 the banner.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.woh_combat_hotbar.layers;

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
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.layer.ModelRenderLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Keeps no fields of its own, so every frame's layout, stacks and joint poses travel through
 * method parameters.
 */
@OnlyIn(Dist.CLIENT)
public class WohHotbarCompatLayer extends ModelRenderLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>, HumanoidMesh> {
    public WohHotbarCompatLayer(AssetAccessor<HumanoidMesh> mesh) { super(mesh); }

    /**
     * Draws nothing for a player without the COMBAT_HOTBAR capability; the handler from that
     * capability is used below for the combat stacks.
     */
    @Override
    protected void renderLayer(AbstractClientPlayerPatch<AbstractClientPlayer> patch, AbstractClientPlayer player, @Nullable RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parentLayer, PoseStack poseStack, MultiBufferSource buffer, int light, OpenMatrix4f[] poses, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks) {
        player.getCapability(ModCapabilities.COMBAT_HOTBAR).ifPresent(handler -> {
            // The local player's layout comes from client statics and config, but other players
            // depend on their synced data, so those arrays are checked first.
            if (!(player instanceof LocalPlayer)) {
                PlayerData data = ((IPlayerData) player).getPlayerData();
                if (data == null || data.inventory == null || data.inventory.length < 9 ||
                        data.toggleSlots == null || data.toggleSlots.length < 10 ||
                        data.mover == null || data.positions == null || data.rotations == null || data.scale == null) {
                    // Any missing or too-short part skips this player entirely for the frame,
                    // before any array below is indexed.
                    return;
                }
            }

            // Light is sampled once at the player's block position and used for every holstered
            // item, in place of the light argument.
            int currentLightLevel = LevelRenderer.m_109541_(player.m_9236_(), player.m_20183_());

            String[] moveSlots;
            int[] slotPositions;
            int[] slotRotations;
            int[] scale;
            String slotAttachmentRaw;
            int selectedSlot;
            int[] toggleSlots;

            if (player instanceof LocalPlayer) {
                // slotMover holds one "_"-separated entry per slot; the loop below reads 13 of
                // them, so fewer would fail there.
                moveSlots = ClientOnlyForgeSetup.slotMover.split("_");
                slotPositions = ClientOnlyForgeSetup.slotPositions;
                slotRotations = ClientOnlyForgeSetup.slotRotations;
                scale = ClientOnlyForgeSetup.scale;
                slotAttachmentRaw = ClientOnlyForgeSetup.slotAttachment;
                selectedSlot = player.m_150109_().f_35977_;
                // Fourteen toggles, 1 for shown and 0 for hidden; indices 0–8 gate layout slots, 9
                // the shield and 10 the banner.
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
                PlayerData data = ((IPlayerData) player).getPlayerData();
                // Remote players use the same string and array formats, taken from their
                // PlayerData instead of local settings.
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

            // Each row becomes [anchor list, axis, sign]. For example "13shield;z;-" means push
            // along z in the negative direction, counting slots 0 and 2 and the shield.
            String[][] moveTypes = new String[13][];
            for (int i = 0; i < 13; i++) {
                moveTypes[i] = moveSlots[i].split(";");
            }

            // Each comma entry is split on "-" and a missing part becomes "body". Only the second
            // part picks the joint, so "body-rarm" attaches to Arm_R. Rows beyond the entries
            // given stay null.
            String[][] bodyattachment = new String[14][2];
            String[] bodyattachments = slotAttachmentRaw.split(",");
            for (int i = 0; i < 14 && i < bodyattachments.length; i++) {
                String[] parts = bodyattachments[i].split("-");
                bodyattachment[i][0] = parts.length > 0 ? parts[0] : "body";
                bodyattachment[i][1] = parts.length > 1 ? parts[1] : "body";
            }

            // Indices 0–8 hold the vanilla hotbar and 9 onward the combat hotbar, so layout slot
            // 5+k reads index 9+k.
            List<ItemStack> hotbarItems = new ArrayList<>();

            if (player instanceof LocalPlayer) {
                for (int i = 0; i < 9; i++) {
                    hotbarItems.add(player.m_150109_().m_8020_(i));
                }

                for (int i = 0; i < handler.getSlots(); i++) {
                    hotbarItems.add(handler.getStackInSlot(i));
                }
            } else {
                PlayerData data = ((IPlayerData) player).getPlayerData();

                for (int i = 0; i < 9; i++) {
                    // Null synced entries become the empty stack, so later lookups never meet null
                    // here.
                    hotbarItems.add(data.inventory[i] != null ? data.inventory[i] : ItemStack.f_41583_);
                }

                player.getCapability(ModCapabilities.COMBAT_HOTBAR).ifPresent(otherHandler -> {
                    for (int i = 0; i < otherHandler.getSlots(); i++) {
                        hotbarItems.add(otherHandler.getStackInSlot(i));
                    }
                });

                // Padding guarantees indices 9–12 exist even if the capability has fewer than four
                // slots.
                while (hotbarItems.size() < 13) {
                    hotbarItems.add(ItemStack.f_41583_);
                }
            }

            // -1 means none found; otherwise these hold layout slot numbers, not hotbarItems
            // indices.
            int shieldAt = -1;
            int bannerAt = -1;

            // Only the first match counts, and vanilla slots 0–4 are searched before the combat
            // slots.
            for (int i = 0; i < 5; i++) {
                ItemStack stack = hotbarItems.get(i);
                if (stack.m_41720_() instanceof ShieldItem && shieldAt == -1) shieldAt = i;
                if (stack.m_41720_() instanceof BannerItem && bannerAt == -1) bannerAt = i;
            }

            // Combat hotbar slots map to slot indices 5..8; their stacks sit at hotbarItems 9..12
            for (int i = 0; i < 4; i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (stack.m_41720_() instanceof ShieldItem && shieldAt == -1) shieldAt = i + 5;
                if (stack.m_41720_() instanceof BannerItem && bannerAt == -1) bannerAt = i + 5;
            }

            if (bannerAt != -1 && selectedSlot != bannerAt && toggleSlots[10] == 1) {
                // Converts the layout slot back to a list index: bannerAt 3 reads index 3,
                // bannerAt 6 reads index 10, which is combat slot 1.
                ItemStack bannerStack = hotbarItems.get(bannerAt < 5 ? bannerAt : bannerAt + 4);
                renderBanner(patch, player, bannerStack, poseStack, buffer, currentLightLevel, poses, bodyattachment, slotPositions, slotRotations, scale, moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
            }

            // The alternate holster renders the offhand shield; 45 marks that mode
            if(ConfigClient.ALT_SHIELD_HOLSTER.get()){
                shieldAt = 45;
            }

            // && binds tighter than ||, so this reads (hotbar shield found, not selected, toggle 9
            // on) OR alternate mode. In alternate mode the toggle and selection checks are
            // bypassed, and 45 matches no hotbar slot, so hasItems counts the shield whenever the
            // layout names it and the offhand holds one.
            if (shieldAt != -1 && selectedSlot != shieldAt && toggleSlots[9] == 1 || shieldAt == 45) {
                if(!ConfigClient.ALT_SHIELD_HOLSTER.get()){
                    // Same slot-to-index conversion as for the banner.
                    ItemStack shieldStack = hotbarItems.get(shieldAt < 5 ? shieldAt : shieldAt + 4);
                    renderShieldItem(patch, player, shieldStack, poseStack, buffer, currentLightLevel, poses, bodyattachment, slotPositions, slotRotations, scale, moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
                }else {
                    // In alternate mode the offhand is drawn only when it holds a ShieldItem;
                    // otherwise no shield is drawn.
                    if(player.m_21206_().m_41720_() instanceof ShieldItem){
                        ItemStack shieldStack = player.m_21206_();
                        renderShieldItem(patch, player, shieldStack, poseStack, buffer, currentLightLevel, poses, bodyattachment, slotPositions, slotRotations, scale, moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
                    }
                }
            }

            // Vanilla slots that already went to the banner or shield, or that are selected, are
            // left out so nothing is drawn twice.
            for (int slot = 0; slot < 5; slot++) {
                if (slot != selectedSlot && slot != shieldAt && slot != bannerAt) {
                    if (toggleSlots[slot] == 0) continue;

                    ItemStack stack = hotbarItems.get(slot);
                    // Items of HolsterWeaponBase are skipped here and never holstered by this
                    // layer.
                    if (stack.m_41619_() || stack.m_41720_() instanceof HolsterWeaponBase) continue;

                    // Only TieredItem stacks that are not Equipable pass, which leaves out
                    // armour-like and untiered items.
                    if (!(stack.m_41720_() instanceof TieredItem) || stack.m_41720_() instanceof Equipable) continue;

                    renderHotbarItem(patch, player, stack, slot, poseStack, buffer, currentLightLevel, poses, bodyattachment, slotPositions, slotRotations, scale, moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
                }
            }

            for (int combatSlot = 0; combatSlot < 4; combatSlot++) {
                int ydmSlot = combatSlot + 5;
                // A combat slot is drawn only when the toggle array has its index and
                // slotPositions has its three entries; slot 8 needs at least 27 positions.
                if (ydmSlot < toggleSlots.length && ydmSlot < slotPositions.length / 3) {
                    if (toggleSlots[ydmSlot] == 0) continue;
                    if (ydmSlot == shieldAt || ydmSlot == bannerAt) continue;

                    ItemStack stack = hotbarItems.get(combatSlot + 9);
                    if (stack.m_41619_() || stack.m_41720_() instanceof HolsterWeaponBase) continue;
                    // Compares item types, not stacks, so a combat-slot sword is hidden while any
                    // sword of the same item is in the main hand.
                    if (stack.m_41720_() == player.m_21205_().m_41720_()) continue;

                    if (!(stack.m_41720_() instanceof TieredItem) || stack.m_41720_() instanceof Equipable) continue;

                    renderHotbarItem(patch, player, stack, ydmSlot, poseStack, buffer, currentLightLevel, poses, bodyattachment, slotPositions, slotRotations, scale, moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
                }
            }
        });
    }

    /**
     * Draws the banner at layout slot 10, whose position and rotation values sit at indices 30–32.
     */
    private void renderBanner(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack bannerStack, PoseStack poseStack, MultiBufferSource buffer, int light, OpenMatrix4f[] poses, String[][] bodyattachment, int[] slotPositions, int[] slotRotations, int[] scale, String[][] moveTypes, int selectedSlot, int shieldAt, int bannerAt, int[] toggleSlots) {
        int slot = 10;
        // The pose is pushed here and popped in finally, so no transform leaks into later layers
        // even if drawing throws.
        poseStack.m_85836_();
        try {
            OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);

            poseStack.m_252931_(convertToJomlMatrix(jointMatrix));
            // Seven per-item values are read: three position offsets, three rotation offsets and a
            // scale offset, each added to the slot's own value.
            int[] add = HumanoidItemLayer.uniqueSettings(bannerStack, slot);

            // Positions are in hundredths of a block: a stored -20 plus an offset of 5 moves by
            // -0.15.
            poseStack.m_252880_((slotPositions[30] + add[0]) / 100f, (slotPositions[31] + add[1]) / 100f, (slotPositions[32] + add[2]) / 100f);

            // Each counted neighbour pushes the item 0.042 further; with two counted the step is
            // 0.084.
            float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt,toggleSlots) * 0.042f;
            move(poseStack, moveTypes, slot, moveBy);

            // Worn armour adds one fixed 0.038 step, however many listed pieces are worn.
            float moveByArmor = hasEquipments(player, moveTypes, slot) ? 0.038f : 0f;
            move(poseStack, moveTypes, slot, moveByArmor);

            poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[30] + add[3]));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[31] + add[4]));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[32] + add[5]));

            // A half turn about Y followed by one about Z equals a half turn about X.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180));

            // This offset is applied in the flipped frame, so its axes differ from the slot
            // position above.
            poseStack.m_85837_(0, 0.60, -0.30);

            // With a stored scale of 10 and no offset, the banner scales by 0.75 + 0.10001 =
            // 0.85001.
            float scalePlus = (scale[slot] + 0.001f + add[6]) / 100f;
            float baseScale = 0.75f;
            poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            // The NONE display context draws the model without any hand-held transform, leaving
            // placement to the pose stack.
            Minecraft.m_91087_().m_91291_().m_269128_(bannerStack, ItemDisplayContext.NONE, light, OverlayTexture.f_118083_, poseStack, buffer, player.m_9236_(), 0);

        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Draws the shield at layout slot 9 using position and rotation indices 27–29; stacks of
     * HolsterShieldBase are left out before any pose is pushed.
     */
    private void renderShieldItem(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack shieldStack,
                                  PoseStack poseStack, MultiBufferSource buffer, int light,
                                  OpenMatrix4f[] poses, String[][] bodyattachment, int[] slotPositions,
                                  int[] slotRotations, int[] scale, String[][] moveTypes,
                                  int selectedSlot, int shieldAt,int bannerAt, int[] toggleSlots) {

        if (shieldStack.m_41720_() instanceof HolsterShieldBase) return;
        int slot = 9;
        poseStack.m_85836_();
        try {
            OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
            poseStack.m_252931_(convertToJomlMatrix(jointMatrix));
            int[] add = HumanoidItemLayer.uniqueSettings(shieldStack, slot);

            poseStack.m_252880_((slotPositions[27] + add[0]) / 100f, (slotPositions[28] + add[1]) / 100f, (slotPositions[29] + add[2]) / 100f);

            float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt,bannerAt,toggleSlots) * 0.042f;
            move(poseStack, moveTypes, slot, moveBy);
            float moveByArmor = hasEquipments(player, moveTypes, slot) ? 0.038f : 0f;
            move(poseStack, moveTypes, slot, moveByArmor);

            // This small z nudge is applied before the slot rotations, so it moves along the
            // joint's own z axis.
            poseStack.m_85837_(0,0,0.015);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[27] + add[3]));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[28] + add[4]));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[29] + add[5]));


            // Applied after the rotations, so the offset follows the rotated frame; the later
            // translate runs in the scaled frame.
            poseStack.m_85837_(0.3f,0.7,0.5);
            float scalePlus = (scale[slot] + 0.001f + add[6]) / 100f;
            float baseScale = 0.60f;
            poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            poseStack.m_252880_(-0.25f, -0.375f, -0.625f);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-90f));

            // A player with no entry in the map counts as true.
            boolean shouldRenderShield = ShieldRenderManager.shouldRenderShieldMap.getOrDefault(player.m_20148_(), true);

            // Outside alternate mode the shield always draws. In alternate mode it draws only when
            // the map holds false for this player's UUID.
            if (!ConfigClient.ALT_SHIELD_HOLSTER.get() || !shouldRenderShield) {
                Minecraft.m_91087_().m_91291_().m_269128_(
                        shieldStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light, OverlayTexture.f_118083_, poseStack, buffer, player.m_9236_(), 0);
            }
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Draws a weapon at any layout slot 0–8, reading its three position and rotation values at
     * slot*3 and using a base scale of 1.
     */
    private void renderHotbarItem(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack stack, int slot,
                                  PoseStack poseStack, MultiBufferSource buffer, int light,
                                  OpenMatrix4f[] poses, String[][] bodyattachment, int[] slotPositions,
                                  int[] slotRotations, int[] scale, String[][] moveTypes,
                                  int selectedSlot, int shieldAt,int bannerAt, int[] toggleSlots) {

        Item item = stack.m_41720_();

        poseStack.m_85836_();
        try {
            OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
            poseStack.m_252931_(convertToJomlMatrix(jointMatrix));
            int[] add = HumanoidItemLayer.uniqueSettings(stack, slot);

            // For layout slot 2 the position values are indices 6, 7 and 8.
            poseStack.m_252880_((slotPositions[slot * 3] + add[0]) / 100f,
                    (slotPositions[slot * 3 + 1] + add[1]) / 100f,
                    (slotPositions[slot * 3 + 2] + add[2]) / 100f);

            float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt,bannerAt,toggleSlots) * 0.042f;
            move(poseStack, moveTypes, slot, moveBy);

            float moveByArmor = hasEquipments(player, moveTypes, slot) ? 0.038f : 0f;
            move(poseStack, moveTypes, slot, moveByArmor);

            poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[slot * 3] + add[3]));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[slot * 3 + 1] + add[4]));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[slot * 3 + 2] + add[5]));

            // With no stored scale and no offset the factor is 1.00001.
            float scalePlus = (scale[slot] + 0.001f + add[6]) / 100f;
            float baseScale = 1F;
            poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            // The bow, crossbow and trident checks come before the tiered check, so each of them
            // gets its own transform.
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

            // The third-person right-hand context makes the item model apply that display
            // transform on top of the pose built above.
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light, OverlayTexture.f_118083_, poseStack, buffer, player.m_9236_(), 0);
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Counts other visible items named in the slot's anchor list. Digit j+1 stands for layout slot
     * j (5..8 being the combat slots), and a slot counts only if it is filled, not selected and
     * toggled on. For example, "13shield" with slots 0 and 2 filled and a holstered shield gives 3.
     * Another player's hotbar comes from its synced PlayerData, as in renderLayer.
     */
    private int hasItems(Player player, String[][] moveTypes, int slot,int selected,int shieldSlot,int bannerSlot, int[] toggleSlots) {
        int i = 0;
        // renderLayer only calls into this from inside the capability's ifPresent, so combatHotbar
        // is present there.
        ItemStackHandler combatHotbar = player.getCapability(ModCapabilities.COMBAT_HOTBAR).orElse(null);

        for (int j = 0; j < 9; j++) {
            // Slots 5–8 read combat slots 0–3. Other players' vanilla slots come from synced
            // inventory entries, which may be null.
            ItemStack stack = j >= 5 ? combatHotbar.getStackInSlot(j - 5) : player instanceof LocalPlayer ? player.m_150109_().m_8020_(j) : ((IPlayerData) player).getPlayerData().inventory[j];
            // The check is a substring match on the anchor list, so digits 6–9 stand for the
            // combat slots.
            if (moveTypes[slot][0].contains(String.valueOf(j + 1)) && stack != null && !stack.m_41619_() && selected != j) {
                if(toggleSlots[j] == 1){
                    i++;
                }
            }
        }

        // The alternate holster's 45 counts only while the offhand holds a shield.
        if(moveTypes[slot][0].contains("shield") && shieldSlot > -1 && (shieldSlot != 45 || player.m_21206_().m_41720_() instanceof ShieldItem) && selected != shieldSlot){
            if(toggleSlots[9] == 1) {
                i++;
            }
        }

        // The banner counts the same way as the shield but with toggle 10 and no offhand case.
        if(moveTypes[slot][0].contains("banner") && bannerSlot > -1 && selected != bannerSlot){
            if(toggleSlots[10] == 1) {
                i++;
            }
        }
        return i;
    }

    /**
     * Applies a signed offset along one axis from the slot's row: field 1 is "x", "y" or "z" and
     * field 2 "-" flips the sign. Any other axis value moves nothing, so a row must have at least
     * three fields.
     */
    private void move(PoseStack matrixStack, String[][] moveTypes, int slot, float translation) {
        if (moveTypes[slot][2].equals("-")) translation = -translation;

        if (moveTypes[slot][1].equals("x")) matrixStack.m_252880_(translation, 0, 0);
        else if (moveTypes[slot][1].equals("y")) matrixStack.m_252880_(0, translation, 0);
        else if (moveTypes[slot][1].equals("z")) matrixStack.m_252880_(0, 0, translation);
    }

    /**
     * Armour indices run feet to head: 0 boots, 1 legs, 2 chest, 3 helmet. Any listed piece that
     * is worn gives true.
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
     * Returns the animated pose matrix of the joint named by an attachment string. It tries the
     * named joint, then Chest, then the first pose, then an identity scale.
     */
    private OpenMatrix4f getJointMatrix(OpenMatrix4f[] poses, String attachmentPoint, PlayerPatch<AbstractClientPlayer> patch) {
        try {
            // Matching is case-insensitive, and any unknown name, such as "torso", maps to Chest.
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

            // The joint id indexes the poses array, so an id outside it falls through to the
            // fallbacks.
            var armature = patch.getArmature();
            if (armature != null) {
                var joint = armature.searchJointByName(jointName);
                if (joint != null) {
                    int jointId = joint.getId();
                    if (jointId >= 0 && jointId < poses.length) {
                        return poses[jointId];
                    }
                }
            }
        } catch (Exception e) {
            // A failure, including a null attachment name, is logged to stderr and falls through
            // to the fallbacks instead of aborting the frame.
            System.err.println("Error getting joint for attachment: " + attachmentPoint + " - " + e.getMessage());
        }

        try {
            var armature = patch.getArmature();
            if (armature != null) {
                var fallbackJoint = armature.searchJointByName("Chest");
                if (fallbackJoint != null && fallbackJoint.getId() < poses.length) {
                    return poses[fallbackJoint.getId()];
                }
            }
        } catch (Exception ignored) { }

        // An empty poses array yields a unit-scale matrix, which leaves the item at the entity
        // origin.
        return poses.length > 0 ? poses[0] : OpenMatrix4f.createScale(1, 1, 1);
    }

    /**
     * The two half turns and the signed scale (0.8, -0.8, -0.8) cancel into a plain uniform 0.8
     * scale. Only the translations and the final three turns change the placement.
     */
    private void applyBowTransform(PoseStack poseStack) {
        poseStack.m_85837_(0, 0.35, 0.16);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180f));
        poseStack.m_85841_(0.8F, -0.8F, -0.8F);
        poseStack.m_85837_(-0.05,0.2,-0.07);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(97f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-6f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(40f));
    }

    /**
     * Unlike the bow, a 270° Z turn is used, so the signed scale here does not cancel into a plain
     * scale.
     */
    private void applyCrossbowTransform(PoseStack poseStack) {
        poseStack.m_85837_(-0.05, 0.35, 0.16);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(270f));
        poseStack.m_85841_(0.8F, -0.8F, -0.8F);
        poseStack.m_252880_(0.1f,-0.2f,0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(60f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90f));
    }

    /**
     * Rotates about Z first, so the following translations move along the tilted axes.
     */
    private void applyTridentTransform(PoseStack poseStack) {
        poseStack.m_252781_(Axis.f_252403_.m_252977_(140f));
        poseStack.m_85837_(0.70f, 0.9, 0.61);
        poseStack.m_85841_(0.9f, 0.9f, 0.9f);
        poseStack.m_252880_(-0.45f,-1.07f,-0.535f);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-60f));
    }

    /**
     * The half turn about Y with scale (0.8, -0.8, -0.8) equals a half turn about Z at 0.8 size.
     */
    private void applyTieredItemTransform(PoseStack poseStack) {
        poseStack.m_85837_(0, 0, 0.16);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
        poseStack.m_85841_(0.8F, -0.8F, -0.8F);
        poseStack.m_85837_(0, -0.18, 0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(55f));
    }

    /**
     * As in the bow transform, the two half turns and the signed scale cancel into a uniform 0.8
     * scale before the final offset.
     */
    private void applyDefaultTransform(PoseStack poseStack) {
        poseStack.m_85837_(0, 0.35, 0.16);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180f));
        poseStack.m_85841_(0.8F, -0.8F, -0.8F);
        poseStack.m_252880_(0.1f,-0.1f,-0.08f);
    }

    /**
     * Builds a new JOML matrix from the sixteen fields in name order, so the shared poses entry is
     * never modified when multiplied into the pose stack.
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
