/*
 * Draws a player's unselected hotbar weapons, first hotbar banner and shield as holstered models
 * on Epic Fight's animated skeleton. renderLayer collects per-slot settings, from client config
 * and statics for the local player or from synced PlayerData for anyone else, parses them, finds
 * the shield and banner slots, then passes each drawable stack to one of three render methods.
 * Each render method scopes its work on the shared PoseStack and anchors at a joint pose chosen by
 * getJointMatrix. It then layers slot offsets, crowding shifts from hasItems and hasEquipments
 * applied by move, rotations, scale and a per-type transform before drawing.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight.client.layers;

import com.minecraftserverzone.weaponmaster.itemlayers.HumanoidItemLayer;
import com.minecraftserverzone.weaponmaster.setup.configs.ConfigHolder;
import com.minecraftserverzone.weaponmaster.setup.events_on_client.ClientOnlyForgeSetup;
import com.minecraftserverzone.weaponmaster.setup.playerdata.IPlayerData;
import com.minecraftserverzone.weaponmaster.setup.playerdata.PlayerData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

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
import net.minecraftforge.fml.ModList;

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
 * Epic Fight model layer for client players; it is built with the humanoid mesh accessor and keeps
 * no state of its own, so every frame rebuilds all parsed settings from scratch.
 */
@OnlyIn(Dist.CLIENT)
public class WeaponMasterEpicFightLayer extends ModelRenderLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>, HumanoidMesh> {
	
	public WeaponMasterEpicFightLayer(AssetAccessor<HumanoidMesh> mesh) {
		super(mesh);
	}
	
	/**
	 * Draws the banner first, then the shield, then the remaining hotbar slots; the light argument
	 * is ignored in favour of a value looked up from the player's own level.
	 */
	@Override
	protected void renderLayer(AbstractClientPlayerPatch<AbstractClientPlayer> patch, AbstractClientPlayer player, @Nullable RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parentLayer, PoseStack poseStack,
		    MultiBufferSource buffer, int light, OpenMatrix4f[] poses, float limbSwing, float limbSwingAmount,
		    float partialTicks, float ageInTicks) {
        // Does nothing at all while either of these two mod ids is loaded.
        if (ModList.get().isLoaded("epic_fight_combat_hotbar")) {
		    return;
		}
        if (ModList.get().isLoaded("woh")) {
		    return;
		}
		// Another player is drawn only when its synced data has every array and string read below;
		// the local player skips this check because its values come from local config and statics.
		if(!(player instanceof LocalPlayer) && (((IPlayerData)player).getPlayerData() == null || ((IPlayerData)player).getPlayerData().inventory == null || ((IPlayerData)player).getPlayerData().inventory.length < 9 || 
				((IPlayerData)player).getPlayerData().toggleSlots == null || ((IPlayerData)player).getPlayerData().toggleSlots.length < 10 || 
				((IPlayerData)player).getPlayerData().mover == null || ((IPlayerData)player).getPlayerData().positions == null || ((IPlayerData)player).getPlayerData().rotations == null || 
				((IPlayerData)player).getPlayerData().scale == null)) {
		    return;
		}
		
        int currentLightLevel = LevelRenderer.m_109541_(player.m_9236_(), player.m_20183_());
		
		String[] moveSlots;
		int[] slotPositions;
		int[] slotRotations;
		int[] scale;
		String slotAttachmentRaw;
		int selectedSlot;
		int[] toggleSlots;
		
		// The local player's own layout comes from the client statics, so edits show without
		// waiting for a sync.
		if (player instanceof LocalPlayer) {
			moveSlots = ClientOnlyForgeSetup.slotMover.split("_");
			slotPositions = ClientOnlyForgeSetup.slotPositions;
			slotRotations = ClientOnlyForgeSetup.slotRotations;
			scale = ClientOnlyForgeSetup.scale;
			slotAttachmentRaw = ClientOnlyForgeSetup.slotAttachment;
			selectedSlot = player.m_150109_().f_35977_;
			// Fourteen flags as 1 or 0: indexes 0 to 8 gate the hotbar slots, 9 gates the shield
			// and 10 gates the banner.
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
			// Remote players use the last synced PlayerData, including its selectedSlot, in place
			// of a live inventory.
			PlayerData data = ((IPlayerData)player).getPlayerData();
			moveSlots = data.mover.split("_");
			slotPositions = data.positions;
			slotRotations = data.rotations;
			scale = data.scale;
			slotAttachmentRaw = data.slotAttachments;
			selectedSlot = data.selectedSlot;
			toggleSlots = data.toggleSlots;
		}
		
		// The mover string must split on "_" into at least 13 entries; each entry splits on ";"
		// into trigger words, an axis letter and a sign, read by hasItems, hasEquipments and move.
		String[][] moveTypes = new String[13][];
		for (int i = 0; i < 13; i++) {
			moveTypes[i] = moveSlots[i].split(";");
		}
		
		// Entries are "a-b" pairs separated by commas, and only the part after "-" picks the
		// joint; slots past the parsed count keep null strings, which getJointMatrix catches and
		// sends to its Chest fallback.
		String[][] bodyattachment = new String[14][2];
		String[] bodyattachments = slotAttachmentRaw.split(",");
		for (int i = 0; i < 14 && i < bodyattachments.length; i++) {
			String[] parts = bodyattachments[i].split("-");
			// A pair with no "-" such as "head" gives [0] "head" and [1] "body", so the model
			// anchors on the torso.
			bodyattachment[i][0] = parts.length > 0 ? parts[0] : "body";
			bodyattachment[i][1] = parts.length > 1 ? parts[1] : "body";
		}
		
		ItemStack[] hotbarItems = new ItemStack[9];
		if (player instanceof LocalPlayer) {
			for (int i = 0; i < 9; i++) {
				hotbarItems[i] = player.m_150109_().m_8020_(i);
			}
		} else {
			PlayerData data = ((IPlayerData)player).getPlayerData();
			for (int i = 0; i < 9; i++) {
				// Null synced entries become ItemStack.f_41583_ so the type checks below never see
				// a null.
				hotbarItems[i] = data.inventory[i] != null ? data.inventory[i] : ItemStack.f_41583_;
			}
		}
		
		// Only the first shield and the first banner found are tracked; -1 means none, and a
		// second shield or banner is then skipped by the weapon loop only if it fails the
		// TieredItem test there.
		int shieldAt = -1;
		int bannerAt = -1;
		for (int i = 0; i < 9; i++) {
			ItemStack stack = hotbarItems[i];
			if (stack.m_41720_() instanceof ShieldItem && shieldAt == -1) {
				shieldAt = i;
			}
			if (stack.m_41720_() instanceof BannerItem && bannerAt == -1) {
				bannerAt = i;
			}
		}
		
	    // Runs before the alternate-holster override below, so the banner's crowding count still
	    // sees the real hotbar index of any shield.
	    if (bannerAt != -1 && selectedSlot != bannerAt && toggleSlots[10] == 1) {
		    ItemStack bannerStack = hotbarItems[bannerAt];
		    renderBanner(patch, player, bannerStack, poseStack, buffer, currentLightLevel, poses, 
		               bodyattachment, slotPositions, slotRotations, scale, moveTypes, 
		               selectedSlot, shieldAt, bannerAt, toggleSlots);
		}
		// 45 lies outside the hotbar range 0 to 8, so it marks an offhand-holstered shield and
		// matches no hotbar slot in the loop below.
		if (ConfigClient.ALT_SHIELD_HOLSTER.get()) {
		    shieldAt = 45;
		}
		
		// && binds tighter than ||, so the sentinel 45 always enters and skips the selected-slot
		// and toggle checks.
		if (shieldAt != -1 && selectedSlot != shieldAt && toggleSlots[9] == 1 || shieldAt == 45) {
			if (!ConfigClient.ALT_SHIELD_HOLSTER.get()) {
				ItemStack shieldStack = hotbarItems[shieldAt];
				renderShieldItem(patch, player, shieldStack, poseStack, buffer, currentLightLevel, poses, 
						   bodyattachment, slotPositions, slotRotations, scale, moveTypes, 
						   selectedSlot, shieldAt, bannerAt, toggleSlots);
			} else {
				// With the alternate holster on, nothing is drawn unless the offhand holds a
				// ShieldItem.
				if(player.m_21206_().m_41720_() instanceof ShieldItem) {
					ItemStack shieldStack = player.m_21206_();
					renderShieldItem(patch, player, shieldStack, poseStack, buffer, currentLightLevel, poses, 
							   bodyattachment, slotPositions, slotRotations, scale, moveTypes, 
							   selectedSlot, shieldAt, bannerAt, toggleSlots);
				}
			}
		}
		
		for (int slot = 0; slot < 9; slot++) {
			// Skips the held slot, the slot chosen for the shield and for the banner, and any slot
			// toggled off.
			if (slot == selectedSlot || slot == shieldAt || slot == bannerAt || toggleSlots[slot] == 0) continue;
			
			ItemStack stack = hotbarItems[slot];
			// Only non-empty TieredItem stacks that are not Equipable are holstered; every other
			// stack in the hotbar is ignored.
			if (stack.m_41619_() || !(stack.m_41720_() instanceof TieredItem) || stack.m_41720_() instanceof Equipable) {
				continue;
			}
			
			renderHotbarItem(patch, player, stack, slot, poseStack, buffer, currentLightLevel, poses, 
						   bodyattachment, slotPositions, slotRotations, scale, moveTypes, 
						   selectedSlot, shieldAt, bannerAt, toggleSlots);
		}
		
	}

	/**
	 * Draws the banner anchored to the joint named in attachment entry 10, with its settings read
	 * from triple 10 (indexes 30 to 32).
	 */
	private void renderBanner(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack bannerStack,
                            PoseStack poseStack, MultiBufferSource buffer, int light,
                            OpenMatrix4f[] poses, String[][] bodyattachment, int[] slotPositions,
                            int[] slotRotations, int[] scale, String[][] moveTypes,
                            int selectedSlot, int shieldAt, int bannerAt, 
                            int[] toggleSlots) {
	    int slot = 10;
	    // Paired with the call in the finally block, so every transform below stays local to this
	    // banner even if rendering throws.
	    poseStack.m_85836_();
	    
	    try {
	        // The joint pose is applied first, so all offsets that follow are measured in that
	        // joint's space.
	        OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
	        poseStack.m_252931_(convertToJomlMatrix(jointMatrix));
	        
	        // add holds per-item tweaks for this slot: [0..2] position, [3..5] rotation in
	        // degrees, [6] scale, each in the same units as the slot settings.
	        int[] add = HumanoidItemLayer.uniqueSettings(bannerStack, slot);
	        
	        // Settings are hundredths of a unit, so slotPositions[30] of 20 with add[0] of 5
	        // shifts 0.25.
	        poseStack.m_252880_(
	            (slotPositions[30] + add[0]) / 100.0F,
	            (slotPositions[31] + add[1]) / 100.0F,
	            (slotPositions[32] + add[2]) / 100.0F
	        );
	        
	        // Each other visible item named in this slot's trigger list pushes the banner 0.042
	        // further along the chosen axis, so two such items give 0.084.
	        float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042F;
		    move(poseStack, moveTypes, slot, moveBy);
		    // Worn armour adds a single fixed 0.038, however many listed pieces are present.
		    float moveByArmor = hasEquipments(player, moveTypes, slot) ? 0.038F : 0.0F;
		    move(poseStack, moveTypes, slot, moveByArmor);
	        
	        poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[30] + add[3]));
	        poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[31] + add[4]));
	        poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[32] + add[5]));
	        
	        // Fixed turns and offset after the user rotations, so user angles are measured before
	        // the banner is reoriented.
	        poseStack.m_252781_(Axis.f_252436_.m_252977_(180F));
	        poseStack.m_252781_(Axis.f_252403_.m_252977_(180F));
	        
	        poseStack.m_85837_(0.0, 0.6D, -0.3D);
	        
	        // A scale setting of 10 with add[6] of 0 gives 0.10001, for a final factor of 0.85001
	        // on each axis.
	        float scalePlus = (scale[slot] + 0.001F + add[6]) / 100.0F;
	        float baseScale = 0.75F;
	        poseStack.m_85841_(
	            baseScale + scalePlus,
	            baseScale + scalePlus,
	            baseScale + scalePlus
	        );
	        
	        // ItemDisplayContext.NONE draws the banner with no hand-specific display transform.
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
	        poseStack.m_85849_();
	    }
	}
	
	/**
	 * Draws a shield, from a hotbar slot or from the offhand, anchored to the joint named in
	 * attachment entry 9, using settings triple 9 (indexes 27 to 29).
	 */
	private void renderShieldItem(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack shieldStack, 
            PoseStack poseStack, MultiBufferSource buffer, int light,
            OpenMatrix4f[] poses, String[][] bodyattachment, int[] slotPositions,
            int[] slotRotations, int[] scale, String[][] moveTypes,
            int selectedSlot, int shieldAt, int bannerAt, int[] toggleSlots) {
			int slot = 9;
			// Paired with the finally block, which restores the stack even when the draw throws.
			poseStack.m_85836_();
			
			try {
			OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
			poseStack.m_252931_(convertToJomlMatrix(jointMatrix));
			
			// Same seven-value layout of tweaks as for the banner, looked up for slot 9.
			int[] add = HumanoidItemLayer.uniqueSettings(shieldStack, slot);
			
			// Get slot positions (shield uses slot 9 data)
			poseStack.m_252880_(
			(slotPositions[27] + add[0]) / 100F,
			(slotPositions[28] + add[1]) / 100F,
			(slotPositions[29] + add[2]) / 100F
			);
			
			// Crowding shifts come before the rotations, so they follow the joint's axes rather
			// than the rotated shield.
			float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042F;
			move(poseStack, moveTypes, slot, moveBy);
			float moveByArmor = hasEquipments(player, moveTypes, slot) ? 0.038F : 0.0F;
			move(poseStack, moveTypes, slot, moveByArmor);
			
			// Small offset along z
			poseStack.m_85837_(0.0D, 0.0D, 0.015D);
			
			// Apply rotation
			poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[27] + add[3]));
			poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[28] + add[4]));
			poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[29] + add[5]));
			
			// Shield-specific transformation
			poseStack.m_85837_(0.30000001192092896D, 0.7D, 0.5D);
			
			// Scale calculation
			float scalePlus = (scale[slot] + 0.001F + add[6]) / 100F;
			// Smaller base than the banner's 0.75; a scale setting of 0 gives about 0.60001.
			float baseScale = 0.6F;
			poseStack.m_85841_(
			baseScale + scalePlus,
			baseScale + scalePlus,
			baseScale + scalePlus
			);
			
			// Shield rendering transformation
			poseStack.m_252880_(-0.25F, -0.375F, -0.625F);
			poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
			
			// Players missing from the map count as true.
			boolean shouldRenderShield = ShieldRenderManager.shouldRenderShieldMap.getOrDefault(player.m_20148_(), true);
			
			// With the alternate holster off the shield is always drawn; with it on, only while
			// the map holds false for this player.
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
	 * Draws one hotbar stack using the settings triple at slot*3, the scale entry and the
	 * attachment entry for that slot.
	 */
	private void renderHotbarItem(PlayerPatch<AbstractClientPlayer> patch, Player player, ItemStack stack, int slot,
                                PoseStack poseStack, MultiBufferSource buffer, int light,
                                OpenMatrix4f[] poses, String[][] bodyattachment, int[] slotPositions,
                                int[] slotRotations, int[] scale, String[][] moveTypes,
                                int selectedSlot, int shieldAt, int bannerAt, 
                                int[] toggleSlots) {
	
	Item item = stack.m_41720_();
	// Paired with the finally block, so the item-specific transforms never leak into the next
	// slot.
	poseStack.m_85836_(); 
	
	try {
	    OpenMatrix4f jointMatrix = getJointMatrix(poses, bodyattachment[slot][1], patch);
	    poseStack.m_252931_(convertToJomlMatrix(jointMatrix));
	
	    int[] add = HumanoidItemLayer.uniqueSettings(stack, slot);
	    
	    // Slot 4 reads slotPositions[12], [13] and [14]; a value of 30 plus add[0] of 0 shifts 0.3
	    // along the first axis.
	    poseStack.m_252880_(
	        (slotPositions[slot * 3] + add[0]) / 100F,
	        (slotPositions[slot * 3 + 1] + add[1]) / 100F,
	        (slotPositions[slot * 3 + 2] + add[2]) / 100F
	    );
	    
	    // The slot's own item is never counted, because hasItems skips the selected slot and the
	    // caller never passes it here.
	    float moveBy = hasItems(player, moveTypes, slot, selectedSlot, shieldAt, bannerAt, toggleSlots) * 0.042F;
	    move(poseStack, moveTypes, slot, moveBy);
	    float moveByArmor = hasEquipments(player, moveTypes, slot) ? 0.038F : 0.0F;
	    move(poseStack, moveTypes, slot, moveByArmor);
	    
	    poseStack.m_252781_(Axis.f_252529_.m_252977_(slotRotations[slot * 3] + add[3]));
	    poseStack.m_252781_(Axis.f_252436_.m_252977_(slotRotations[slot * 3 + 1] + add[4]));
	    poseStack.m_252781_(Axis.f_252403_.m_252977_(slotRotations[slot * 3 + 2] + add[5]));
	    
	    // A scale setting of 20 gives 1.20001 before the per-type transform applies its own
	    // factor.
	    float scalePlus = (scale[slot] + 0.001F + add[6]) / 100F;
	    float baseScale = 1.0F;
	    poseStack.m_85841_(baseScale + scalePlus, baseScale + scalePlus, baseScale + scalePlus);
	    
	    // Checked in this order and the first match wins, so a class that fits several branches
	    // gets the earliest transform.
	    if (item instanceof BowItem) {
	        applyBowTransform(poseStack);
	    } 
	    else if (item instanceof CrossbowItem) {
	        applyCrossbowTransform(poseStack);
	    }
	    else if (item instanceof TridentItem) {
	        applyTridentTransform(poseStack);
	    }
	    else if (item instanceof TieredItem && !(item instanceof Equipable)) {
	        applyTieredItemTransform(poseStack);
	    }
	    else {
	        applyDefaultTransform(poseStack);
	    }
	
	    // Drawn with the right-hand third-person display transform, on top of the stack built
	    // above.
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
	 * Counts how many items named in this slot's trigger list are visible, so each one can push
	 * the slot's model further out.
	 */
	private int hasItems(Player player, String[][] moveTypes, int slot, int selected, int shieldSlot, int bannerSlot, int[] toggleSlots) {
	    int i = 0;
	    for (int j = 0; j < 9; j++) {
	        // Digits 1-9 name hotbar slots 0-8 (j + 1). An entry whose [0] is "13shield" counts
	        // slots 0 and 2 plus the shield, when each is non-empty, not selected and toggled on.
	        // Another player's hotbar comes from its synced PlayerData, as in renderLayer.
	        ItemStack stack = player instanceof LocalPlayer ? player.m_150109_().m_8020_(j) : ((IPlayerData)player).getPlayerData().inventory[j];
	        // Remote stacks may be null, hence the null test before the empty test.
	        if (moveTypes[slot][0].contains(String.valueOf(j + 1)) && 
	            stack != null && !stack.m_41619_() && 
	            selected != j && 
	            toggleSlots[j] == 1) {
	            i++;
	        }
	    }
	    // The alternate holster's 45 counts only while the offhand holds a shield.
	    if(moveTypes[slot][0].contains("shield") && shieldSlot > -1 && (shieldSlot != 45 || player.m_21206_().m_41720_() instanceof ShieldItem) && selected != shieldSlot && toggleSlots[9] == 1) {
	    	i++;
	    }
	    // The banner counts only when it was found, is not held and is toggled on.
	    if(moveTypes[slot][0].contains("banner") && bannerSlot > -1 && selected != bannerSlot && toggleSlots[10] == 1) {
	    	i++;
	    }
	    return i;
	}
	
	/**
	 * Shifts along the axis letter in entry [1], negated when entry [2] is "-"; an axis letter
	 * other than x, y or z moves nothing.
	 */
	private void move(PoseStack matrixStack, String[][] moveTypes, int slot, float translation) {
		if (moveTypes[slot][2].equals("-")) {
			translation = -translation;
		}
		if (moveTypes[slot][1].equals("x")) {
			matrixStack.m_252880_(translation, 0F, 0F);
		} else if (moveTypes[slot][1].equals("y")) {
			matrixStack.m_252880_(0F, translation, 0F);
		} else if (moveTypes[slot][1].equals("z")) {
			matrixStack.m_252880_(0F, 0F, translation);
		}
	}
	
	/**
	 * True when any armour piece named in the trigger list is worn, checking armour indexes 3 down
	 * to 0 for "helm", "chest", "legs" and "boots".
	 */
	private boolean hasEquipments(Player player, String[][] moveTypes, int slot) {
		boolean move = false;
		if (moveTypes[slot][0].contains("helm") && !player.m_150109_().m_36052_(3).m_41619_()) {
			move = true;
		}
		if (moveTypes[slot][0].contains("chest") && !player.m_150109_().m_36052_(2).m_41619_()) {
			move = true;
		}
		if (moveTypes[slot][0].contains("legs") && !player.m_150109_().m_36052_(1).m_41619_()) {
			move = true;
		}
		if (moveTypes[slot][0].contains("boots") && !player.m_150109_().m_36052_(0).m_41619_()) {
			move = true;
		}
		return move;
	}
	
	/**
	 * Resolves an attachment word to a pose from this frame's array, trying the named joint, then
	 * Chest, then the first pose, then a unit-scale matrix.
	 */
	private OpenMatrix4f getJointMatrix(OpenMatrix4f[] poses, String attachmentPoint, PlayerPatch<AbstractClientPlayer> patch) {
	    try {
	        String jointName;
	        // Matching ignores case, so "RArm" and "rarm" both resolve to Arm_R.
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
	            case "rightarm":
	            case "rarm": 
	                jointName = "Arm_R"; 
	                break;
	            case "leftarm":
	            case "larm": 
	                jointName = "Arm_L"; 
	                break;
	            case "rightleg":
	            case "rleg": 
	                jointName = "Thigh_R"; 
	                break;
	            case "leftleg":
	            case "lleg": 
	                jointName = "Thigh_L"; 
	                break;
	            // Unknown words such as "back" fall back to the Chest joint.
	            default: 
	                jointName = "Chest";
	        }
	        
	        Armature armature = patch.getArmature();
	        if (armature != null) {
	            Joint joint = armature.searchJointByName(jointName);
	            if (joint != null) {
	                int jointId = joint.getId();
	                // A joint id outside the pose array is skipped rather than indexed, which
	                // leads to the fallbacks below.
	                if (jointId >= 0 && jointId < poses.length) {
	                    return poses[jointId];
	                }
	            }
	        }
	    } catch (Exception e) {
	        System.err.println("Error getting joint for attachment: " + attachmentPoint + " - " + e.getMessage());
	    }
	    
	    // Errors in this second lookup are swallowed, leaving the last-resort return.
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
	    
	    // With an empty pose array the item is drawn at the layer's base pose with unit scale.
	    return poses.length > 0 ? poses[0] : OpenMatrix4f.createScale(1.0F, 1.0F, 1.0F);
	}
	
	/**
	 * Fixed offsets, turns and mirrored scale that seat a bow on its joint; changing them affects
	 * bows only.
	 */
	private void applyBowTransform(PoseStack poseStack) {
	    poseStack.m_85837_(0.0, 0.35, 0.16);
	    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
	    poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
	    poseStack.m_85841_(0.8F, -0.8F, -0.8F);
	    poseStack.m_85837_(-0.05, 0.20, -0.07);
	    poseStack.m_252781_(Axis.f_252436_.m_252977_(97.0F));
	    poseStack.m_252781_(Axis.f_252403_.m_252977_(-6.0F));
	    poseStack.m_252781_(Axis.f_252529_.m_252977_(40.0F));
	}
	
	/**
	 * Same pattern as the bow, with a different angle set and shift for crossbows.
	 */
	private void applyCrossbowTransform(PoseStack poseStack) {
	    poseStack.m_85837_(-0.05, 0.35, 0.16);
	    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
	    poseStack.m_252781_(Axis.f_252403_.m_252977_(270.0F));
	    poseStack.m_85841_(0.8F, -0.8F, -0.8F);
	    poseStack.m_252880_(0.1F, -0.20F, 0.00F);
	    poseStack.m_252781_(Axis.f_252436_.m_252977_(0.0F));
	    poseStack.m_252781_(Axis.f_252403_.m_252977_(60.0F));
	    poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
	}
	
	/**
	 * Rotates first and then offsets, so the trident's offsets run along the already turned axes.
	 */
	private void applyTridentTransform(PoseStack poseStack) {
	    poseStack.m_252781_(Axis.f_252403_.m_252977_(140.0F));
	    poseStack.m_85837_(0.699999988079071D, 0.9D, 0.61D);
	    poseStack.m_85841_(0.9F, 0.9F, 0.9F);
	    poseStack.m_252880_(-0.45F, -1.07F, -0.535F);
	    poseStack.m_252781_(Axis.f_252436_.m_252977_(-60.0F));
	}
	
	/**
	 * Transform used for every holstered tiered weapon that reaches this branch.
	 */
	private void applyTieredItemTransform(PoseStack poseStack) {
	    poseStack.m_85837_(0.0, 0.0, 0.16);
	    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
	    poseStack.m_85841_(0.8F, -0.8F, -0.8F);
	    poseStack.m_85837_(0.0, -0.18, 0.0);
	    poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
	    poseStack.m_252781_(Axis.f_252529_.m_252977_(55.0F));
	}
	
	/**
	 * Used for any stack that matches none of the item types above.
	 */
	private void applyDefaultTransform(PoseStack poseStack) {
	    poseStack.m_85837_(0.0, 0.35, 0.16);
	    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
	    poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
	    poseStack.m_85841_(0.8F, -0.8F, -0.8F);
	    poseStack.m_252880_(0.1F, -0.10F, -0.08F);
	}
	
	/**
	 * Copies all sixteen fields name for name, m00 to m33, into the JOML constructor's parameters,
	 * so both matrices keep the same element order.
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
