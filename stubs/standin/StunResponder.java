package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the public STUN servers (RFC 5389 Binding only), on this machine: each Binding
 * Request (type 0x0001 with the magic cookie) is answered with a Binding Success Response (0x0101)
 * carrying the same transaction id and the sender's address as XOR-MAPPED-ADDRESS. Everything else
 * is ignored.
 *
 * <p>Start: {@code java -cp <classes> standin.StunResponder [port [bind address]]} (3478 on
 * 127.0.0.1 by default), or {@link #start(InetSocketAddress)} from a test. The game asks it when
 * started with {@code -Daeaea.stunHost=127.0.0.1}.
 */
public final class StunResponder implements Runnable {
    private static final byte[] MAGIC_COOKIE = {0x21, 0x12, (byte) 0xA4, 0x42};

    private final DatagramSocket socket;

    private StunResponder(InetSocketAddress address) throws IOException {
        socket = new DatagramSocket(address);
    }

    public static StunResponder start(InetSocketAddress address) throws IOException {
        StunResponder responder = new StunResponder(address);
        Thread thread = new Thread(responder, "StunResponder");
        thread.setDaemon(true);
        thread.start();
        return responder;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3478;
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        StunResponder responder = new StunResponder(new InetSocketAddress(host, port));
        System.out.println("STUN stand-in on udp " + host + ":" + responder.port());
        responder.run();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1500];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] reply = answer(buffer, packet.getLength(), packet.getAddress(), packet.getPort());
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    static byte[] answer(byte[] request, int length, InetAddress sender, int port) {
        // Only the type and cookie are checked, and attributes are ignored, where an RFC 5389
        // server answers unknown comprehension-required attributes with a 420 error.
        if (length < 20 || request[0] != 0 || request[1] != 1) {
            return null;
        }
        for (int i = 0; i < 4; i++) {
            if (request[4 + i] != MAGIC_COOKIE[i]) {
                return null;
            }
        }
        byte[] address = sender.getAddress();
        int attributeLength = 4 + address.length;
        byte[] reply = new byte[20 + 4 + attributeLength];
        reply[0] = 0x01;
        reply[1] = 0x01;
        reply[2] = (byte) ((4 + attributeLength) >> 8);
        reply[3] = (byte) (4 + attributeLength);
        // magic cookie and transaction id, as in the request
        System.arraycopy(request, 4, reply, 4, 16);
        int at = 20;
        reply[at] = 0x00;
        reply[at + 1] = 0x20;
        reply[at + 2] = (byte) (attributeLength >> 8);
        reply[at + 3] = (byte) attributeLength;
        reply[at + 4] = 0;
        reply[at + 5] = (byte) (address.length == 4 ? 1 : 2);
        reply[at + 6] = (byte) ((port >> 8) ^ MAGIC_COOKIE[0]);
        reply[at + 7] = (byte) (port ^ MAGIC_COOKIE[1]);
        // the address is XORed with the cookie, and for IPv6 with the transaction id after it
        for (int i = 0; i < address.length; i++) {
            reply[at + 8 + i] = (byte) (address[i] ^ reply[4 + i]);
        }
        return reply;
    }
}
