/*
 * Acts as a sink that puts each packet on the session's sendQueue for the encrypt worker, tagged
 * with a fixed peer address. An urgent sender pushes to the head, so its packets leave before
 * anything already waiting and go out with header -9. Other senders append to the tail, keeping
 * arrival order.
 */
package app.header;

import app.buffer.PacketReader;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingDeque;

public final class QueuedSender implements PacketSink {
    public final NetSession connection;
    public final boolean urgent;
    public final InetSocketAddress address;

    public QueuedSender(NetSession connection, boolean urgent, InetSocketAddress address) {
        this.connection = connection;
        this.urgent = urgent;
        this.address = address;
    }

    @Override
    public final void accept(PacketReader packet) {
        LinkedBlockingDeque q = this.connection.sendQueue;
        boolean urgent = this.urgent;
        InetSocketAddress addr = this.address;
        if (urgent) {
            q.offerFirst(new QueuedPacket(addr, packet, true));
        } else {
            q.offerLast(new QueuedPacket(addr, packet, false));
        }
    }
}
