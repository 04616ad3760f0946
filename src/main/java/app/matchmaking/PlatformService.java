/*
 * Implements MatchmakingService with empty lifecycle methods and null or empty account data; login
 * returns null. Only resetSession does work: it creates a single-threaded executor and a
 * StunClient over the configured STUN host, or over the default server list when no host is set.
 */
package app.matchmaking;

import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors;

import java.util.concurrent.Executors;

import app.animation2.NamedThreadFactory;
import app.emoji.Engine;
import app.header.StunClient;

public final class PlatformService extends MatchmakingService {

    @Override public final void start() {}
    @Override public final void pause() {}
    @Override public final void resetSession() {
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(Engine.threadPool, "PlatformService", 1));
        session = new StunClient(Engine.config.stunHost == null ? StunClient.STUN_SERVERS : new String[]{Engine.config.stunHost});
    }
    @Override public final void shutdown() {}
    @Override public final String getLoginCredential() { return null; }
    @Override public final String getRegion() { return ""; }
    @Override public final PlayFabErrors.PlayFabResult login(String customId) { return null; }
    @Override public final String getPlayerId() { return ""; }
}
