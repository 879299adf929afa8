package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Stand-in for Epic Fight's PlayerPatch: whether the player is in battle (Epic Fight) mode.
 */
public abstract class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private boolean epicFightMode;

    protected PlayerPatch(T original) {
        super(original);
    }

    public boolean isEpicFightMode() {
        return epicFightMode;
    }

    public void setEpicFightMode(boolean epicFightMode) {
        this.epicFightMode = epicFightMode;
    }
}
