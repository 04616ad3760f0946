package app.header;

import android.util.Base64;

import app.buffer.PacketReader;
import app.buffer.PacketWriter;
import app.emoji.Engine;
import app.matchmaking.ServerEndpoints;

import com.google.gson.Gson;
import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.services.UserAttributes;
import com.taltabex.aeaeaengine.services.playfab.PlayFabClientModels;
import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors.PlayFabResult;
import com.taltabex.aeaeaengine.services.playfab.PlayFabHttp;
import com.taltabex.aeaeaengine.services.playfab.PlayFabMultiplayerModels;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The other player of a network match, played by a test in the game's JVM: its own EC key pair and
 * UDP socket on 127.0.0.1, a PlayFab account and ticket on the stand-in server, and the session's
 * wire format (AES-GCM frames, the path announce echoed back, reliable requests acknowledged, pings
 * answered). Game packets it doesn't answer itself land in {@link #received}, reliable ones once
 * each and without their request header.
 */
public final class RemotePeer implements AutoCloseable {
    /**
     * Sent as the attributes' port field; an announce carrying it is not echoed back.
     */
    public final long magic;
    public final KeyPair keys;
    public final DatagramSocket socket;
    public final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    public volatile SecretKeySpec key;
    public volatile InetSocketAddress game;
    public volatile UserAttributes opponent;
    /** The game version this peer gives in its attributes; the game's own when null. */
    public String version;
    /** Ids of the game's reliable requests handed on, and how many arrived more than once. */
    public final Set<Integer> seen = ConcurrentHashMap.newKeySet();
    /**
     * Every request id received, acknowledged or not, so that repeats are counted even while
     * acking is off.
     */
    private final Set<Integer> heard = ConcurrentHashMap.newKeySet();
    public final AtomicInteger repeats = new AtomicInteger();
    /** Ids of this peer's requests that the game acknowledged. */
    public final Set<Integer> acked = ConcurrentHashMap.newKeySet();
    /** Whether the game's reliable requests are acknowledged. */
    public volatile boolean acking = true;
    private final SecureRandom random = new SecureRandom();
    /**
     * Starts at Integer.MIN_VALUE, the first id the tests also use.
     */
    private int nextId = Integer.MIN_VALUE;
    private String token;
    private String entityId;
    private String ticketId;

    public RemotePeer(long magic) throws Exception {
        this.magic = magic;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // A 256-bit EC key; its X.509 encoding is what the attributes and agree() carry.
        generator.initialize(256);
        keys = generator.generateKeyPair();
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        Thread reader = new Thread(this::receive, "RemotePeer");
        reader.setDaemon(true);
        reader.start();
    }

    /** This peer's attributes as a ticket or a LAN advert carries them: one endpoint, its socket. */
    public ServerEndpoints attributes(String name) {
        ServerEndpoints attributes = new ServerEndpoints();
        attributes.fallbackHost = "peer";
        // The version goes in the host field; a mismatch here is what the version check in
        // matchmaking sees.
        attributes.host = version != null ? version : Engine.version;
        // The magic goes in the port field as a decimal string.
        attributes.port = String.valueOf(magic);
        attributes.token = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        attributes.region = name;
        int port = socket.getLocalPort();
        // Path bytes: 1, 4, the four address bytes, then the port low byte first; port 50000
        // (0xC350) gives 0x50, 0xC3.
        attributes.path = Base64.encodeToString(new byte[]{1, 4, 127, 0, 0, 1, (byte) port, (byte) (port >> 8)}, Base64.NO_WRAP);
        return attributes;
    }

    /** Logs in to the PlayFab stand-in and queues a ticket with this peer's attributes. */
    public void queue(String name) {
        PlayFabClientModels.LoginWithGooglePlayGamesServicesRequest login = new PlayFabClientModels.LoginWithGooglePlayGamesServicesRequest();
        login.CreateAccount = true;
        login.ServerAuthCode = "peer-" + magic;
        PlayFabClientModels.EntityTokenResponse entity = PlayFabHttp.post("/Client/LoginWithGooglePlayGamesServices", login, null, null,
                PlayFabClientModels.LoginResult.class).Result.EntityToken;
        token = entity.EntityToken;
        entityId = entity.Entity.Id;
        PlayFabMultiplayerModels.CreateMatchmakingTicketRequest ticket = new PlayFabMultiplayerModels.CreateMatchmakingTicketRequest();
        ticket.Creator = new PlayFabMultiplayerModels.MatchmakingPlayer();
        ticket.Creator.Entity = new PlayFabMultiplayerModels.EntityKey();
        ticket.Creator.Entity.Id = entityId;
        ticket.Creator.Entity.Type = entity.Entity.Type;
        ticket.Creator.Attributes = new PlayFabMultiplayerModels.MatchmakingPlayerAttributes();
        ticket.Creator.Attributes.DataObject = attributes(name);
        ticket.QueueName = "Production";
        ticket.GiveUpAfterSeconds = 120;
        ticketId = PlayFabHttp.post("/Match/CreateMatchmakingTicket", ticket, "X-EntityToken", token,
                PlayFabMultiplayerModels.CreateMatchmakingTicketResult.class).Result.TicketId;
    }

    /** The match the stand-in paired this peer's ticket into, once it has. */
    public String matchId() throws InterruptedException {
        PlayFabMultiplayerModels.GetMatchmakingTicketRequest poll = new PlayFabMultiplayerModels.GetMatchmakingTicketRequest();
        poll.QueueName = "Production";
        poll.TicketId = ticketId;
        PlayFabMultiplayerModels.GetMatchmakingTicketResult status;
        // Polls every 50 ms with no limit until the ticket's status is "Matched".
        while (!(status = PlayFabHttp.post("/Match/GetMatchmakingTicket", poll, "X-EntityToken", token,
                PlayFabMultiplayerModels.GetMatchmakingTicketResult.class).Result).Status.equals("Matched")) {
            Thread.sleep(50);
        }
        return status.MatchId;
    }

    /** The opponent the stand-in paired this peer's ticket with, from the match's member attributes. */
    private UserAttributes fetchOpponent() throws InterruptedException {
        PlayFabMultiplayerModels.GetMatchRequest get = new PlayFabMultiplayerModels.GetMatchRequest();
        get.MatchId = matchId();
        get.QueueName = "Production";
        get.ReturnMemberAttributes = true;
        PlayFabResult<PlayFabMultiplayerModels.GetMatchResult> match = PlayFabHttp.post("/Match/GetMatch", get, "X-EntityToken", token,
                PlayFabMultiplayerModels.GetMatchResult.class);
        for (PlayFabMultiplayerModels.MatchmakingPlayerWithTeamAssignment member : match.Result.Members) {
            // The member whose entity id is not this peer's is the opponent; its attributes go
            // through a Gson tree to become ServerEndpoints.
            if (!member.Entity.Id.equals(entityId)) {
                Gson gson = new Gson();
                return new UserAttributes(gson.fromJson(gson.toJsonTree(member.Attributes.DataObject), ServerEndpoints.class));
            }
        }
        throw new IllegalStateException("not a member of match " + get.MatchId);
    }

    /** Takes the session key from the opponent's public key, as HandshakeTask does. */
    public void agree(UserAttributes opponent) throws Exception {
        this.opponent = opponent;
        agree(opponent.getPublicKey());
    }

    public void agree(byte[] publicKey) throws Exception {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(keys.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(publicKey)), true);
        key = new SecretKeySpec(agreement.generateSecret(), "AES");
    }

    private void receive() {
        byte[] buffer = new byte[16384];
        while (!socket.isClosed()) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(datagram);
                byte[] data = Arrays.copyOf(datagram.getData(), datagram.getLength());
                // Only frames of type -8 or -9 are encrypted; anything else is queued as it came.
                if (data[0] != -8 && data[0] != -9) {
                    received.add(data);
                    continue;
                }
                // The game's address is taken from each frame and used as the target for replies.
                game = (InetSocketAddress) datagram.getSocketAddress();
                // With no key yet, the first encrypted frame fetches the opponent from the match,
                // blocking this thread until the ticket is matched.
                if (key == null) {
                    agree(fetchOpponent());
                }
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Frame layout: a 3-byte header, the 12-byte IV at offset 3, then ciphertext with
                // its 128-bit tag from offset 15.
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 3, 12));
                handle(cipher.doFinal(data, 15, data.length - 15));
            } catch (Exception e) {
                // Closing the socket makes receive() throw; that ends the thread without a trace.
                if (socket.isClosed()) {
                    return;
                }
                e.printStackTrace();
            }
        }
    }

    private void handle(byte[] inner) throws Exception {
        PacketReader packet = new PacketReader(inner);
        switch (inner[0]) {
            case -5:
                // the game's announce: sending it back confirms the path
                if (packet.readLong() != magic) {
                    send(inner, false);
                }
                return;
            case -7: {
                // deflated: the inner packet's payload length, then the whole inner packet
                Inflater inflater = new Inflater();
                inflater.setInput(inner, 5, inner.length - 5);
                // The 3 adds the inner packet's header: a payload length of 100 gives 103 bytes.
                byte[] inflated = new byte[packet.readShort() + 3];
                inflater.inflate(inflated);
                handle(inflated);
                return;
            }
            case -4: {
                int id = packet.readInt();
                // Counted before the acking check, so sends repeated while acking is off still
                // show.
                if (!heard.add(id)) {
                    repeats.incrementAndGet();
                }
                if (!acking) {
                    return;
                }
                // An acknowledgement: type -3, a count of 1, then the id, 5 payload bytes in all.
                PacketWriter ack = new PacketWriter((byte) -3, 5);
                ack.writeByte2((byte) 1);
                ack.writeInt2(id);
                send((byte[]) ack.data, true);
                // Handed on only the first time; the game packet starts at byte 7, after the
                // 3-byte header and the 4-byte id.
                if (seen.add(id)) {
                    handle(Arrays.copyOfRange(inner, 7, inner.length));
                }
                return;
            }
            case -3:
                // A count byte, then that many acknowledged ids.
                for (int n = packet.readByte(); n > 0; n--) {
                    acked.add(packet.readInt());
                }
                return;
            case -2:
                // Byte 3 set to 0 marks a ping; it goes back urgently with 1, and replies are not
                // answered, so the two sides never loop.
                if (inner[3] == 0) {
                    inner[3] = 1;
                    send(inner, true);
                }
                return;
            default:
                received.add(inner);
        }
    }

    /** Sends one inner packet (header included) to the game, encrypted with the session key. */
    public synchronized void send(byte[] inner, boolean urgent) throws Exception {
        // Each frame gets a fresh random 12-byte IV, as GCM needs under one key; synchronized
        // because both the reader thread and the test send.
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        // Only the header and the payload length are sealed, so spare buffer bytes are left out: a
        // 4-byte payload seals 7 bytes.
        byte[] sealed = cipher.doFinal(inner, 0, 3 + new PacketReader(inner).payloadLength());
        // -9 marks urgent and -8 normal, the same two types that receive() decrypts.
        PacketWriter frame = new PacketWriter(urgent ? (byte) -9 : (byte) -8, 12 + sealed.length);
        frame.writeRawBytes(iv);
        frame.writeRawBytes(sealed);
        byte[] data = (byte[]) frame.data;
        socket.send(new DatagramPacket(data, data.length, game));
    }

    /** Sends a game packet as a reliable request with this peer's next id. */
    public synchronized void request(byte... inner) throws Exception {
        // Synchronized so that two callers never take the same id.
        request(nextId++, inner);
    }

    public void request(int id, byte... inner) throws Exception {
        // A request: type -4, the 4-byte id, then the whole inner packet, header included.
        PacketWriter frame = new PacketWriter((byte) -4, 4 + inner.length);
        frame.writeInt2(id);
        frame.writeRawBytes(inner);
        send((byte[]) frame.data, false);
    }

    /**
     * Runs game frames until a game packet of the given type comes (others are dropped), a few real
     * milliseconds apart so that the session's threads keep up; fails after max frames.
     */
    public byte[] expect(GameHost host, int type, int max) throws InterruptedException {
        for (int i = 0; i < max; i++) {
            host.frames(1);
            Thread.sleep(2);
            byte[] packet;
            // Packets of other types are dropped while draining.
            while ((packet = received.poll()) != null) {
                if (packet[0] == type) {
                    return packet;
                }
            }
        }
        throw new AssertionError("no packet of type " + type + " from the game, showing " + GameHost.describe());
    }

    /** The next game packet of the given type within two seconds, others dropped; no frames run. */
    public byte[] expectNow(int type) throws InterruptedException {
        byte[] packet;
        // The two seconds restart with each packet, so a steady stream of other types can keep
        // this waiting longer.
        while ((packet = received.poll(2, TimeUnit.SECONDS)) != null) {
            if (packet[0] == type) {
                return packet;
            }
        }
        throw new AssertionError("no packet of type " + type + " from the game");
    }

    @Override
    public void close() {
        socket.close();
    }
}
