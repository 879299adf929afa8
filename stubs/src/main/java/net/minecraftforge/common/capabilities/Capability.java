package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/**
 * Stand-in for Forge's Capability: a key for one type of data an object may carry.
 */
public class Capability<T> {
    private boolean registered;

    void markRegistered() {
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }

    /** The instance when this capability is the one asked for, else empty. */
    public <R> LazyOptional<R> orEmpty(Capability<R> asked, LazyOptional<T> instance) {
        return this == asked ? instance.cast() : LazyOptional.empty();
    }
}
