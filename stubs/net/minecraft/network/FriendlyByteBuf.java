// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

/** Written first, then read back from the start. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] bytes;
    private int position;

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            written.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write(value);
        return this;
    }

    public int m_130242_() {
        if (bytes == null) bytes = written.toByteArray();
        int value = 0;
        int shift = 0;
        byte next;
        // No five-byte cap here, unlike the real readVarInt.
        do {
            next = bytes[position++];
            value |= (next & 0x7F) << shift;
            shift += 7;
        } while ((next & 0x80) != 0);
        return value;
    }
}
