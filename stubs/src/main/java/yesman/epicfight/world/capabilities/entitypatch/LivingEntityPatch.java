package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.model.Armature;

/**
 * Stand-in for Epic Fight's LivingEntityPatch: an animated body with the biped armature.
 */
public abstract class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    protected LivingEntityPatch(T original) {
        super(original);
    }

    public Armature getArmature() {
        return Armature.BIPED;
    }
}
