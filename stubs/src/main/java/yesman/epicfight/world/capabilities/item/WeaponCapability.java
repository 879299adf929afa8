package yesman.epicfight.world.capabilities.item;

/**
 * Stand-in for Epic Fight's WeaponCapability: the capability of a weapon.
 */
public class WeaponCapability extends CapabilityItem {
    public WeaponCapability(WeaponCategory category, Style style) {
        super(category, style);
    }
}
