package app.parcel;

import app.profile.VoiceBuilder;
import app.shortcuts.ClientFactory;

import pool.ObjectPool;

/**
 * Stand-in for Play Games' table of client APIs.
 */
public final class GamesApis {
    public static final VoiceBuilder gamesApi = new VoiceBuilder("Games.API", new ClientFactory(2), new ObjectPool(23));

    private GamesApis() {
    }
}
