/*
 * Starts with no mods loaded until set runs.
 */
package net.minecraftforge.fml;

import java.util.Set;

/**
 * Stand-in for Forge's ModList: the mods that were loaded.
 */
public class ModList {
    private static ModList instance = new ModList(Set.of());

    private final Set<String> modIds;

    ModList(Set<String> modIds) {
        this.modIds = modIds;
    }

    static void set(Set<String> modIds) {
        instance = new ModList(modIds);
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
