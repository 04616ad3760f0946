/*
 * Holds one entry of sendQueue or incomingQueue: a packet, its peer address and an urgent flag.
 * packet is not final because the decrypt worker replaces it with the plaintext.
 */
package app.header;

import app.buffer.PacketReader;

import java.net.InetSocketAddress;

public final class QueuedPacket {
    /**
     * The encrypt and decrypt workers compare taken entries with this one by identity and stop
     * before touching its null fields.
     */
    public static final QueuedPacket SENTINEL = new QueuedPacket((InetSocketAddress)null, (PacketReader)null, false);
    public final InetSocketAddress address;
    public PacketReader packet;
    public final boolean urgent;

    public QueuedPacket(InetSocketAddress address, PacketReader packet, boolean urgent) {
        this.address = address;
        this.packet = packet;
        this.urgent = urgent;
    }
}
