/*
 * Runs PlayGamesAuthProvider and MatchmakingService against a local PlayFab server, with
 * RemotePeer instances queuing as other players. Each test signs in against a fresh server, and
 * each failing outcome is checked by the stage it reports.
 */
package app.matchmaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.emoji.Engine;
import app.engine.EngineConfig;
import app.header.RemotePeer;
import app.playgames.PlayGamesAuthProvider;

import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;
import com.taltabex.aeaeaengine.platform.utility.Clock;
import com.taltabex.aeaeaengine.platform.utility.Extensions;
import com.taltabex.aeaeaengine.platform.utility.ThreadPool;
import com.taltabex.aeaeaengine.services.UserAttributes;
import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors.PlayFabErrorCode;
import com.taltabex.aeaeaengine.services.playfab.PlayFabSettings;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlayFabServer;

/**
 * The PlayFab side of online matchmaking against the stand-in server on 127.0.0.1: the login kept
 * until it expires, and the outcomes a wait or a match can end in.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchmakingServiceTest {
    private PlayFabServer playFab;
    private PlayGamesAuthProvider me;

    /**
     * resetSession and the cleared static token and matched attributes keep one test's login or
     * match from carrying into the next.
     */
    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine.context = app;
        Engine.application = app;
        Engine.version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        Engine.clientId = "test-client";
        Engine.clock = new Clock();
        Engine.extensions = new Extensions();
        Engine.threadPool = new ThreadPool();
        Engine.config = new EngineConfig();
        Engine.network = new NettyLocalNet();
        Engine.network.generateKeys();
        Engine.matchmaking = me = new PlayGamesAuthProvider();
        me.resetSession();
        UserAttributes.refreshMagicNumber();
        // Port 0 picks a free port, and ServerUrl is pointed at it so the PlayFab calls go to this
        // server.
        playFab = PlayFabServer.start(0);
        PlayFabSettings.ServerUrl = "http://127.0.0.1:" + playFab.port();
        MatchmakingService.entityToken = null;
        MatchmakingService.matchedAttributes = null;
        // Same queue name RemotePeer uses, so their tickets can be matched with this client's.
        MatchmakingService.queueName = "Production";
    }

    @After
    public void stopServer() {
        playFab.stop();
    }

    @Test
    public void loginIsKeptUntilItExpiresAndNeedsACredential() {
        assertTrue(me.ensureLoggedIn().ok);
        String token = PlayFabSettings.EntityToken;
        assertTrue(me.ensureLoggedIn().ok);
        assertEquals(token, PlayFabSettings.EntityToken);
        // Backdating expiry by a second forces a new login, which yields a different token.
        MatchmakingService.entityToken.TokenExpiration = new Date(System.currentTimeMillis() - 1000);
        assertTrue(me.ensureLoggedIn().ok);
        assertNotEquals(token, PlayFabSettings.EntityToken);

        // without a platform sign-in there is nothing to log in with: step 5
        MatchmakingService.entityToken = null;
        OperationResult none = new PlatformService().ensureLoggedIn();
        assertFalse(none.ok);
        assertEquals(5, none.stage);
    }

    @Test
    public void cancelledTicketEndsTheWait() throws Exception {
        assertTrue(me.ensureLoggedIn().ok);
        // The ticket result carries the ticket id as its value, which is passed to the wait.
        OperationResult ticket = MatchmakingService.createTicket(new UserAttributes());
        assertTrue(ticket.ok);
        // Cancelling before the wait means the wait sees a cancelled ticket and fails at stage 8
        // with OperationCanceled.
        me.cancelTickets();
        OperationResult wait = MatchmakingService.waitForMatch((String) ticket.value);
        assertFalse(wait.ok);
        assertEquals(8, wait.stage);
        assertEquals(PlayFabErrorCode.OperationCanceled, wait.errorCode);
    }

    @Test
    public void matchIsTakenOnlyWithUsInItAndAnOpponentOnOurVersion() throws Exception {
        assertTrue(me.ensureLoggedIn().ok);
        RemotePeer first = new RemotePeer(1L);
        RemotePeer second = new RemotePeer(2L);
        RemotePeer old = new RemotePeer(3L);
        try {
            // Two peers queue and are paired with each other; first.matchId blocks, polling every
            // 50 ms, until that ticket reports Matched.
            first.queue("First");
            second.queue("Second");
            // This client is not a member of that match, so fetching it fails at stage 11.
            OperationResult others = MatchmakingService.fetchMatch(first.matchId());
            assertFalse(others.ok);
            assertEquals(11, others.stage);

            // RemotePeer puts this version in its attributes' host field in place of the app's own
            // version.
            old.version = "0.0.0.1";
            old.queue("Old");
            assertTrue(MatchmakingService.createTicket(new UserAttributes()).ok);
            OperationResult older = MatchmakingService.fetchMatch(old.matchId());
            // Stage 15 with no matched attributes kept means the opponent on another version is
            // refused.
            assertEquals(15, older.stage);
            assertEquals(null, MatchmakingService.matchedAttributes);
        } finally {
            first.close();
            second.close();
            old.close();
        }
    }
}
