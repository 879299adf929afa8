package net.minecraft.network;

import java.nio.ByteBuffer;

/**
 * Stand-in for Minecraft's FriendlyByteBuf: the bytes of one network message.
 */
public class FriendlyByteBuf {
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);
    private int readerIndex;

    public FriendlyByteBuf writeInt(int value) {
        bytes.putInt(value);
        return this;
    }

    public int readInt() {
        int value = bytes.getInt(readerIndex);
        readerIndex += Integer.BYTES;
        return value;
    }
}
