/*
 * getStyle ignores its patch and returns the fixed style; of the styles, only TWO_HAND disallows
 * the offhand.
 */
package yesman.epicfight.world.capabilities.item;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Stand-in for Epic Fight's CapabilityItem: an item's weapon category and the style it is held in.
 */
public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem(WeaponCategories.NOT_WEAPON, Styles.COMMON);

    private final WeaponCategory category;
    private final Style style;

    public CapabilityItem(WeaponCategory category, Style style) {
        this.category = category;
        this.style = style;
    }

    public Style getStyle(LivingEntityPatch<?> entitypatch) {
        return style;
    }

    public WeaponCategory getWeaponCategory() {
        return category;
    }

    public enum WeaponCategories implements WeaponCategory {
        NOT_WEAPON, SWORD, GREATSWORD, PICKAXE, SHOVEL, HOE
    }

    public enum Styles implements Style {
        COMMON(true), ONE_HAND(true), TWO_HAND(false);

        private final boolean canUseOffhand;

        Styles(boolean canUseOffhand) {
            this.canUseOffhand = canUseOffhand;
        }

        @Override
        public boolean canUseOffhand() {
            return canUseOffhand;
        }
    }
}
