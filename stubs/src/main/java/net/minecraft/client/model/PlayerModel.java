package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for Minecraft's PlayerModel.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
}
