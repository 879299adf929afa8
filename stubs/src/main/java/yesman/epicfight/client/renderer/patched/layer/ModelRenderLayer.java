package yesman.epicfight.client.renderer.patched.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

/**
 * Stand-in for Epic Fight's ModelRenderLayer: a layer drawn on the animated armature in place of a
 * vanilla layer, given the joints' poses.
 */
public abstract class ModelRenderLayer<E, T, M, R, AM> {
    /** The mesh the layer is drawn with; nothing here draws meshes. */
    public ModelRenderLayer(AssetAccessor<AM> mesh) {
    }

    protected abstract void renderLayer(T patch, E entity, R parentLayer, PoseStack poseStack, MultiBufferSource buffer, int packedLight, OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partialTicks);
}
