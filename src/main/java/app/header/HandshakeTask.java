/*
 * Completes the key exchange once the peer's attributes are known and moves the session into its
 * encrypted phase. It acts only in state 2, with a local key pair and no session key yet. It
 * derives an AES key by ECDH from the local private key and the peer's X.509-encoded EC public
 * key, and sets state 3. It then starts the four packet workers and the 100 ms re-send timer, and
 * sends a -5 packet with this side's magic number and the match id to each endpoint the peer
 * lists.
 */
package app.header;

import android.os.SystemClock;

import app.buffer.PacketWriter;
import app.emoji.Engine;

import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;
import com.taltabex.aeaeaengine.services.UserAttributes;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

public final class HandshakeTask implements Runnable {
   public final NetSession connection;
    public final UserAttributes userAttributes;
    public final boolean isInitiator;

    public HandshakeTask(NettyLocalNet connection, UserAttributes userAttributes, boolean isInitiator) {
        this.connection = connection;
        this.userAttributes = userAttributes;
        this.isInitiator = isInitiator;
    }

    @Override
    public final void run() {
        NetSession conn = this.connection;
        UserAttributes pInfo = this.userAttributes;
        boolean initiator = this.isInitiator;
        if (conn.state == 2) {
            byte[] pubKeyBytes = pInfo.getPublicKey();
            // Once sessionKey is set, a later run does nothing, so the workers are not started
            // twice.
            if (conn.keyPair != null && conn.sessionKey == null) {
                byte[] secretBytes = new byte[0];

                try {
                    X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(pubKeyBytes);
                    KeyFactory keyFactory = KeyFactory.getInstance("EC");
                    PublicKey peerPub = keyFactory.generatePublic(pubSpec);
                    KeyAgreement ka = KeyAgreement.getInstance("ECDH");
                    ka.init(conn.keyPair.getPrivate());
                    ka.doPhase(peerPub, true);
                    // The raw shared secret becomes the AES key directly, so the key length
                    // follows the size of the secret the agreement produces.
                    secretBytes = ka.generateSecret();
                    conn.sessionKey = new SecretKeySpec(secretBytes, "AES");
                } catch (Exception e) {
                    // A bad peer key or a failed agreement leaves the session with no key and
                    // still in state 2.
                    conn.sessionKey = null;
                    return;
                } finally {
                    // SecretKeySpec keeps its own copy of the bytes, so wiping this array leaves
                    // the key intact.
                    Arrays.fill(secretBytes, (byte)0);
                }

                conn.state = 3;
                conn.peerInfo = pInfo;
                // ready is true only on the side that started the exchange.
                conn.ready = initiator;
                conn.pendingRequest = Integer.MAX_VALUE;
                Engine.clock.getClass();
                // Records the uptime at which the session became keyed.
                conn.stableSince = SystemClock.uptimeMillis();
                NettyLocalNet netChan = (NettyLocalNet)conn;

                // Four workers start: encrypt, decrypt, compress and decompress, in that order,
                // and the timer that re-sends unacknowledged requests.
                conn.connectTask = conn.scheduler.submit(new ConnectionTask(netChan, 4));
                conn.handshakeTask = conn.scheduler.submit(new ConnectionTask(netChan, 5));
                conn.receiveTask = conn.scheduler.submit(new ConnectionTask(netChan, 6));
                conn.sendTask = conn.scheduler.submit(new ConnectionTask(netChan, 7));
                conn.timeoutTask = conn.scheduler.scheduleWithFixedDelay(new ConnectionTask(netChan, 8),
                        100L, 100L, TimeUnit.MILLISECONDS);
                byte[] idBytes = conn.peerInfo.getMatchId().getBytes(StandardCharsets.UTF_8);
                // 8-byte magic number, 2-byte id length, then the match id
                int packetLength = 8 + idBytes.length + 2;
                PacketWriter prPkt = new PacketWriter((byte)-5, packetLength);
                prPkt.writeLong3(UserAttributes.getMyMagicNumber());
                prPkt.writeShort2((short)idBytes.length);
                prPkt.writeRawBytes(idBytes);

                ListIterator peerEndPoints = conn.peerInfo.getEndPoints();

                // The same packet object is sent to every listed endpoint, in iterator order.
                while(peerEndPoints.hasNext()) {
                    InetSocketAddress remoteAddr = (InetSocketAddress)peerEndPoints.next();
                    conn.sendTo(remoteAddr, prPkt, false, false);
                }
            }
        }
    }
}
