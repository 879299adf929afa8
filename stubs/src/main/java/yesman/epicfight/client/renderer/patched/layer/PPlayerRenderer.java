/*
 * Matches each vanilla layer by exact class in patchedLayers and renders each match with standing
 * poses and zero bob and rotations, then draws an offhand shield; a later addPatchedLayer for a
 * class replaces the earlier one.
 */
package yesman.epicfight.client.renderer.patched.layer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ShieldItem;

import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.item.RenderShield;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

/**
 * Stand-in for Epic Fight's player renderer: in place of each vanilla layer that has a patched
 * layer registered for its class, draws the patched one with the armature's poses; then draws a
 * shield held in the offhand.
 */
public class PPlayerRenderer {
    public final Map<Class<?>, ModelRenderLayer<?, ?, ?, ?, ?>> patchedLayers = new LinkedHashMap<>();
    private final RenderShield shieldRenderer = new RenderShield();

    public void addPatchedLayer(Class<?> originalLayerClass, ModelRenderLayer<?, ?, ?, ?, ?> patchedLayer) {
        patchedLayers.put(originalLayerClass, patchedLayer);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(AbstractClientPlayer player, AbstractClientPlayerPatch<AbstractClientPlayer> patch, PlayerRenderer original, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float partialTicks) {
        OpenMatrix4f[] poses = patch.getArmature().getPoseMatrices();
        for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : original.layers) {
            ModelRenderLayer patchedLayer = patchedLayers.get(layer.getClass());
            if (patchedLayer != null) {
                patchedLayer.renderLayer(patch, player, layer, poseStack, buffer, packedLight, poses, 0, 0, 0, partialTicks);
            }
        }
        if (player.m_21206_().m_41720_() instanceof ShieldItem) {
            shieldRenderer.renderItemInHand(player.m_21206_(), patch, InteractionHand.OFF_HAND, poses, buffer, poseStack, packedLight, partialTicks);
        }
    }
}
