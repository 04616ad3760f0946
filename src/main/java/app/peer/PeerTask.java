package app.peer;

import app.buffer.PacketReader;
import app.header.NetSession;

import java.net.InetSocketAddress;

/**
 * Runs when our own announce comes back from one of the peer's endpoints: the path to that address
 * works both ways. The first such address becomes the session's peer address, and the first
 * reliable request goes out on it; once the peer acknowledges it the session moves to state 4.
 */
public final class PeerTask implements Runnable {
    public final NetSession connection;
    public final InetSocketAddress address;

    public PeerTask(NetSession connection, InetSocketAddress address, int mode) {
        this.connection = connection;
        this.address = address;
    }

    @Override
    public final void run() {
        NetSession conn = this.connection;
        // Echoes that arrive while the session is not in state 3 are dropped, so nothing here
        // changes once the session has moved on.
        if (conn.state != 3) {
            return;
        }
        // Only the first endpoint to echo becomes the peer address; later echoes leave it as it
        // is.
        if (conn.serverAddress == null) {
            conn.serverAddress = this.address;
        }
        // Later echoes from the peer's other endpoints find the request already out.
        if (conn.pendingRequest == Integer.MAX_VALUE) {
            // Integer.MAX_VALUE means no request yet; the value sendRequest returns replaces it,
            // so only one request goes out.
            conn.pendingRequest = conn.sendRequest(PacketReader.withType((byte)0), false);
        }
    }
}
