/*
 * Applies the arm joint's pose (Arm_R for main hand, else Arm_L) between push and pop, then draws
 * in the matching third-person hand context.
 */
package yesman.epicfight.client.renderer.patched.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Stand-in for Epic Fight's shield renderer: draws a held shield at its arm's joint.
 */
public class RenderShield {
    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entitypatch, InteractionHand hand, OpenMatrix4f[] poses, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        boolean mainHand = hand == InteractionHand.MAIN_HAND;
        poseStack.m_85836_();
        poseStack.m_252931_(poses[entitypatch.getArmature().searchJointByName(mainHand ? "Arm_R" : "Arm_L").getId()].toJoml());
        Minecraft.m_91087_().m_91291_().m_269128_(stack, mainHand ? ItemDisplayContext.THIRD_PERSON_RIGHT_HAND : ItemDisplayContext.THIRD_PERSON_LEFT_HAND,
                packedLight, OverlayTexture.f_118083_, poseStack, buffer, entitypatch.getOriginal().m_9236_(), 0);
        poseStack.m_85849_();
    }
}
