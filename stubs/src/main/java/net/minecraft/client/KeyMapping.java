package net.minecraft.client;

/**
 * Stand-in for Minecraft's KeyMapping: counts presses until they are consumed.
 */
public class KeyMapping {
    private int clickCount;

    /** A press of the key, as the keyboard handler reports it. */
    public void click() {
        clickCount++;
    }

    public boolean m_90857_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
