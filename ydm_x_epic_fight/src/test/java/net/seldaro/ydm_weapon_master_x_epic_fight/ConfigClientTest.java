/*
 * Checks that starting the client writes the client config file with the holster section and its
 * offhand-shield option set to true, and that an edited file is read back on the next start.
 */
package net.seldaro.ydm_weapon_master_x_epic_fight;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigClientTest {
    @Test
    void theClientConfigFileIsWrittenWithItsDefaultAndReadBack(@TempDir Path gameDir) throws Exception {
        Minecraft.start(gameDir, YdmWeaponMasterXEpicFight.MOD_ID);
        Path file = gameDir.resolve("config/ydm_x_epic_fight-client.toml");
        String toml = Files.readString(file);
        assertTrue(toml.startsWith("[holster]"));
        assertTrue(toml.contains("\"Instead of Holstering the Shield in the Hotbar, It Will instead Holster The Shieled In The Offhand when appropriate\" = true"));
        assertTrue(ConfigClient.ALT_SHIELD_HOLSTER.get());

        // Turning every "= true" into false and restarting shows that the value comes from the
        // file, not from the default.
        Files.writeString(file, toml.replace("= true", "= false"));
        Minecraft.start(gameDir, YdmWeaponMasterXEpicFight.MOD_ID);
        assertFalse(ConfigClient.ALT_SHIELD_HOLSTER.get());
    }
}
