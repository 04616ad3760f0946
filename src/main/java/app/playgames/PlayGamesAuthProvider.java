/*
 * Connects the matchmaking service to Google Play Games and PlayFab. resetSession builds a fresh
 * single-thread executor and STUN session, initializes the SDK and starts sign-in asynchronously;
 * ResultCallback then fills in authenticated and playerId. getLoginCredential later blocks on the
 * SDK. If the player is not yet marked authenticated, it retries sign-in and loads the player
 * itself. It then requests a server auth code, which login exchanges for a PlayFab session.
 */
package app.playgames;

import android.app.Application;

import app.animation2.NamedThreadFactory;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.header.StunClient;
import app.matchmaking.MatchmakingService;
import app.parcel.BooleanFlag;

import common.AuthCodeRequest;
import common.ObjectUtils;

import com.taltabex.aeaeaengine.services.playfab.PlayFabClientAPI;
import com.taltabex.aeaeaengine.services.playfab.PlayFabClientModels;
import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors;
import com.google.android.gms.games.Player;

import gamesdk.GamesClient;
import gamesdk.GamesClients;
import gamesdk.GamesConnection;
import gamesdk.GamesSdk;
import gamesdk.Requests;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import tasks.TaskHandle;

public final class PlayGamesAuthProvider extends MatchmakingService {
    public boolean authenticated;
    public String playerId;

    @Override
    public final void start() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final String getLoginCredential() {
        ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
        ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
        AtomicReference sdk = GamesSdk.instance;
        GamesConnection connection = GamesClients.forApplication(((GamesSdk) sdk.get()).application);
        ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
        Application application = ((GamesSdk) sdk.get()).application;
        // This client is built before the authentication branch and is used only for the final
        // auth code request.
        GamesClient client = new GamesClient(GamesClients.forApplication(application), 0);
        if (!this.authenticated) {
            try {
                // Runs the sign-in task and waits for it. The result is a BooleanFlag whose value
                // becomes authenticated. Any exception counts as not signed in and leaves an empty
                // player id.
                this.authenticated = ((BooleanFlag) ColorUtil.await(GamesConnection.execute(new GamesClient(connection, 2)))).value;
            }
            catch (Exception ex) {
                this.authenticated = false;
                this.playerId = "";
            }
            if (!this.authenticated) {
                // A null return tells the caller there is no credential, and no auth code is
                // requested.
                return null;
            }
            try {
                ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
                ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
                final Application current = ((GamesSdk) GamesSdk.instance.get()).application;
                // Waits for the player request. If it fails, playerId is reset to empty and null
                // is returned, so a credential is produced only after a player has been loaded.
                this.playerId = ((Player) ColorUtil.await(new GamesClient(GamesClients.forApplication(current), 0).request(Requests.PLAYER))).m();
            }
            catch (Exception ex) {
                this.playerId = "";
                return null;
            }
        }
        try {
            final String clientId = Engine.clientId;
            // The request carries Engine.clientId and blocks until the SDK answers. Any exception
            // becomes a null credential.
            return (String) ColorUtil.await(client.request(new AuthCodeRequest(clientId)));
        }
        catch (Exception ex) {
            return null;
        }
    }

    @Override
    public final String getRegion() {
        return "Google Play";
    }

    @Override
    public final PlayFabErrors.PlayFabResult login(final String authCode) {
        final PlayFabClientModels.LoginWithGooglePlayGamesServicesRequest loginWithGooglePlayGamesServicesRequest = new PlayFabClientModels.LoginWithGooglePlayGamesServicesRequest();
        // Setting CreateAccount to true asks PlayFab to create a new account for a player it has
        // not seen before.
        loginWithGooglePlayGamesServicesRequest.CreateAccount = Boolean.TRUE;
        loginWithGooglePlayGamesServicesRequest.ServerAuthCode = authCode;
        return PlayFabClientAPI.LoginWithGooglePlayGamesServices(loginWithGooglePlayGamesServicesRequest);
    }

    @Override
    public final String getPlayerId() {
        // Null until a sign-in attempt sets it, and empty after a failed attempt.
        return this.playerId;
    }

    @Override
    public final void resetSession()
    {
        // Each call replaces the shared executor and the shared session.
        MatchmakingService.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(Engine.threadPool, "PlatformService", 1));
        // A configured stunHost is used on its own; otherwise the built-in STUN server list is
        // used.
        StunClient sc = new StunClient(Engine.config.stunHost == null ? StunClient.STUN_SERVERS : new String[]{Engine.config.stunHost});
        MatchmakingService.session = sc;
        GamesSdk.initialize(Engine.application);
        ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
        ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
        AtomicReference sdk = GamesSdk.instance;
        GamesConnection connection = GamesClients.forApplication(((GamesSdk) sdk.get()).application);
        ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
        GamesClients.forApplication(((GamesSdk) sdk.get()).application);
        TaskHandle handle = (TaskHandle) connection.pending.get();
        // Sign-in finishes asynchronously. ResultCallback in mode 0 records authenticated and, on
        // success, starts the player load.
        GamesConnection.authenticate(connection.handle, handle).addListener(new ResultCallback(this, 0));
    }

    @Override
    public final void shutdown() {
    }
}
