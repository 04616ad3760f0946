/*
 * Runs a UDP session with a server or peer as a byte-valued state machine that update drives once
 * per frame. Incoming datagrams enter through handleIncoming, which in state 2 accepts only
 * discovery broadcasts, STUN responses and type -8 packets, and in later states only packets from
 * peerInfo's addresses; these go on to dispatchPacket, which queues, acknowledges, answers or
 * hands them to a registered handler. Outgoing packets pass through sendTo, which writes straight
 * to the datagram channel until sessionKey is set and afterwards queues them on sendQueue or
 * retryQueue. Request ids come from the shared RequestTracker; update releases buffered responses
 * in id order, runs the queued tasks, then applies the timers of the current state. disconnect
 * moves the session to state 5, and the state 5 branch of update later cancels the tasks and
 * empties the queues.
 */
package app.header;

import android.os.SystemClock;

import app.buffer.PacketReader;
import app.buffer.PacketWriter;
import app.emoji.Engine;
import app.game2.ScreenTransitionTask;
import app.core.listen.Updatable;
import app.gfx.Lifecycle;
import app.matchmaking.MatchmakingService;
import app.peer.PeerTask;

import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;
import com.taltabex.aeaeaengine.services.UserAttributes;

import io.netty.channel.DefaultAddressedEnvelope;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import javax.crypto.spec.SecretKeySpec;

public abstract class NetSession
implements Lifecycle, Updatable {
    /**
     * Set once in the static block from a float literal truncated to long.
     */
    public static final long TICK_PERIOD;
    public PacketWriter sendBuffer;
    public ScheduledExecutorService scheduler;
    public Future connectTask;
    public Future handshakeTask;
    public Future receiveTask;
    public Future sendTask;
    public ScheduledFuture timeoutTask;
    public ScheduledFuture tickTask;
    public KeyPair keyPair;
    public SecretKeySpec sessionKey;
    public long lastPingTime;
    public long nextProbeTime;
    public boolean ready;
    public boolean relayEnabled;
    public InetSocketAddress serverAddress;
    public UserAttributes peerInfo;
    public long lastBroadcastTime;
    /**
     * Ring of ten round-trip samples filled from keep-alive echoes in dispatchPacket; sampleIndex
     * is the slot overwritten next.
     */
    public final ConnectionStats[] rttSamples = new ConnectionStats[10];
    /**
     * Base for the millisecond offsets carried in keep-alive packets; round trips are measured
     * against the same base.
     */
    public long epochMillis = Long.MIN_VALUE;
    public long stateChangeTime = Long.MIN_VALUE;
    public long lastReceiveTime = Long.MIN_VALUE;
    /**
     * Set when the session enters state 4; in state 3 the session gives up 10 s after this value.
     */
    public long stableSince = Long.MIN_VALUE;
    /**
     * Milliseconds between keep-alives in state 4; reset to 500 on each entry to state 4.
     */
    public short pingInterval = 500;
    public boolean shuttingDown = false;
    /**
     * Values used here: 0 makes update do nothing, 2 and above counts as active, 3 waits for
     * pendingRequest to be acknowledged, 4 is connected, 5 tears down, -1 shuts down, -2 is
     * finished.
     */
    public volatile byte state = 0;
    public final ConcurrentLinkedQueue tasks = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue deferredPackets = new ConcurrentLinkedQueue();
    /**
     * Outgoing packets once a session key exists; priority packets go to the head, and disconnect
     * appends QueuedPacket.SENTINEL at the tail.
     */
    public final LinkedBlockingDeque sendQueue = new LinkedBlockingDeque();
    public final LinkedBlockingDeque incomingQueue = new LinkedBlockingDeque();
    /**
     * PendingPacket entries that pair a packet with the sink that will send it later.
     */
    public final LinkedBlockingDeque retryQueue = new LinkedBlockingDeque();
    public final LinkedBlockingDeque deferredQueue = new LinkedBlockingDeque();
    /**
     * Maps a packet type byte to the ScreenTransitionTask that dispatchPacket runs for it; the
     * lookup key is the boxed byte.
     */
    public final ConcurrentHashMap handlers = new ConcurrentHashMap();
    public final RequestTracker requests = new RequestTracker();
    public int sampleIndex = 0;
    /**
     * Id of the request whose acknowledgement moves state 3 to 4; Integer.MAX_VALUE means there is
     * none.
     */
    public int pendingRequest = Integer.MAX_VALUE;
    public final SecureRandom random = new SecureRandom();

    static {
        TICK_PERIOD = (long) 1.6666666E07F;
    }

    /**
     * Fills every slot so dispatchPacket can write count and value without null checks.
     */
    public NetSession() {
        int n = 0;
        while (n < this.rttSamples.length) {
            this.rttSamples[n] = new ConnectionStats();
            ++n;
        }
    }

    @Override
    public final void start() {
    }

    @Override
    public final void pause() {
    }

    /**
     * Creates a 256-bit EC key pair; on any exception keyPair is left null and false is returned.
     */
    public final boolean generateKeys() {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
            keyPairGenerator.initialize(256);
            this.keyPair = keyPairGenerator.generateKeyPair();
            return true;
        }
        catch (Exception exception) {
            this.keyPair = null;
            return false;
        }
    }

    public final boolean isActive() {
        // True in states 2 to 5, including while the session is tearing down.
        return this.state >= 2;
    }

    public final void disconnect() {
        // Only states 3 and 4 can disconnect, so a second call while already in state 5 does
        // nothing.
        if (this.state != 3 && this.state != 4) {
            return;
        }
        this.state = 5;
        // Clearing pendingRequest keeps the state 3 branch of update from promoting the session
        // after it has begun tearing down.
        this.pendingRequest = Integer.MAX_VALUE;
        this.sendToServer(PacketReader.withType((byte)-128), false, false);
        // The sentinels land at the tail, behind any packets already queued.
        this.incomingQueue.offerLast(QueuedPacket.SENTINEL);
        this.sendQueue.offerLast(QueuedPacket.SENTINEL);
    }

    public final boolean isConnected() {
        return this.state == 4;
    }

    public final boolean isClosed() {
        // Also true as soon as shuttingDown is set, before the teardown in update has run.
        return this.state <= -1 || this.shuttingDown;
    }

    public final void handleIncoming(PacketReader packetReader, InetSocketAddress inetSocketAddress) {
        // Nothing is accepted before state 2.
        if (this.state < 2) return;
        if (this.state == 2) {
            byte type = ((byte[])packetReader.data)[0];
            // A -1 discovery packet carries a peer's attributes; the session's own broadcasts are
            // dropped by comparing magic numbers, and a repeat from the same peer replaces its
            // entry. Parse failures are ignored.
            if (type == -1 && this.relayEnabled) {
                try {
                    UserAttributes userAttributes = new UserAttributes(packetReader, inetSocketAddress);
                    if (userAttributes.getMagicNumber() != UserAttributes.getMyMagicNumber() && userAttributes.isValid()) {
                        MatchmakingService.pendingRequests.put(userAttributes.getMagicNumber(), userAttributes);
                    }
                }
                catch (Exception exception) {
                }
            } else if (type == 1) {
                // A first byte of 1 starts a STUN binding success response (0x0101); it is used
                // only while the matchmaking StunClient is running and the magic cookie matches.
                Header response = new Header();
                response.data = (byte[])packetReader.data;
                StunClient stunClient = MatchmakingService.session;
                if (stunClient != null && stunClient.running) {
                    stunClient = MatchmakingService.session;
                    if (stunClient.running && response.hasMagic()) {
                        byte[] data = response.data;
                        int offset = 20;
                        // the transaction id has to match the last request sent
                        Header request = stunClient.stunRequest;
                        // With no stored request, the transaction id check is skipped.
                        if (request != null) {
                            for (int i = 8; i < 20; i++) {
                                if (response.data[i] != request.data[i]) {
                                    return;
                                }
                            }
                        }
                        InetSocketAddress[] mapped;
                        if (data[0] == 1 && data[1] == 1 && response.hasMagic()) {
                            // slot 0 takes the IPv4 address, slot 1 the IPv6 address
                            mapped = new InetSocketAddress[2];
                            boolean foundV4 = false;
                            boolean foundV6 = false;
                            int port = -1;
                            // Attributes start after the 20-byte header, each with a 2-byte type
                            // and a 2-byte length; one that runs past the end stops the walk. An
                            // attribute at offset 20 with length 8 moves the walk to offset 32.
                            while (offset + 4 <= data.length) {
                                int length = (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
                                if (offset + 4 + length > data.length) {
                                    break;
                                }
                                // Only types whose high byte is 0 are inspected, which covers
                                // 0x0001 and 0x0020.
                                if (data[offset] == 0) {
                                    byte attribute = data[offset + 1];
                                    // 0x01 MAPPED-ADDRESS, 0x20 XOR-MAPPED-ADDRESS
                                    if ((attribute == 1 || attribute == 32) && length >= 8) {
                                        // Byte offset+4 is reserved; family 1 is IPv4 and 2 is
                                        // IPv6, and only the first address of each family is kept,
                                        // so later ones get a null ip.
                                        byte family = data[offset + 5];
                                        boolean ipv4 = family == 1;
                                        byte[] ip;
                                        if (ipv4 && !foundV4) {
                                            ip = new byte[4];
                                        } else if (family == 2 && !foundV6) {
                                            ip = new byte[16];
                                        } else {
                                            ip = null;
                                        }
                                        // The length must cover reserved, family and port (4
                                        // bytes) plus the address: at least 8 for IPv4 and 20 for
                                        // IPv6.
                                        if (ip != null && length >= 4 + ip.length) {
                                            System.arraycopy(data, offset + 8, ip, 0, ip.length);
                                            if (attribute == 1) {
                                                port = (data[offset + 6] & 0xff) << 8 | data[offset + 7] & 0xff;
                                            } else if (attribute == 32) {
                                                byte[] magicCookie = Header.MAGIC;
                                                // XOR-MAPPED-ADDRESS hides the port with the top 16
                                                // bits of the magic cookie, and the address with the
                                                // bytes from index 4 on, which is the cookie for
                                                // IPv4 and the cookie plus transaction id for IPv6.
                                                int high = ((data[offset + 6] & 0xff) ^ magicCookie[0]) << 8;
                                                port = high | magicCookie[1] ^ (data[offset + 7] & 0xff);
                                                for (int i = 0; i < ip.length; i++) {
                                                    ip[i] ^= data[i + 4];
                                                }
                                            }
                                            int slot = ipv4 ? 0 : 1;
                                            try {
                                                mapped[slot] = new InetSocketAddress(InetAddress.getByAddress(ip), port);
                                                if (ipv4) {
                                                    foundV4 = true;
                                                } else {
                                                    foundV6 = true;
                                                }
                                            }
                                            catch (Exception exception) {
                                                // An address that cannot be built leaves its slot
                                                // empty, so a later attribute of the same family can
                                                // still fill it.
                                                port = -1;
                                            }
                                        }
                                    }
                                }
                                offset += length + 4;
                            }
                            if (mapped[0] == null && mapped[1] == null) {
                                mapped = null;
                            }
                        } else {
                            mapped = null;
                        }
                        // If no address could be read, the client's serverAddress is cleared;
                        // otherwise each mapped address joins knownServers, a set, so repeats are
                        // ignored.
                        if (mapped == null) {
                            stunClient.serverAddress = null;
                        } else {
                            for (InetSocketAddress address : mapped) {
                                if (address != null) {
                                    stunClient.knownServers.add(address);
                                }
                            }
                        }
                    }
                }
            } else if (type == -8) {
                // -8 packets are queued in arrival order even before a peer is known.
                this.incomingQueue.offerLast(new QueuedPacket(inetSocketAddress, packetReader, false));
            }
            return;
        }
        UserAttributes userAttributes = this.peerInfo;
        if (userAttributes == null) return;
        // From state 3 on, only addresses known to peerInfo count; stamping lastReceiveTime here
        // is what keeps state 4 from timing out after 5 s.
        if (!userAttributes.hasAddress(inetSocketAddress)) return;
        this.lastReceiveTime = SystemClock.uptimeMillis();
        this.dispatchPacket(packetReader, inetSocketAddress);
    }

    public final void dispatchPacket(PacketReader packetReader, InetSocketAddress inetSocketAddress) {
        byte by = ((byte[])packetReader.data)[0];
        if (by != -128) {
            switch (by) {
                case -9: {
                    // -9 goes to the head of incomingQueue, ahead of -8 packets appended at the
                    // tail.
                    this.incomingQueue.offerFirst(new QueuedPacket(inetSocketAddress, packetReader, true));
                    return;
                }
                case -8: {
                    this.incomingQueue.offerLast(new QueuedPacket(inetSocketAddress, packetReader, false));
                    return;
                }
                case -7: {
                    // -7 is handled later through deferredQueue, with a sender bound to the
                    // packet's origin.
                    AddressedSender addressedSender = new AddressedSender(this, inetSocketAddress);
                    PendingPacket messageBuilder = new PendingPacket(packetReader, addressedSender);
                    this.deferredQueue.offerLast(messageBuilder);
                    return;
                }
                case -5: {
                    // A -5 carrying this client's magic number queues PeerTask mode 2 and, in
                    // relay mode, answers with sendBuffer; any other magic number is echoed to its
                    // sender, and the name that follows goes to matchmaking while no match exists.
                    if (packetReader.readLong() == UserAttributes.getMyMagicNumber()) {
                        this.tasks.offer(new PeerTask(this, inetSocketAddress, 2));
                        if (this.relayEnabled) {
                            ((NettyLocalNet)this).datagramChannel.write(new DefaultAddressedEnvelope(this.sendBuffer, inetSocketAddress));
                        }
                        return;
                    }
                    this.sendTo(inetSocketAddress, packetReader, false, false);
                    String name = packetReader.readString();
                    if (MatchmakingService.matchedAttributes == null && MatchmakingService.running) {
                        MatchmakingService.messageQueue.offer(name);
                    }
                    return;
                }
                case -4: {
                    // The id is queued for acknowledgement and the inner packet buffered until
                    // update releases it in id order; a duplicate id replaces the buffered copy.
                    int id = packetReader.readInt();
                    this.requests.ackQueue.add(id);
                    this.requests.responses.put(id, new ResponseBuffer(packetReader));
                    return;
                }
                case -3: {
                    // A count byte is followed by that many ids, each dropped from
                    // pendingRequests, which is what isRequestFree checks.
                    byte count = packetReader.readByte();
                    for (byte i = 0; i < count; i++) {
                        this.requests.pendingRequests.remove(Integer.valueOf(packetReader.readInt()));
                    }
                    return;
                }
                case -2: {
                    // A true flag marks an echo of this client's own keep-alive: n3 is the offset
                    // it carried and n4 the round trip. Sent at 1000 and back at 1040 gives a 40
                    // ms sample; samples outside 1 to 5000 ms are dropped.
                    if (packetReader.readBoolean()) {
                        int n2 = (int)(SystemClock.uptimeMillis() - this.epochMillis);
                        int n3 = packetReader.readInt();
                        int n4 = n2 - n3;
                        if (n4 <= 0 || n4 > 5000) return;
                        this.rttSamples[this.sampleIndex].count = n3;
                        this.rttSamples[this.sampleIndex].value = n4;
                        this.sampleIndex = (this.sampleIndex + 1) % 10;
                        return;
                    }
                    ((byte[])packetReader.data)[3] = 1;
                    this.sendToServer(packetReader, false, false);
                    return;
                }
                // Types -1, 0 and 1 are handled in handleIncoming or need nothing here.
                case -1: 
                case 0: 
                case 1: {
                    return;
                }
                default: {
                    // Other types run their registered handler; types without one, and -128, fall
                    // through to Engine.network.deferredPackets.
                    ScreenTransitionTask screenTransitionTask = (ScreenTransitionTask)this.handlers.get(by);
                    if (screenTransitionTask != null) {
                        screenTransitionTask.run();
                        return;
                    }
                    break;
                }
            }
        } else {
            // -128 is the disconnect notice that disconnect sends; it queues ConnectionTask mode
            // 1.
            this.tasks.offer(new ConnectionTask(this, 1));
        }
        Engine.network.deferredPackets.offer(packetReader);
    }

    public final void sendToServer(PacketReader packetReader, boolean bl, boolean bl2) {
        // Does nothing while no server address is set.
        if (this.serverAddress != null) {
            this.sendTo(this.serverAddress, packetReader, bl, bl2);
        }
    }

    /**
     * Without a session key the packet goes straight to the datagram channel; with one, bl selects
     * retryQueue through a QueuedSender or else sendQueue, and bl2 puts it at the head rather than
     * the tail.
     */
    public final void sendTo(InetSocketAddress inetSocketAddress, PacketReader packetReader, boolean bl, boolean bl2) {
        if (this.sessionKey != null) {
            if (bl) {
                QueuedSender queuedSender = new QueuedSender(this, bl2, inetSocketAddress);
                PendingPacket messageBuilder = new PendingPacket(packetReader, queuedSender);
                if (bl2) {
                    this.retryQueue.offerFirst(messageBuilder);
                } else {
                    this.retryQueue.offerLast(messageBuilder);
                }
            } else {
                if (bl2) {
                    this.sendQueue.offerFirst(new QueuedPacket(inetSocketAddress, packetReader, true));
                } else {
                    this.sendQueue.offerLast(new QueuedPacket(inetSocketAddress, packetReader, false));
                }
            }
        } else {
            ((NettyLocalNet)this).datagramChannel.write(new DefaultAddressedEnvelope(packetReader, inetSocketAddress));
        }
    }

    /**
     * Sends the packet to every broadcast address of every interface on the configured discovery
     * port; addresses without a broadcast address are skipped, and an exception ends the sweep
     * silently.
     */
    public final void broadcastDiscovery(PacketWriter packetWriter) {
        if (!this.isActive()) return;
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                for (InterfaceAddress interfaceAddress : enumeration.nextElement().getInterfaceAddresses()) {
                    InetAddress inetAddress = interfaceAddress.getBroadcast();
                    if (inetAddress == null) continue;
                    InetSocketAddress inetSocketAddress = new InetSocketAddress(inetAddress, Engine.config.discoveryPort);
                    ((NettyLocalNet)this).datagramChannel.write(new DefaultAddressedEnvelope(packetWriter, inetSocketAddress));
                    SystemClock.uptimeMillis();
                }
            }
        }
        catch (Exception exception) {
        }
    }

    public final void sendKeepAlive() {
        // The flag byte at index 3 is 0 and the offset follows as a little-endian int: n = 1000
        // gives bytes -24, 3, 0, 0. The packet goes ahead of queued traffic.
        int n = (int)(SystemClock.uptimeMillis() - this.epochMillis);
        PacketWriter packetWriter = new PacketWriter(new byte[]{-2, 5, 0, 0, (byte)n, (byte)(n >> 8), (byte)(n >> 16), (byte)(n >> 24)});
        this.sendToServer(packetWriter, false, true);
        this.lastPingTime = SystemClock.uptimeMillis();
    }

    /**
     * Returns the new id, or Integer.MIN_VALUE without taking one when no server is set. With bl,
     * registering and sending is left to a RequestSender on Engine.network's retryQueue; otherwise
     * the request is entered in pendingRequests before its frame is sent.
     */
    public final int sendRequest(PacketReader packetReader, boolean bl) {
        InetSocketAddress inetSocketAddress = this.serverAddress;
        if (inetSocketAddress == null) return Integer.MIN_VALUE;
        RequestTracker requestTracker = this.requests;
        int n = requestTracker.idCounter.getAndIncrement();
        if (bl) {
            NetSession net = Engine.network;
            RequestSender requestSender = new RequestSender(requestTracker, inetSocketAddress, n);
            PendingPacket messageBuilder = new PendingPacket(packetReader, requestSender);
            net.retryQueue.offerLast(messageBuilder);
        } else {
            PendingRequest pendingRequest = new PendingRequest(inetSocketAddress, packetReader, n);
            requestTracker.pendingRequests.put(n, pendingRequest);
            Engine.network.sendTo(inetSocketAddress, pendingRequest.frame, false, false);
        }
        return n;
    }

    public final void requestDisconnect() {
        // Runs as ConnectionTask mode 3 in the task loop of a later update.
        this.tasks.offer(new ConnectionTask(this, 3));
    }

    public final void resetRelay() {
        // keyPair is cleared even when relay mode was already off.
        if (this.relayEnabled) {
            this.relayEnabled = false;
            this.sendBuffer = null;
        }
        this.keyPair = null;
    }

    public final void update(float f) {
        // In state 0 even queued tasks wait.
        if (this.state == 0) {
            return;
        }
        long l = SystemClock.uptimeMillis();
        if (this.state > 1) {
            RequestTracker requestTracker = this.requests;
            InetSocketAddress inetSocketAddress = Engine.network.serverAddress;
            if (inetSocketAddress != null) {
                // hand buffered responses on in id order
                ConcurrentHashMap responses = requestTracker.responses;
                // Ids start at Integer.MIN_VALUE, which ++next can never reach from the initial
                // nextExpectedId, so the first id is taken out separately.
                ResponseBuffer responseBuffer = (ResponseBuffer)responses.remove(Integer.valueOf(Integer.MIN_VALUE));
                if (responseBuffer != null) {
                    requestTracker.nextExpectedId = Integer.MIN_VALUE;
                    Engine.network.dispatchPacket(responseBuffer.packet, inetSocketAddress);
                }
                int next = requestTracker.nextExpectedId;
                // Releases consecutive ids: with nextExpectedId at MIN+2 and responses MIN+3 and
                // MIN+5, MIN+3 is dispatched and MIN+5 waits for MIN+4.
                while ((responseBuffer = (ResponseBuffer)responses.remove(Integer.valueOf(++next))) != null) {
                    requestTracker.nextExpectedId = next;
                    Engine.network.dispatchPacket(responseBuffer.packet, inetSocketAddress);
                }
                if (!responses.isEmpty()) {
                    // Ids at or below nextExpectedId were already delivered and are dropped; an id
                    // exactly one above is dispatched but stays in the map until a later frame
                    // drops it.
                    for (Map.Entry entry : (Set<Map.Entry>)responses.entrySet()) {
                        Integer key = (Integer)entry.getKey();
                        int id = key;
                        int expected = requestTracker.nextExpectedId;
                        if (id <= expected) {
                            responses.remove(key);
                            continue;
                        }
                        if (id == ++expected) {
                            requestTracker.nextExpectedId = expected;
                            ResponseBuffer value = (ResponseBuffer)entry.getValue();
                            Engine.network.dispatchPacket(value.packet, inetSocketAddress);
                        }
                    }
                }
            }
        }
        Runnable runnable;
        // Tasks run after response delivery and before the state switch, so a state they set is
        // acted on in the same frame.
        while ((runnable = (Runnable)this.tasks.poll()) != null) {
            runnable.run();
        }
        switch (this.state) {
            case -1: {
                // Runs once: moving to -2 keeps this teardown from repeating before onDisconnected
                // is called.
                this.resetRelay();
                this.tickTask.cancel(true);
                this.tickTask = null;
                this.scheduler.shutdownNow();
                this.scheduler = null;
                this.handlers.clear();
                this.deferredPackets.clear();
                this.state = -2;
                this.onDisconnected();
                return;
            }
            case 2: {
                // lastBroadcastTime holds the next allowed time, so discovery goes out at most
                // once per 1000 ms.
                if (this.relayEnabled && l > this.lastBroadcastTime) {
                    this.broadcastDiscovery(this.sendBuffer);
                    this.lastBroadcastTime = l + 1000;
                }
                break;
            }
            case 3: {
                // The session is promoted once the awaited request has been acknowledged, which
                // removes it from pendingRequests.
                if (this.pendingRequest != Integer.MAX_VALUE && this.requests.isRequestFree(this.pendingRequest)) {
                    this.pendingRequest = Integer.MAX_VALUE;
                    this.resetRelay();
                    this.state = 4;
                    this.nextProbeTime = (this.stableSince = SystemClock.uptimeMillis()) + 500L;
                    this.pingInterval = 500;
                    this.sendKeepAlive();
                    break;
                }
                if (l - this.stableSince > 10000L) {
                    this.disconnect();
                    break;
                }
                if (!this.relayEnabled || l <= this.lastBroadcastTime) break;
                this.broadcastDiscovery(this.sendBuffer);
                this.lastBroadcastTime = l + 1000;
                break;
            }
            case 4: {
                // Five seconds without an accepted packet ends the session.
                if (l - this.lastReceiveTime > 5000L) {
                    this.disconnect();
                    break;
                }
                if (l - this.lastPingTime > (long)this.pingInterval) {
                    this.sendKeepAlive();
                }
                if (l <= this.nextProbeTime) break;
                // The probe goes through sendRequest, so it gets an id and a pendingRequests entry
                // like any tracked request.
                this.sendRequest(PacketReader.withType((byte)0), false);
                this.nextProbeTime = l + 500L;
                break;
            }
            case 5: {
                // Waits for the connect and handshake tasks to finish, but for no more than 250 ms
                // after stateChangeTime; any still running are then cancelled.
                if (!this.connectTask.isDone() || !this.handshakeTask.isDone()) {
                    if (l - this.stateChangeTime <= 250L) return;
                }
                this.sessionKey = null;
                this.serverAddress = null;
                this.peerInfo = null;
                this.requests.flushAcks();
                // Resetting the counter starts the next session's ids at Integer.MIN_VALUE again,
                // the case update delivers separately.
                this.requests.idCounter.set(Integer.MIN_VALUE);
                this.requests.pendingRequests.clear();
                this.requests.responses.clear();
                if (this.timeoutTask != null) {
                    this.timeoutTask.cancel(true);
                    this.timeoutTask = null;
                }
                if (!this.connectTask.isDone()) {
                    this.connectTask.cancel(true);
                }
                this.connectTask = null;
                if (!this.handshakeTask.isDone()) {
                    this.handshakeTask.cancel(true);
                }
                this.handshakeTask = null;
                this.receiveTask.cancel(true);
                this.receiveTask = null;
                this.retryQueue.clear();
                this.sendTask.cancel(true);
                this.sendTask = null;
                this.deferredQueue.clear();
                this.ready = false;
                this.incomingQueue.clear();
                this.sendQueue.clear();
                this.stateChangeTime = SystemClock.uptimeMillis();
                // After teardown the session returns to state 2, or to -1 when shutting down so
                // the final teardown runs.
                if (this.shuttingDown) {
                    this.state = -1;
                    return;
                }
                this.state = 2;
                return;
            }
            default: {
                return;
            }
        }
        // Reached only through the break paths of states 2, 3 and 4, so queued acknowledgements go
        // out once per frame.
        this.requests.flushAcks();
    }

    @Override
    public final void shutdown() {
        this.requestDisconnect();
    }

    /**
     * Called from update after the state -1 teardown has finished.
     */
    public abstract void onDisconnected();
}
