/*
 * Draws a player's non-selected hotbar weapons, shield and banner onto the Epic Fight armature,
 * for players that carry the COMBAT_HOTBAR capability. renderLayer reads the layout settings from
 * ClientOnlyForgeSetup and ConfigHolder once per call, finds the first shield and banner across
 * the five vanilla hotbar slots and the four combat slots, and hands each drawable stack to
 * renderBanner, renderShieldItem or renderHotbarItem. Those three share one sequence: attach to a
 * joint matrix from getJointMatrix, offset by configured position, shift by hasItems and
 * hasEquipments through move, rotate, scale, apply an item-specific transform, then render. Layout
 * indices are 0-4 for vanilla slots, 5-8 for combat slots, 9 for the shield and 10 for the banner.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight.client.compat.combat_hotbar.layers;

import com.minecraftserverzone.weaponmaster.itemlayers.HumanoidItemLayer;
import com.minecraftserverzone.weaponmaster.setup.configs.ConfigHolder;
import com.minecraftserverzone.weaponmaster.setup.events_on_client.ClientOnlyForgeSetup;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.seldaro.epic_fight_combat_hotbar.capability.ModCapabilities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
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
 * Client-only render layer that places stored items on joints of the Epic Fight humanoid armature
 * rather than on the vanilla player model parts.
 */
@OnlyIn(Dist.CLIENT)
public class WeaponMasterEpicFightCompatLayer
        extends ModelRenderLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>, HumanoidMesh> {

    /**
     * The mesh accessor is only forwarded to the base layer; this class keeps no state of its own,
     * so every setting is re-read on each render call.
     */
    public WeaponMasterEpicFightCompatLayer(AssetAccessor<HumanoidMesh> mesh) {
        super(mesh);
    }

    /**
     * Draws in a fixed order: banner, then shield, then vanilla slots 0-4, then combat slots 5-8,
     * each inside its own matrix push so the offsets of one item never reach the next.
     */
    @Override
    protected void renderLayer(AbstractClientPlayerPatch<AbstractClientPlayer> patch, AbstractClientPlayer player,
                               @Nullable RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderLayer, PoseStack poseStack,
                               MultiBufferSource multiBufferSource, int light, OpenMatrix4f[] matrix4fs,
                               float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks) {

        // Nothing is drawn for a player without the COMBAT_HOTBAR capability.
        player.getCapability(ModCapabilities.COMBAT_HOTBAR).ifPresent(combatHandler -> {
            // Passed unchanged as the light value to every item render call below.
            int currentLightLevel = LevelRenderer.m_109541_(player.m_9236_(), player.m_20183_());
            // slotMover must split on "_" into at least 13 entries, or indexing configSlots[12]
            // throws; each entry is then split on ";" into trigger list, axis and sign, for
            // example "12;x;-", and move reads fields 1 and 2, so an entry with fewer than three
            // fields throws there.
            String[] configSlots = ClientOnlyForgeSetup.slotMover.split("_");
            String[][] moveTypes = {
                    configSlots[0].split(";"), configSlots[1].split(";"), configSlots[2].split(";"),
                    configSlots[3].split(";"), configSlots[4].split(";"), configSlots[5].split(";"),
                    configSlots[6].split(";"), configSlots[7].split(";"), configSlots[8].split(";"),
                    configSlots[9].split(";"), configSlots[10].split(";"), configSlots[11].split(";"),
                    configSlots[12].split(";")
            };
            // Position and rotation arrays hold three values per layout slot, read at slot * 3, so
            // slot 10 uses indices 30, 31 and 32; scale holds one value per slot.
            int[] slotPositions = ClientOnlyForgeSetup.slotPositions;
            int[] slotRotations = ClientOnlyForgeSetup.slotRotations;
            int[] scale = ClientOnlyForgeSetup.scale;
            // Each comma-separated entry is split on "-", and the render methods read only the
            // second part; rows beyond the number of entries stay null, which makes getJointMatrix
            // fail inside its try and fall back to the chest joint.
            String[] bodyattachments = ClientOnlyForgeSetup.slotAttachment.split(",");
            String[][] bodyattachment = new String[14][2];
            for (int i = 0; i < 14 && i < bodyattachments.length; i++) {
                String[] parts = bodyattachments[i].split("-");
                // A lone "-" splits to an empty array, so both parts default to "body"; "chest"
                // alone gives "chest" and "body".
                bodyattachment[i][0] = parts.length > 0 ? parts[0] : "body";
                bodyattachment[i][1] = parts.length > 1 ? parts[1] : "body";
            }
            // Fourteen flags, one per layout index; 0 hides that slot, and index 9 gates the
            // shield while index 10 gates the banner.
            int[] toggleSlots = {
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

            // Layout slots 5-8 are the combat slots, so a selected vanilla slot 5-8 is none of them.
            int selectedSlot = player.m_150109_().f_35977_ < 5 ? player.m_150109_().f_35977_ : -1;

            // -1 means none was found. The first match wins and vanilla slots are scanned first,
            // so a shield in vanilla slot 3 and another in combat slot 1 gives shieldAt = 3.
            int shieldAt = -1;
            int bannerAt = -1;
            for (int i = 0; i < 5; i++) {
                var itemStack = player.m_150109_().m_8020_(i);

                if (itemStack.m_41720_() instanceof ShieldItem && shieldAt == -1) {
                    shieldAt = i;
                }
                if (itemStack.m_41720_() instanceof BannerItem && bannerAt == -1) {
                    bannerAt = i;
                }
            }

            // Combat hotbar slots are numbered 5-8 after the first five hotbar slots
            for (int i = 0; i < 4; i++) {
                // Index i here is the combat slot, stored as i + 5 in the shared layout numbering.
                var itemStack = combatHandler.getStackInSlot(i);
                if (itemStack.m_41720_() instanceof ShieldItem && shieldAt == -1) {
                    shieldAt = i + 5;
                }
                if (itemStack.m_41720_() instanceof BannerItem && bannerAt == -1) {
                    bannerAt = i + 5;
                }
            }


            // The banner is drawn only if one exists, its layout slot is not the selected one, and
            // toggle 10 is on; a banner in selected vanilla slot 2 is skipped because selectedSlot
            // is also 2.
            if (bannerAt != -1 && selectedSlot != bannerAt && toggleSlots[10] == 1) {
                // Maps the layout index back to its storage: below 5 reads the vanilla inventory,
                // otherwise combat slot bannerAt - 5, so 7 reads combat slot 2.
                var itemStack = bannerAt < 5 ? player.m_150109_().m_8020_(bannerAt) : combatHandler.getStackInSlot(bannerAt - 5);
                renderBanner(patch, player, itemStack, poseStack, multiBufferSource,
                        currentLightLevel, matrix4fs, bodyattachment, slotPositions, slotRotations, scale,
                        moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
            }

            // Same gating as the banner, using toggle 9.
            if (shieldAt != -1 && selectedSlot != shieldAt && toggleSlots[9] == 1) {
                var itemStack = shieldAt < 5 ? player.m_150109_().m_8020_(shieldAt) : combatHandler.getStackInSlot(shieldAt - 5);
                renderShieldItem(patch, player, itemStack, poseStack, multiBufferSource,
                        currentLightLevel, matrix4fs, bodyattachment, slotPositions, slotRotations, scale,
                        moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
            }

            // Slots holding the chosen shield or banner are skipped here so those stacks are not
            // drawn a second time as hotbar items.
            for (int slot = 0; slot < 5; slot++) {
                if (slot == selectedSlot || slot == shieldAt || slot == bannerAt || toggleSlots[slot] == 0) continue;

                var itemStack = player.m_150109_().m_8020_(slot);
                if (itemStack.m_41619_()) continue;

                Item item = itemStack.m_41720_();
                // Only TieredItem stacks that are not Equipable are drawn from the hotbar; other
                // items are left off the body.
                if (item instanceof TieredItem && !(item instanceof Equipable)) {
                    renderHotbarItem(patch, player, itemStack, slot, poseStack, multiBufferSource,
                            currentLightLevel, matrix4fs, bodyattachment, slotPositions, slotRotations, scale,
                            moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
                }
            }

            for (int combatSlot = 0; combatSlot < 4; combatSlot++) {
                int slot = combatSlot + 5;
                if (slot == selectedSlot || slot == shieldAt || slot == bannerAt || toggleSlots[slot] == 0) continue;

                var itemStack = combatHandler.getStackInSlot(combatSlot);
                if (itemStack.m_41619_()) continue;
                // Compares only the Item, not the whole stack, so a combat slot holding the same
                // item type as the m_21205_ stack is skipped even if its stack differs.
                if (itemStack.m_41720_() == player.m_21205_().m_41720_()) continue;

                Item item = itemStack.m_41720_();
                if (item instanceof TieredItem && !(item instanceof Equipable)) {
                    renderHotbarItem(patch, player, itemStack, slot, poseStack, multiBufferSource,
                            currentLightLevel, matrix4fs, bodyattachment, slotPositions, slotRotations, scale,
                            moveTypes, selectedSlot, shieldAt, bannerAt, toggleSlots);
                }
            }
        });
    }

    /**
     * Renders the banner at fixed layout index 10, using the shared
     * attach-offset-shift-rotate-scale sequence with its own extra turns, a fixed translation and
     * a 0.75 base scale.
     */
    private void renderBanner(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack itemStack,
                              PoseStack poseStack, MultiBufferSource multiBufferSource, int light,
                              OpenMatrix4f[] matrix4fs, String[][] bodyattachment, int[] slotPositions, int[] slotRotations,
                              int[] scale, String[][] moveTypes,
                              int selectedSlot, int shieldAt, int bannerAt, int[] toggleSlots) {

        // Fixed layout index for banners, so its position, rotation, scale, trigger list and
        // attachment always come from entry 10.
        int slot = 10;

        // The matching m_85849_ call sits in the finally block, so it runs on every exit path,
        // including a thrown exception.
        poseStack.m_85836_();
        try {
            // Only the second part of the attachment entry picks the joint.
            String attachmentPoint = bodyattachment[slot][1];
            OpenMatrix4f attachmentMatrix = getJointMatrix(matrix4fs, attachmentPoint, patch);
            poseStack.m_252931_(convertToJomlMatrix(attachmentMatrix));

            // add holds per-item adjustments: [0]-[2] position, [3]-[5] rotation, [6] scale, all
            // added to the configured values before use.
            int[] add = HumanoidItemLayer.uniqueSettings(itemStack, slot);
            // Positions are stored in hundredths, so a configured 5, -10, 0 with zero adds
            // translates by 0.05, -0.1, 0.
            poseStack.m_252880_((slotPositions[slot * 3] + add[0]) / 100f,
                    (slotPositions[slot * 3 + 1] + add[1]) / 100f,
                    (slotPositions[slot * 3 + 2] + add[2]) / 100f);

            // Each counted item pushes this slot 0.042 along its configured axis, so two counted
            // items give 0.084.
            float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042f;
            move(poseStack, moveTypes, slot, moveBy);

            // Armor adds one flat 0.038 shift no matter how many listed armor pieces are worn.
            float moveByArmor = hasEquipments(player, moveTypes, slot) ? 0.038f : 0f;
            move(poseStack, moveTypes, slot, moveByArmor);

            // Configured rotations plus add[3], add[4] and add[5] are applied in this order after
            // the translations, so they turn the item around its shifted position.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[slot * 3] + add[3]));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[slot * 3 + 1] + add[4]));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[slot * 3 + 2] + add[5]));

            // Two fixed half-turns applied after the configured rotation, before the fixed
            // translation below.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180f));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180f));

            poseStack.m_85837_(0, 0.6, -0.3);

            // Fixed values: +0.75f scaling, 0.6 translation
            float scalePlus = (scale[slot] + 0.001f + add[6]) / 100f;
            // scalePlus is (scale + 0.001 + add[6]) / 100, so a configured 25 with no add gives
            // 0.25001 and a final uniform scale of 1.00001.
            float baseScale = 0.75f;
            poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            // Banners render with ItemDisplayContext.NONE, while shields and hotbar items use
            // THIRD_PERSON_RIGHT_HAND.
            Minecraft.m_91087_().m_91291_().m_269128_(itemStack, ItemDisplayContext.NONE, light,
                    OverlayTexture.f_118083_, poseStack, multiBufferSource, player.m_9236_(), 0);
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Renders the shield at fixed layout index 9 with a 0.6 base scale and a final fixed
     * translation and -90 degree turn applied after scaling.
     */
    private void renderShieldItem(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack itemStack,
                                  PoseStack poseStack, MultiBufferSource multiBufferSource, int light,
                                  OpenMatrix4f[] matrix4fs, String[][] bodyattachment, int[] slotPositions, int[] slotRotations,
                                  int[] scale, String[][] moveTypes,
                                  int selectedSlot, int shieldAt, int bannerAt, int[] toggleSlots) {

        // Fixed layout index for shields; every configured value for the shield comes from entry
        // 9.
        int slot = 9;

        poseStack.m_85836_();
        try {
            String attachmentPoint = bodyattachment[slot][1];
            OpenMatrix4f attachmentMatrix = getJointMatrix(matrix4fs, attachmentPoint, patch);
            poseStack.m_252931_(convertToJomlMatrix(attachmentMatrix));

            int[] add = HumanoidItemLayer.uniqueSettings(itemStack, slot);
            poseStack.m_252880_((slotPositions[slot * 3] + add[0]) / 100f,
                    (slotPositions[slot * 3 + 1] + add[1]) / 100f,
                    (slotPositions[slot * 3 + 2] + add[2]) / 100f);

            float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042f;
            move(poseStack, moveTypes, slot, moveBy);

            float moveByArmor = hasEquipments(player, moveTypes, slot) ? 0.038f : 0f;
            move(poseStack, moveTypes, slot, moveByArmor);

            // Applied before the configured rotations, so this small offset runs along the
            // joint-space axis rather than the rotated one.
            poseStack.m_85837_(0, 0, 0.015D);

            poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[slot * 3] + add[3]));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[slot * 3 + 1] + add[4]));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[slot * 3 + 2] + add[5]));

            // Applied after the rotations, so this offset follows the item's rotated axes.
            poseStack.m_85837_(0.3f, 0.7, 0.5);

            float scalePlus = (scale[slot] + 0.001f + add[6]) / 100f;
            // Combined with scalePlus, a configured scale of 0 gives about 0.60001.
            float baseScale = 0.6f;
            poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            // Comes after scaling, so these distances shrink with the scale factor.
            poseStack.m_252880_(-0.25f, -0.375f, -0.625f);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0f));

            Minecraft.m_91087_().m_91291_().m_269128_(itemStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light,
                    OverlayTexture.f_118083_, poseStack, multiBufferSource, player.m_9236_(), 0);
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Renders a vanilla or combat hotbar stack at the given layout index; the base scale is 1.0
     * and the final transform depends on the item class.
     */
    private void renderHotbarItem(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack itemStack, int slot,
                                  PoseStack poseStack, MultiBufferSource multiBufferSource, int light,
                                  OpenMatrix4f[] matrix4fs, String[][] bodyattachment, int[] slotPositions, int[] slotRotations,
                                  int[] scale, String[][] moveTypes,
                                  int selectedSlot, int shieldAt, int bannerAt, int[] toggleSlots) {

        // Read once up front to select the transform branch after scaling.
        Item item = itemStack.m_41720_();

        // Popped in the finally block so the caller's stack depth is restored even if a render
        // step throws.
        poseStack.m_85836_();

        try {
            String attachmentPoint = bodyattachment[slot][1];
            OpenMatrix4f attachmentMatrix = getJointMatrix(matrix4fs, attachmentPoint, patch);
            poseStack.m_252931_(convertToJomlMatrix(attachmentMatrix));

            int[] add = HumanoidItemLayer.uniqueSettings(itemStack, slot);
            poseStack.m_252880_((slotPositions[slot * 3] + add[0]) / 100f,
                    (slotPositions[slot * 3 + 1] + add[1]) / 100f,
                    (slotPositions[slot * 3 + 2] + add[2]) / 100f);

            float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042f;
            move(poseStack, moveTypes, slot, moveBy);

            float moveByArmor = hasEquipments(player, moveTypes, slot) ? 0.038f : 0f;
            move(poseStack, moveTypes, slot, moveByArmor);

            poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[slot * 3] + add[3]));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[slot * 3 + 1] + add[4]));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[slot * 3 + 2] + add[5]));

            float scalePlus = (scale[slot] + 0.001f + add[6]) / 100f;
            float baseScale = 1.0f;
            poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);

            // Order matters: the bow, crossbow and trident checks come before the generic
            // TieredItem check, so an item matching both takes the specific transform.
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

            Minecraft.m_91087_().m_91291_().m_269128_(itemStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light,
                    OverlayTexture.f_118083_, poseStack, multiBufferSource, player.m_9236_(), 0);

        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Counts how many displayed items are listed in this slot's trigger field, giving the number
     * of 0.042 steps the slot is shifted by.
     */
    private int hasItems(Player player, String[][] moveTypes, int slot,
                         int selectedSlot, int shieldSlot, int bannerSlot, int[] toggleSlots) {
        int count = 0;

        // The digit test is a substring match, so an entry of "12;x;-" lists slots 1 and 2. Slot
        // indices 0 and 1 then count when they hold an item, are not selected and are toggled on.
        // Slot indices 5-8 are the combat slots.
        ItemStackHandler combatHandler = player.getCapability(ModCapabilities.COMBAT_HOTBAR).orElse(null);
        // Checks hotbar layout indices 0-8 against digits 1-9. The capability lookup above can
        // yield null, but every caller runs inside renderLayer's ifPresent callback, where the
        // capability exists.
        for (int slotIndex = 0; slotIndex < 9; slotIndex++) {
            if (moveTypes[slot][0].contains(String.valueOf(slotIndex + 1)) &&
                    !(slotIndex < 5 ? player.m_150109_().m_8020_(slotIndex) : combatHandler.getStackInSlot(slotIndex - 5)).m_41619_() &&
                    selectedSlot != slotIndex &&
                    toggleSlots[slotIndex] == 1) {
                count++;
            }
        }

        // "shield" and "banner" are also substring tests, so a trigger field of "1shieldbanner"
        // can count slot 0, the shield and the banner at once.
        if (moveTypes[slot][0].contains("shield") && shieldSlot > -1 &&
                selectedSlot != shieldSlot && toggleSlots[9] == 1) count++;
        if (moveTypes[slot][0].contains("banner") && bannerSlot > -1 &&
                selectedSlot != bannerSlot && toggleSlots[10] == 1) count++;

        return count;
    }

    /**
     * Shifts the matrix along the axis named in field 1 of the slot's entry, negated when field 2
     * is "-"; an axis other than "x", "y" or "z" leaves it unmoved. For example 0.084 with "z" and
     * "-" translates by (0, 0, -0.084).
     */
    private void move(PoseStack matrixStack, String[][] moveTypes, int slot, float translation) {
        if (moveTypes[slot][2].equals("-")) {
            translation = -translation;
        }
        if (moveTypes[slot][1].equals("x")) {
            matrixStack.m_252880_(translation, 0.0F, 0.0F);
        } else if (moveTypes[slot][1].equals("y")) {
            matrixStack.m_252880_(0.0F, translation, 0.0F);
        } else if (moveTypes[slot][1].equals("z")) {
            matrixStack.m_252880_(0.0F, 0.0F, translation);
        }
    }

    /**
     * Returns true if any armor keyword named in the trigger field matches a non-empty m_36052_
     * stack: "helm" checks index 3, "chest" 2, "legs" 1 and "boots" 0.
     */
    private boolean hasEquipments(Player player, String[][] moveTypes, int slot) {
        boolean result = false;
        if (moveTypes[slot][0].contains("helm") && !player.m_150109_().m_36052_(3).m_41619_()) {
            result = true;
        }
        if (moveTypes[slot][0].contains("chest") && !player.m_150109_().m_36052_(2).m_41619_()) {
            result = true;
        }
        if (moveTypes[slot][0].contains("legs") && !player.m_150109_().m_36052_(1).m_41619_()) {
            result = true;
        }
        if (moveTypes[slot][0].contains("boots") && !player.m_150109_().m_36052_(0).m_41619_()) {
            result = true;
        }
        return result;
    }

    /**
     * Maps a case-insensitive attachment name to an armature joint name, with unknown names going
     * to "Chest", then returns that joint's pose matrix when its id is inside the array; "LArm"
     * maps to "Arm_L".
     */
    private OpenMatrix4f getJointMatrix(OpenMatrix4f[] matrix4fs, String attachmentPoint, PlayerPatch<AbstractClientPlayer> patch) {
        try {
            String jointName;
            switch (attachmentPoint.toLowerCase()) {
                case "lleg":
                case "leftleg":
                    jointName = "Thigh_L";
                    break;
                case "rleg":
                case "rightleg":
                    jointName = "Thigh_R";
                    break;
                case "larm":
                case "leftarm":
                    jointName = "Arm_L";
                    break;
                case "rarm":
                case "rightarm":
                    jointName = "Arm_R";
                    break;
                case "chest":
                    jointName = "Chest";
                    break;
                case "head":
                    jointName = "Head";
                    break;
                case "body":
                    jointName = "Torso";
                    break;
                default:
                    jointName = "Chest";
                    break;
            }

            // Joint ids index the pose array directly, so the matrix is used only when 0 <= id <
            // matrix4fs.length.
            Armature armature = patch.getArmature();
            if (armature != null) {
                Joint joint = armature.searchJointByName(jointName);
                if (joint != null) {
                    int jointId = joint.getId();
                    if (jointId >= 0 && jointId < matrix4fs.length) {
                        return matrix4fs[jointId];
                    }
                }
            }
        } catch (Exception e) {
            // The error is printed and not rethrown, so rendering continues through the fallback
            // below.
            System.err.println("Error getting joint for attachment: " + attachmentPoint + " - " + e.getMessage());
        }

        // Fall back to the chest joint, then to the first pose or identity
        try {
            // Second chance: the chest joint's matrix, looked up again from the armature.
            Armature armature = patch.getArmature();
            if (armature != null) {
                Joint chestJoint = armature.searchJointByName("Chest");
                if (chestJoint != null && chestJoint.getId() < matrix4fs.length) {
                    return matrix4fs[chestJoint.getId()];
                }
            }
        } catch (Exception ignored) {
        }

        // Last resort: the first pose matrix, or a unit scale matrix when the array is empty, so
        // callers always get a matrix back.
        return matrix4fs.length > 0 ? matrix4fs[0] : OpenMatrix4f.createScale(1.0f, 1.0f, 1.0f);
    }

    /**
     * Fixed bow pose after slot scaling: the 0.8, -0.8, -0.8 scale mirrors two axes, and the later
     * turns of 97, -6 and 40 degrees act in that mirrored frame.
     */
    private void applyBowTransform(PoseStack poseStack) {
        poseStack.m_85837_(0, 0.35, 0.16);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        poseStack.m_85841_(0.8f, -0.8f, -0.8f);
        poseStack.m_85837_(-0.05, 0.2, -0.07);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(97.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-6.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(40.0F));
    }

    /**
     * Crossbow variant: starts 0.05 further over and uses a 270-degree turn before the mirrored
     * scale, then turns of 0, 60 and 90 degrees.
     */
    private void applyCrossbowTransform(PoseStack poseStack) {
        poseStack.m_85837_(-0.05, 0.35, 0.16);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(270.0F));
        poseStack.m_85841_(0.8f, -0.8f, -0.8f);
        poseStack.m_252880_(0.1f, -0.2f, 0f);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(0.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(60.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
    }

    /**
     * Trident pose: the 140-degree turn comes first, so both translations follow the turned axes;
     * the second translation is scaled by 0.9.
     */
    private void applyTridentTransform(PoseStack poseStack) {
        poseStack.m_252781_(Axis.f_252403_.m_252977_(140.0F));
        poseStack.m_85837_(0.7f, 0.9, 0.61);
        poseStack.m_85841_(0.9f, 0.9f, 0.9f);
        poseStack.m_252880_(-0.45f, -1.07f, -0.535f);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-60.0F));
    }

    /**
     * Used for the tiered non-equipable items that renderLayer selects: a half turn, the mirrored
     * 0.8 scale, a small drop, then turns of 90 and 55 degrees.
     */
    private void applyTieredItemTransform(PoseStack poseStack) {
        poseStack.m_85837_(0, 0.0, 0.16);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        poseStack.m_85841_(0.8f, -0.8f, -0.8f);
        poseStack.m_85837_(0, -0.18, 0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(55.0F));
    }

    /**
     * Fallback pose for any other item: the same half turns and mirrored scale as the bow, with a
     * small fixed offset and no extra tilt.
     */
    private void applyDefaultTransform(PoseStack poseStack) {
        poseStack.m_85837_(0, 0.35, 0.16);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        poseStack.m_85841_(0.8f, -0.8f, -0.8f);
        poseStack.m_252880_(0.1f, -0.1f, -0.08f);
    }

    /**
     * Copies the sixteen fields element by element, m00 through m33 in the same order, with no
     * transpose, so both types must use the same element layout.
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
