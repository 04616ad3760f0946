/*
 * Builds the -4 frame for a tracked request: the request id followed by the inner packet with its
 * own 3-byte header, timestamped when built.
 */
package app.header;

import android.os.SystemClock;

import app.buffer.PacketReader;
import app.buffer.PacketWriter;

import java.net.InetSocketAddress;

public final class PendingRequest {
    public final InetSocketAddress address;
    public final PacketWriter frame;
    public boolean retransmit;
    public long sentAt;

    public PendingRequest(InetSocketAddress inetSocketAddress, PacketReader packetReader, int n) {
        this.address = inetSocketAddress;
        this.retransmit = false;
        // The payload is the 4-byte id plus the inner packet's 3-byte header and payload, so a
        // 10-byte payload gives 17.
        this.frame = new PacketWriter((byte)-4, 7 + packetReader.payloadLength());
        this.frame.writeInt2(n);
        PacketWriter packetWriter = this.frame;
        int n2 = 3 + packetReader.payloadLength();
        System.arraycopy((byte[])packetReader.data, 0, (byte[])packetWriter.data, packetWriter.cursor, n2);
        packetWriter.cursor += n2;
        this.sentAt = SystemClock.uptimeMillis();
    }
}
