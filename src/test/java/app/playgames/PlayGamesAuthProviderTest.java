/*
 * Checks a refused Play Games sign-in and a later sign-in that goes through. signIn wraps an
 * already finished PendingResult in a TaskHandle: a BooleanFlag(true) result when accepted, an
 * IllegalStateException when refused. The test places that handle in the connection's pending
 * slot. While the refused handle is there, the provider stays unauthenticated, gives Build.MODEL
 * as its name and returns no credential. Swapping in an accepted handle on the same provider makes
 * the next credential request succeed.
 */
package app.playgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import app.emoji.Engine;
import app.engine.EngineConfig;
import app.parcel.BooleanFlag;

import com.google.android.gms.games.Player;
import com.taltabex.aeaeaengine.platform.utility.ThreadPool;

import gamesdk.GamesClients;
import gamesdk.GamesConnection;
import gamesdk.GamesSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.PendingResult;
import tasks.TaskHandle;

/**
 * A refused sign-in: no login credential and the device's name; the credential is asked for
 * again, and a sign-in that then goes through gives it and the player's id.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesAuthProviderTest {

    private static TaskHandle signIn(boolean accepted) {
        PendingResult<BooleanFlag> result = new PendingResult<>();
        if (accepted) {
            result.setResult(new BooleanFlag(true));
        } else {
            // A failed result, rather than one holding false, is what stands for the refusal here.
            result.setException(new IllegalStateException("sign-in refused"));
        }
        return new TaskHandle(result);
    }

    @Test
    public void refusedSignInGivesNoCredentialUntilASignInGoesThrough() {
        Application app = RuntimeEnvironment.getApplication();
        // No GameHost runs in this test, so Engine's application, client id, thread pool and
        // config are set by hand before the SDK and the provider are created.
        Engine.application = app;
        Engine.clientId = "test-client";
        Engine.threadPool = new ThreadPool();
        Engine.config = new EngineConfig();
        GamesSdk.initialize(app);
        GamesConnection connection = GamesClients.forApplication(GamesSdk.instance.get().application);
        connection.pending.set(signIn(false));
        PlayGamesAuthProvider provider = new PlayGamesAuthProvider();
        provider.resetSession();

        assertFalse(provider.authenticated);
        assertEquals(Build.MODEL, provider.getDisplayName());
        assertNull(provider.getLoginCredential());
        // Asking for the credential after a refusal still leaves the provider unauthenticated.
        assertFalse(provider.authenticated);

        // The provider is neither rebuilt nor reset, so the credential below comes from a fresh
        // sign-in attempt by the same provider.
        connection.pending.set(signIn(true));
        assertNotNull(provider.getLoginCredential());
        assertTrue(provider.authenticated);
        // The player id must equal what the connection's own handle reports.
        assertEquals(((Player) connection.handle).m(), provider.getPlayerId());
    }
}
