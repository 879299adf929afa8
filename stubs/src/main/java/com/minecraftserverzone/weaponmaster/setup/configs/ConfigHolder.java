package com.minecraftserverzone.weaponmaster.setup.configs;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Stand-in for Weapon Master's config: whether each of its 14 slots is drawn, all on by default.
 * Weapon Master is no mod of this host, so its config is held in memory.
 */
public class ConfigHolder {
    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
        COMMON_SPEC.setConfig(CommentedConfig.inMemory());
    }

    public static class Common {
        public final ForgeConfigSpec.BooleanValue[] TOGGLE_SLOT_MODEL = new ForgeConfigSpec.BooleanValue[14];

        Common(ForgeConfigSpec.Builder builder) {
            for (int i = 0; i < TOGGLE_SLOT_MODEL.length; i++) {
                TOGGLE_SLOT_MODEL[i] = builder.define("toggle_slot_model_" + i, true);
            }
        }
    }
}
