/*
 * Declares a client config spec with one boolean under a "holster" section, built once in the
 * static initializer; ShieldRenderManager wraps its get() in a try/catch and falls back to normal
 * rendering on error.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight;

import net.minecraftforge.common.ForgeConfigSpec;

public class ConfigClient {

    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<Boolean> ALT_SHIELD_HOLSTER;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("holster");

        // Defaults to true, so the alternate holster is on unless the config turns it off.
        ALT_SHIELD_HOLSTER = builder.comment("Use Alt Shield Holster")
                .define("Instead of Holstering the Shield in the Hotbar, It Will instead Holster The Shieled In The Offhand when appropriate", true);

        builder.pop();
        SPEC = builder.build();
    }
}
