package net.minecraftforge.fml;

/**
 * Stand-in for Forge's LogicalSide: whether code runs as the client or as the server.
 */
public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
