package gamesdk;

import com.google.android.gms.games.Player;

import common.AuthCodeRequest;

import tasks.PendingResult;

/**
 * Stand-in for the Play Games SDK's client calls: the signed-in player, or a server auth code for
 * an OAuth client id. The code names the player and the client; the PlayFab stand-in gives one
 * account per code.
 */
public final class GamesClient {
    public final GamesConnection connection;
    public final int mode;

    public GamesClient(GamesConnection connection, int mode) {
        this.connection = connection;
        this.mode = mode;
    }

    public PendingResult request(Object what) {
        PendingResult<Object> result = new PendingResult<>();
        Player player = (Player) connection.handle;
        if (what == Requests.PLAYER) {
            result.setResult(player);
        } else if (what instanceof AuthCodeRequest) {
            // The code is built from the player and client, so it repeats; a real server auth code
            // comes from Google and works only once.
            result.setResult("4/" + player.m() + "." + ((AuthCodeRequest) what).clientId);
        } else {
            result.setException(new IllegalArgumentException("Unknown request " + what));
        }
        return result;
    }
}
