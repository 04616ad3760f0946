/*
 * Pairs a packet with the sink that receives it after the compress or decompress worker has
 * processed it; retryQueue and deferredQueue hold these pairs.
 */
package app.header;

import app.buffer.PacketReader;

public final class PendingPacket {
    public final PacketReader packet;
    public final PacketSink sink;

    public PendingPacket(PacketReader packet, PacketSink sink) {
        this.packet = packet;
        this.sink = sink;
    }
}
