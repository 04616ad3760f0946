/*
 * Holds the inner packet of a -4 response, with the outer 3-byte header and the 4-byte request id
 * stripped, for delivery by update.
 */
package app.header;

import app.buffer.PacketReader;

import java.util.Arrays;

public final class ResponseBuffer {
    public final PacketReader packet;

    public ResponseBuffer(PacketReader packetReader) {
        this.packet = new PacketReader(Arrays.copyOfRange((byte[])packetReader.data, 7, ((byte[])packetReader.data).length));
        byte type = ((byte[])packetReader.data)[0];
    }
}
