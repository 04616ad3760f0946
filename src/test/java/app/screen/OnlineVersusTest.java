package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buffer.PacketReader;
import app.buffer.PacketWriter;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.game2.GameScreen;
import app.header.RemotePeer;
import app.matchmaking.MatchmakingService;
import app.menu2.MenuSteps;
import app.menu2.ModeSelectScreen;
import app.player.PlayerInfo;

import com.google.android.gms.games.Player;
import com.taltabex.aeaeaengine.platform.GameHost;
import com.taltabex.aeaeaengine.services.UserAttributes;
import com.taltabex.aeaeaengine.services.playfab.PlayFabSettings;

import gamesdk.GamesClients;
import gamesdk.GamesSdk;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlayFabServer;
import standin.StunResponder;

/**
 * Versus over the network (NETWORK, then ONLINE or LOCAL) against a peer played by the test with
 * the session's wire format (RemotePeer), the stand-in PlayFab server and STUN responder in this
 * JVM on 127.0.0.1. The peer's magic number is the smallest, so the game is the joining side.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineVersusTest {
    private PlayFabServer playFab;
    private StunResponder stun;
    private RemotePeer peer;
    private GameHost host;
    private VersusMenuScreen versus;

    @Before
    public void startServers() throws Exception {
        // a free UDP port for the game's session, taken before the engine reads its settings
        try (DatagramSocket probe = new DatagramSocket(0)) {
            // Must be set before GameHost is built in openVersusMenu, which reads the settings.
            System.setProperty("aeaea.port", String.valueOf(probe.getLocalPort()));
        }
        playFab = PlayFabServer.start(0);
        // Points the PlayFab client at the local server's chosen port.
        PlayFabSettings.ServerUrl = "http://127.0.0.1:" + playFab.port();
        // the STUN port is fixed in the game (3478); its host is the aeaea.stunHost default
        stun = StunResponder.start(new InetSocketAddress("127.0.0.1", 3478));
        // Cleared so every test logs in again instead of reusing a token from an earlier test.
        MatchmakingService.entityToken = null;
        peer = new RemotePeer(Long.MIN_VALUE);
    }

    @After
    public void stopAll() {
        // host is null if openVersusMenu never got as far as creating it; only then is there a
        // session to drop.
        if (host != null) {
            Engine.network.requestDisconnect();
            // Frames so the disconnect is processed before the sockets below close.
            host.frames(30);
        }
        peer.close();
        stun.stop();
        // null when a test has already stopped the server itself.
        if (playFab != null) {
            playFab.stop();
        }
        // Cleared so later tests in this JVM don't pick up this port.
        System.clearProperty("aeaea.port");
    }

    private void until(String what, BooleanSupplier done, int maxFrames) throws InterruptedException {
        for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) {
            host.frames(1);
            // real time for the matchmaking task and the session's threads
            Thread.sleep(2);
        }
        // The failure message carries the versus stage, the session state and the host's
        // description, for diagnosis.
        assertTrue(what + " not reached: versus state " + (versus == null ? "-" : versus.stage) + ", session "
                + Engine.network.state + ", " + GameHost.describe(), done.getAsBoolean());
    }

    /**
     * From the start through the title, the first-run input check (KEEP) and the main menu's
     * versus card to NETWORK. Content loads on worker threads, so the waits give it real time.
     */
    private void openVersusMenu() throws InterruptedException {
        MenuSteps.forgetStatics();
        host = new GameHost();
        until("title", () -> Engine.screenManager.currentScreen == 14, 6000);
        host.frames(30);
        host.tap(427, 240);
        until("input check", () -> Engine.screenManager.currentScreen == 15 && GameHost.screen().stage == 2, 6000);
        // KEEP on the input check.
        host.tap(327, 365);
        ModeSelectScreen menu = (ModeSelectScreen) Engine.screenManager.screens.get(2);
        until("main menu", () -> Engine.screenManager.currentScreen == 2 && menu.stage == 4, 6000);
        // the carousel starts on story; one card right is versus
        host.tap(700, 240);
        host.frames(40);
        host.tap(460, 240);
        // pendingIndex -1 means no transition is pending; taps made before that would not be
        // taken.
        until("versus menu", () -> menu.stage == 15 && menu.versusMenu.stage == 0 && menu.versusMenu.pendingIndex == -1, 3000);
        versus = menu.versusMenu;
        // NETWORK (the compact layout's left card), then the network mode panel
        host.tap(247, 325);
        // Only 300 frames: the panel opens locally, with no network involved.
        until("network mode panel", () -> versus.stage == 6 && versus.pendingIndex == -1, 300);
    }

    @Test
    public void onlineMatchReachesTheFightAgainstThePeer() throws Exception {
        openVersusMenu();
        // Queued before ONLINE is tapped, so matchmaking finds the peer already waiting.
        peer.queue("Remote");
        host.tap(607, 325);
        // ONLINE: sign-in, PlayFab login, STUN, ticket, match, key exchange, path check
        until("connected", () -> versus.stage == 11, 3000);
        assertTrue(Engine.network.isConnected());
        // Waits up to 600 frames for the game's packet whose first byte is 3.
        assertEquals(3, peer.expect(host, 3, 600)[0]);
        // Connected but not ready; the remaining steps below are still to come.
        assertEquals(false, Engine.network.ready);

        // The signed-in player's name went out in the ticket, the peer's came back in the match.
        Player signedIn = (Player) GamesClients.forApplication(GamesSdk.instance.get().application).handle;
        assertEquals(signedIn.getDisplayName(), Engine.matchmaking.getDisplayName());
        assertEquals(signedIn.getDisplayName(), peer.opponent.playerName);
        PlayerInfo match = ScreenManager.analytics;
        // The stored local name is the sanitized form of the display name.
        assertEquals(PlayerInfo.sanitizeName(signedIn.getDisplayName(), ""), match.localName);
        assertEquals("Remote", match.remoteName);

        peer.request((byte) 3, (byte) 0, (byte) 0);
        until("fighter select", () -> versus.stage == 12, 300);
        // fighter 2 (upper left of the ring), then SELECT on the button bar
        host.tap(367, 92);
        host.frames(20);
        host.tap(749, 460);
        byte[] pick = peer.expect(host, 5, 600);
        // Byte 3 of the game's pick carries the fighter chosen by the taps: 2.
        assertEquals(2, pick[3]);
        peer.request((byte) 5, (byte) 3, (byte) 0, (byte) 6, (byte) -1, (byte) 6);
        until("arena toss", () -> versus.stage == 13, 600);
        // the host's toss: arena 0 lets the host spin the stage wheel
        peer.request((byte) 7, (byte) 1, (byte) 0, (byte) 0);
        until("stage wheel", () -> versus.stage == 14, 600);
        assertEquals(2, versus.stagePanel.mode4);
        PacketWriter stage = new PacketWriter((byte) 9, 8);
        stage.writeInt2(0);
        stage.writeInt2(-1);
        peer.request((byte[]) stage.data);
        until("waiting for the seed", () -> versus.stage == 15, 600);
        // The seed packet's 1234 must come out as the SEED property at the end.
        PacketWriter seed = new PacketWriter((byte) 2, 16);
        seed.writeLong3(1234L);
        seed.writeInt2(3);
        seed.writeInt2(2);
        peer.request((byte[]) seed.data);
        until("online match screen", () -> GameHost.screen() instanceof GameScreen, 1500);
        assertTrue(Engine.network.isConnected());
        assertEquals(1234L, Long.parseLong(((app.engine.TypedValue) versus.pointerTracker.entries.get("SEED")).value));
    }

    @Test
    public void unreachableMatchmakingShowsTheLoginErrorAfterOneRetry() throws Exception {
        // Stopped before the menu opens so the login can't reach it; nulled so stopAll doesn't
        // stop it twice.
        playFab.stop();
        playFab = null;
        openVersusMenu();
        host.tap(607, 325);
        until("error panel", () -> versus.stage == 19, 3000);
        // The message doubles as the assert text, so a failure shows what was actually displayed.
        assertTrue(versus.errorMessage, versus.errorMessage.startsWith("Unable to authenticate with\nmatchmaking services"));
        assertTrue(versus.errorCode, versus.errorCode.startsWith("06-"));
        // Either outcome is accepted: the session closed, or it never got past state 0.
        assertTrue(Engine.network.isClosed() || Engine.network.state <= 0);
    }

    @Test
    public void lanMatchTakesThePeersAdvert() throws Exception {
        openVersusMenu();
        host.tap(247, 325);
        // LOCAL: the game advertises itself and waits for an advert
        until("advertising", () -> Engine.network.relayEnabled, 600);
        // The game's broadcast advert, as the peer would have heard it, gives the peer its key.
        byte[] advert = ((byte[]) Engine.network.sendBuffer.data).clone();
        UserAttributes game = new UserAttributes(new PacketReader(advert), null);
        // The advert's match id is the game's own player id.
        assertEquals(Engine.matchmaking.getPlayerId(), game.getMatchId());
        peer.agree(game);
        // The peer's advert, sent straight to the game's port: version, magic, match id, name, key,
        // endpoints (none; the sender's address is added).
        byte[] version = Engine.version.getBytes("UTF-8");
        byte[] key = peer.keys.getPublic().getEncoded();
        // The capacity is the sum of the fields: a version-length byte, the version, an 8-byte
        // magic, a match-id byte, a name-length byte, 4 name bytes, a 2-byte key length, the key
        // and an endpoint-count byte. That is 18 bytes plus the version and the key.
        PacketWriter blob = new PacketWriter((byte) -1, 1 + version.length + 8 + 1 + 1 + 4 + 2 + key.length + 1);
        blob.writeByte2((byte) version.length);
        blob.writeRawBytes(version);
        blob.writeLong3(peer.magic);
        // The match id, written as the single byte 0.
        blob.writeByte2((byte) 0);
        blob.writeByte2((byte) 4);
        blob.writeRawBytes("Peer".getBytes("UTF-8"));
        blob.writeShort2((short) key.length);
        blob.writeRawBytes(key);
        // Zero endpoints; the game takes the sender's address instead.
        blob.writeByte2((byte) 0);
        byte[] data = (byte[]) blob.data;
        // Sent straight to the game's configured port, not broadcast.
        peer.socket.send(new java.net.DatagramPacket(data, data.length, new InetSocketAddress("127.0.0.1", Engine.config.port)));
        until("connected", () -> versus.stage == 11, 1500);
        assertEquals(3, peer.expect(host, 3, 600)[0]);
        assertEquals("Peer", ScreenManager.analytics.remoteName);
    }
}
