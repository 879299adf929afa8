package net.minecraftforge.fml.config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Stand-in for Forge's ModConfig: a mod's config spec and the TOML file it is read from.
 */
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /** Reads the file, puts in the defaults of keys it lacks (all of them when it is absent) and writes it back. */
    public void load(Path configDir) throws Exception {
        Path file = configDir.resolve(getFileName());
        Files.createDirectories(configDir);
        CommentedFileConfig config = CommentedFileConfig.of(file, TomlFormat.instance());
        if (Files.exists(file)) {
            config.load();
        }
        spec.setConfig(config);
        config.save();
    }
}
