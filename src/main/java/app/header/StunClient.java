package app.header;

import android.os.SystemClock;

import app.emoji.Engine;

import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;

import io.netty.channel.DefaultAddressedEnvelope;

import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashSet;

public final class StunClient {
    /**
     * Public STUN hosts, passed in by callers; this class reads only the array it is given.
     */
    public static final String[] STUN_SERVERS = new String[]{"stun.l.google.com", "stun1.l.google.com", "stun2.l.google.com", "stun3.l.google.com", "stun4.l.google.com", "stun.freeswitch.org", "stun.voip.blackberry.com", "stun.epygi.com", "stun.phone.com", "stun.sip.us", "stun.sonetel.com", "stun.sonetel.net", "stun.zadarma.com", "stun.linphone.org", "stun.avigora.fr", "stun.ippi.fr", "stun.solcon.nl", "stun.voipgate.com", "stun.dcalling.de", "relay.webwormhole.io", "stun.voys.nl", "stun.it1.hr", "stun.ipfire.org", "stun.antisip.com", "stun.bluesip.net", "stun.mywatson.it", "stun.siplogin.de", "stun.nextcloud.com", "stun.cope.es", "stun.sippeer.dk", "stun.sma.de", "stun.sipnet.ru", "stun.netgsm.com.tr", "stun.annatel.net", "stun.sipnet.net", "stun.miwifi.com", "stun.hoiio.com", "stun.uls.co.za"};
    public final String[] servers;
    public volatile boolean running = false;
    /**
     * Collects the mapped addresses read from binding responses; it is a set, so repeats are
     * ignored.
     */
    public final HashSet<InetSocketAddress> knownServers = new HashSet<>();
    public InetSocketAddress serverAddress = null;
    public short sentCount = 0;
    public short failCount = 0;
    public long lastSentTime = 0;
    public Header stunRequest;

    public StunClient(String[] stringArray) {
        this.servers = stringArray;
    }

    /**
     * Builds a binding request with a fresh 12-byte random transaction id and keeps it in
     * stunRequest, so handleIncoming can discard responses that do not match. It is sent to
     * serverAddress only while the network is active; send errors are ignored.
     */
    public final void sendBindingRequest() {
        this.lastSentTime = SystemClock.uptimeMillis();
        Header stunMessage = new Header();
        byte[] byArray = new byte[20 + Header.HEADER.length];
        stunMessage.data = byArray;
        // Bytes 0 and 1 give type 0x0001, a binding request; bytes 2 and 3 give the body length,
        // and the Header.HEADER bytes follow the 20-byte header.
        byArray[1] = 1;
        byArray[2] = (byte)(Header.HEADER.length >> 8);
        byArray[3] = (byte)Header.HEADER.length;
        byArray[4] = Header.MAGIC[0];
        byArray[5] = Header.MAGIC[1];
        byArray[6] = Header.MAGIC[2];
        byArray[7] = Header.MAGIC[3];
        System.arraycopy(Header.HEADER, 0, byArray, 20, Header.HEADER.length);
        byte[] byArray2 = new byte[12];
        new SecureRandom().nextBytes(byArray2);
        System.arraycopy(byArray2, 0, byArray, 8, 12);
        this.stunRequest = stunMessage;
        InetSocketAddress inetSocketAddress = this.serverAddress;
        NettyLocalNet net = Engine.network;
        if (net.isActive()) {
            try {
                net.datagramChannel.write(new DefaultAddressedEnvelope(stunMessage, inetSocketAddress));
                SystemClock.uptimeMillis();
            }
            catch (Exception exception) {
            }
        }
    }

    public final void reset() {
        // Does nothing unless running, so a second call leaves the state untouched.
        if (!this.running) return;
        this.running = false;
        this.knownServers.clear();
        this.serverAddress = null;
        this.stunRequest = null;
    }
}
