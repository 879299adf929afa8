package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for Minecraft's HumanoidModel.
 */
public class HumanoidModel<T extends LivingEntity> implements ArmedModel {
}
