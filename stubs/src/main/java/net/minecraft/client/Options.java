package net.minecraft.client;

/**
 * Stand-in for Minecraft's Options: the nine hotbar key mappings.
 */
public class Options {
    public final KeyMapping[] f_92056_ = new KeyMapping[9];

    public Options() {
        for (int i = 0; i < f_92056_.length; i++) {
            f_92056_[i] = new KeyMapping();
        }
    }
}
