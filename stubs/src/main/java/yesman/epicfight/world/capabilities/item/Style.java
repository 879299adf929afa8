package yesman.epicfight.world.capabilities.item;

/**
 * Stand-in for Epic Fight's Style: how a weapon is held.
 */
public interface Style {
    boolean canUseOffhand();
}
