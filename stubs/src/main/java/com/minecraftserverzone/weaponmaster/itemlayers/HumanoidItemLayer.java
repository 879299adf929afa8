/*
 * Draws each non-empty hotbar stack except the selected one, when its slot toggle is on, shifted
 * by that slot's three position values divided by 100, as a third-person right-hand item.
 */
package com.minecraftserverzone.weaponmaster.itemlayers;

import com.minecraftserverzone.weaponmaster.setup.configs.ConfigHolder;
import com.minecraftserverzone.weaponmaster.setup.events_on_client.ClientOnlyForgeSetup;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Weapon Master's layer on the vanilla player model: draws each hotbar stack other
 * than the selected one, for the slots toggled on, at the slot's position.
 */
public class HumanoidItemLayer<T extends LivingEntity, M extends HumanoidModel<T> & ArmedModel> extends RenderLayer<T, M> {
    /** Per-item position, rotation and scale additions; the stand-in adds nothing for any item. */
    public static int[] uniqueSettings(ItemStack stack, int slot) {
        return new int[7];
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!(entity instanceof Player player)) {
            return;
        }
        Inventory inventory = player.m_150109_();
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (slot == inventory.f_35977_ || stack.m_41619_() || !ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[slot].get()) {
                continue;
            }
            int[] positions = ClientOnlyForgeSetup.slotPositions;
            poseStack.m_85836_();
            poseStack.m_252880_(positions[slot * 3] / 100F, positions[slot * 3 + 1] / 100F, positions[slot * 3 + 2] / 100F);
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, packedLight, OverlayTexture.f_118083_, poseStack, buffer, player.m_9236_(), 0);
            poseStack.m_85849_();
        }
    }
}
