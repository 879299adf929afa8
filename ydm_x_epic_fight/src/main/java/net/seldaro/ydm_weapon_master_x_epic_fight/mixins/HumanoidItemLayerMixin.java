/*
 * Cancels the HumanoidItemLayer render for players that carry an Epic Fight player patch, so that
 * layer draws nothing for them. With ClientConfig.enableOriginalModel false it cancels in every
 * case, and with it true it cancels only while the patch is in Epic Fight mode. Non-player
 * entities, and players without the capability, render as usual.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight.mixins;

import com.minecraftserverzone.weaponmaster.itemlayers.HumanoidItemLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.config.ClientConfig;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mixin(value = HumanoidItemLayer.class, remap = false)
public class HumanoidItemLayerMixin<T extends LivingEntity, M extends HumanoidModel<T> & ArmedModel> {

    /**
     * Injecting at HEAD with cancellable set lets ci.cancel() skip the whole original render
     * method.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true, remap = false)
    public void onRender(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (entity instanceof Player player) {
            // With no entity patch present the lambda never runs, so the layer renders normally.
            player.getCapability(EpicFightCapabilities.CAPABILITY_ENTITY).ifPresent((EntityPatch cap) -> {
                if (cap instanceof PlayerPatch<?> patch) {
                    if(patch.isEpicFightMode() && ClientConfig.enableOriginalModel){
                        ci.cancel();
                    }

                    if(!ClientConfig.enableOriginalModel){
                        ci.cancel();
                    }
                }
            });
        }
    }
}
