package app.playgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.emoji.Engine;
import app.engine.EngineConfig;

import com.google.android.gms.games.Player;
import com.taltabex.aeaeaengine.platform.utility.ThreadPool;

import gamesdk.GamesClients;
import gamesdk.GamesSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in through the Play Games stand-ins: the silent sign-in started at reset gives the player's
 * id and name, and the login credential is the server auth code for the game's OAuth client.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesAuthProviderTest {

    @Test
    public void signInGivesIdNameAndServerAuthCode() {
        Application app = RuntimeEnvironment.getApplication();
        Engine.application = app;
        Engine.clientId = "test-client";
        Engine.threadPool = new ThreadPool();
        Engine.config = new EngineConfig();
        PlayGamesAuthProvider provider = new PlayGamesAuthProvider();
        provider.resetSession();
        Player player = (Player) GamesClients.forApplication(GamesSdk.instance.get().application).handle;

        assertTrue(provider.authenticated);
        assertEquals(player.m(), provider.getPlayerId());
        assertEquals(player.getDisplayName(), provider.getDisplayName());
        assertEquals("4/" + player.m() + ".test-client", provider.getLoginCredential());
    }
}
