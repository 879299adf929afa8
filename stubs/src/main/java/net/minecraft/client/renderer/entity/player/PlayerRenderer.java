package net.minecraft.client.renderer.entity.player;

import java.util.List;

import com.minecraftserverzone.weaponmaster.itemlayers.HumanoidItemLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

/**
 * Stand-in for Minecraft's PlayerRenderer: the vanilla player model's layers, with Weapon Master's
 * HumanoidItemLayer added as Weapon Master adds it.
 */
public class PlayerRenderer {
    public final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = List.of(new HumanoidItemLayer<>());

    public void render(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : layers) {
            // Passes fixed limb, age and head values and partial tick 1, where Minecraft computes
            // them from the player.
            layer.render(poseStack, buffer, packedLight, player, 0, 0, 1, 0, 0, 0);
        }
    }
}
