/*
 * Acts as a packet sink bound to one peer address: each packet it accepts is handed to the
 * session's dispatchPacket as though it had arrived from that address.
 */
package app.header;

import app.buffer.PacketReader;

import java.net.InetSocketAddress;

public final class AddressedSender implements PacketSink {
    public final NetSession connection;
    public final InetSocketAddress address;

    public AddressedSender(NetSession connection, InetSocketAddress address) {
        this.connection = connection;
        this.address = address;
    }

    @Override
    public final void accept(PacketReader packet) {
        this.connection.dispatchPacket(packet, this.address);
    }
}
