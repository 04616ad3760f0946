/*
 * One listener class whose behavior depends on the int passed at construction and on what owner
 * actually is. As a task listener, mode 0 handles the Play Games sign-in result, and any other
 * value handles the player load. As a packet sink, accept forwards each packet to the owner,
 * treated as a NetSession, together with its server address.
 */
package app.playgames;

import android.app.Application;

import app.buffer.PacketReader;
import app.gfx.Lifecycle;
import app.header.NetSession;
import app.header.PacketSink;
import app.parcel.BooleanFlag;

import common.ObjectUtils;

import com.google.android.gms.games.Player;

import gamesdk.GamesClient;
import gamesdk.GamesClients;
import gamesdk.GamesSdk;
import gamesdk.Requests;

import tasks.CompletionListener;
import tasks.PendingResult;

public final class ResultCallback implements CompletionListener, PacketSink
{
    /**
     * Mode selector: 0 means the sign-in result, and every other value means the player result.
     */
    public final int that;
    public final Lifecycle owner;

    public ResultCallback(Lifecycle owner,final int that) {
        this.that = that;
        this.owner = owner;
    }

    @Override
    public void accept(final PacketReader byteBuffer) {
        final NetSession loadingStage = (NetSession) this.owner;
        loadingStage.dispatchPacket(byteBuffer, loadingStage.serverAddress);
    }

    @Override
    public void handleResult(final PendingResult such) {
        switch (that) {
            case 0: {
                final PlayGamesAuthProvider huh = (PlayGamesAuthProvider)(this.owner);
                final PendingResult that = such;
                // A failed task counts as not authenticated, and its result is not read.
                huh.authenticated = (that.isSuccessful() && ((BooleanFlag) that.getResult()).value);
                if (huh.authenticated) {
                    ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
                    ObjectUtils.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdk.initState);
                    final Application application = ((GamesSdk) GamesSdk.instance.get()).application;
                    // Chains the player load; its callback, in the default branch, fills in
                    // playerId and displayName.
                    new GamesClient(GamesClients.forApplication(application), 0).request(Requests.PLAYER).addListener(new ResultCallback(huh, 1));
                }
                break;
            }
            default: {
                final PlayGamesAuthProvider pls = (PlayGamesAuthProvider)(this.owner);
                final PendingResult i = such;
                // On failure, playerId becomes empty and displayName becomes null, matching the
                // empty id that getLoginCredential uses.
                pls.playerId = (i.isSuccessful() ? ((Player)i.getResult()).m() : "");
                pls.displayName = (i.isSuccessful() ? ((Player)i.getResult()).getDisplayName() : null);
                break;
            }
        }
    }
}
