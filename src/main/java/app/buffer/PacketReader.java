/*
 * Reads a packet while keeping its 3-byte header out of view: the constructor starts the cursor at
 * 3, and seek and position add or subtract 3, so callers work in payload offsets.
 */
package app.buffer;

import java.util.ArrayList;

// Packets start with a 3-byte header: type, then the little-endian payload length
public class PacketReader extends BinaryBuffer {

    public static PacketReader withType(byte type) {
        return new PacketReader(new byte[]{type, 0, 0});
    }

    public PacketReader(byte[] raw) {
        super(raw);
        new ArrayList<>();
        this.cursor = 3;
    }

    @Override // app.stream.Cursor
    public final void seek(int position) {
        // Accepts payload offsets from -3 up to the array length minus 3; -3 reaches the first
        // header byte.
        final int target = position + 3;
        if (target < 0 || target > ((byte[]) this.data).length) {
            throw new IndexOutOfBoundsException();
        }
        this.cursor = target;
    }

    @Override // app.buffer.BinaryBuffer, app.stream.Cursor
    public final int position() {
        return this.cursor - 3;
    }

    public final short payloadLength() {
        byte[] raw = (byte[]) this.data;
        final int maskA = raw[1] & 255;
        final int maskB = (raw[2] & 255) << 8;
        return (short) (maskA | maskB);
    }
}
