/*
 * Runs a real NettyLocalNet session over UDP on loopback against a RemotePeer that owns its own
 * socket and key, with the tests driving its per-frame update. Each test first completes the
 * handshake through connect; time-dependent checks move Robolectric's SystemClock rather than
 * waiting it out.
 */
package app.header;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import app.buffer.PacketReader;
import app.emoji.Engine;
import app.engine.EngineConfig;
import app.matchmaking.MatchmakingService;

import com.taltabex.aeaeaengine.net.netty.NettyUdpChannelInit;
import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;
import com.taltabex.aeaeaengine.platform.utility.Clock;
import com.taltabex.aeaeaengine.platform.utility.Extensions;
import com.taltabex.aeaeaengine.services.UserAttributes;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StunResponder;

/**
 * The peer session (NetSession/NettyLocalNet) on 127.0.0.1 against a peer played by the test
 * (RemotePeer), once connected: reliable ordered requests, re-sends, the silence timeout, and the
 * STUN answer. The session is started as the versus menu starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSessionTest {
    private NettyLocalNet net;
    private RemotePeer peer;

    @Before
    public void startSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine.context = app;
        Engine.version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        Engine.clock = new Clock();
        Engine.extensions = new Extensions();
        Engine.config = new EngineConfig();
        net = Engine.network = new NettyLocalNet();
        net.generateKeys();
        net.eventLoopGroup = new NioEventLoopGroup();
        // Port 0 lets the system pick a free port; sync blocks until the bind completes, so the
        // channel exists before any test sends.
        net.datagramChannel = (NioDatagramChannel) new Bootstrap().group(net.eventLoopGroup).channel(NioDatagramChannel.class)
                .handler(new NettyUdpChannelInit(net)).bind(new InetSocketAddress("127.0.0.1", 0)).sync().channel();
        // Both stamps start from SystemClock uptime, the clock the tests later move with
        // ShadowSystemClock.
        net.epochMillis = net.lastReceiveTime = SystemClock.uptimeMillis();
        net.scheduler = Executors.newScheduledThreadPool(6);
        net.tickTask = net.scheduler.scheduleWithFixedDelay(new ConnectionTask(net, 2), NetSession.TICK_PERIOD, NetSession.TICK_PERIOD, TimeUnit.NANOSECONDS);
        UserAttributes.refreshMagicNumber();
        net.state = 2;
        peer = new RemotePeer(7L);
    }

    @After
    public void stopSession() {
        // Stopping the scheduler first halts the tick task before the session is torn down;
        // closing the peer's socket ends its reader thread.
        net.scheduler.shutdownNow();
        net.onDisconnected();
        peer.close();
    }

    /** Runs the session's per-frame update until done, a few real milliseconds apart. */
    private void step(BooleanSupplier done) throws InterruptedException {
        // At most 2000 frames of one sixtieth of a second, 5 ms of real sleep apart, so a
        // condition that never holds fails after about ten real seconds.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            net.update(16.666666F);
            Thread.sleep(5);
        }
        assertTrue("session state " + net.state, done.getAsBoolean());
    }

    private void connect() throws Exception {
        // The peer derives the session key up front; without it, its reader would look the
        // opponent up through PlayFab on the first encrypted frame.
        peer.agree(net.keyPair.getPublic().getEncoded());
        net.tasks.offer(new HandshakeTask(net, new UserAttributes(peer.attributes("Peer")), false));
        step(net::isConnected);
    }

    @Test
    public void requestsAreHandedOnOnceInIdOrderAndAcknowledged() throws Exception {
        connect();
        // The first request is handed on before the next ones go out, which then arrive as id +2,
        // +1, and +2 again.
        peer.request(Integer.MIN_VALUE, (byte) 40, (byte) 0, (byte) 0);
        step(() -> net.deferredPackets.size() == 1);
        peer.request(Integer.MIN_VALUE + 2, (byte) 42, (byte) 0, (byte) 0);
        peer.request(Integer.MIN_VALUE + 1, (byte) 41, (byte) 0, (byte) 0);
        peer.request(Integer.MIN_VALUE + 2, (byte) 42, (byte) 0, (byte) 0);
        // Three distinct ids are acknowledged and three packets deferred, even though four
        // requests arrived.
        step(() -> peer.acked.size() == 3 && net.deferredPackets.size() == 3);
        for (int i = 0; i < 10; i++) {
            net.update(16.666666F);
            Thread.sleep(5);
        }
        assertEquals(3, net.deferredPackets.size());
        for (int type = 40; type <= 42; type++) {
            // The first byte of each deferred payload is its type, so 40, 41, 42 in order shows id
            // order, not arrival order.
            assertEquals(type, ((byte[]) ((PacketReader) net.deferredPackets.poll()).data)[0]);
        }
    }

    @Test
    public void unacknowledgedRequestIsSentAgainUntilAcknowledged() throws Exception {
        connect();
        // With acking off, the peer counts each repeated id but sends no acknowledgement, so the
        // request stays pending.
        peer.acking = false;
        int id = net.sendRequest(new PacketReader(new byte[]{42, 1, 0, 9}), false);
        // Each pass moves the shadow clock 100 ms and sleeps 20 ms real time for the scheduler, up
        // to five virtual seconds.
        for (int i = 0; i < 50 && peer.repeats.get() == 0; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(peer.repeats.get() > 0);
        assertFalse(net.requests.isRequestFree(id));
        peer.acking = true;
        for (int i = 0; i < 50 && !net.requests.isRequestFree(id); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(net.requests.isRequestFree(id));
        // The peer hands the payload on once, with the request header stripped, so it equals the
        // bytes sent.
        assertArrayEquals(new byte[]{42, 1, 0, 9}, peer.expectNow(42));
    }

    @Test
    public void silentPeerIsDisconnectedAndTold() throws Exception {
        connect();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        step(() -> net.state == 2);
        assertEquals(null, net.peerInfo);
        assertEquals(null, net.sessionKey);
        // The peer must also have received a packet whose type byte is -128 from the session.
        assertEquals(-128, peer.expectNow(-128)[0]);
    }

    @Test
    public void stunAnswerGivesTheMappedAddress() throws Exception {
        // A STUN responder on a free loopback port answers the binding request.
        StunResponder stun = StunResponder.start(new InetSocketAddress("127.0.0.1", 0));
        try {
            // The client is set running and pointed straight at the responder's address, and
            // installed as MatchmakingService.session.
            StunClient client = MatchmakingService.session = new StunClient(new String[]{"127.0.0.1"});
            client.running = true;
            client.serverAddress = new InetSocketAddress("127.0.0.1", stun.port());
            client.sendBindingRequest();
            step(() -> !client.knownServers.isEmpty());
            // Over loopback no translation happens, so the mapped address reported must equal the
            // session channel's own local address.
            assertEquals(net.datagramChannel.localAddress(), client.knownServers.iterator().next());
        } finally {
            stun.stop();
        }
    }
}
