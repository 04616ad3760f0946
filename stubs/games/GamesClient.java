package games;

import android.app.Activity;
import android.content.Context;
import android.os.IInterface;

import api.internal.ApiBase;
import api.internal.MainThreadDispatcher;
import api.internal.Options;

import app.profile.VoiceBuilder;

/**
 * Stand-in for the Play Games client: an API made for a signed-in player, whose calls go to the
 * games service. There is no games service here, so it never holds one.
 */
public class GamesClient extends ApiBase {
    public GamesClient(Context context, Activity activity, VoiceBuilder api, Options options, MainThreadDispatcher dispatcher, int kind) {
        super(context, activity, api, options, dispatcher);
    }

    public IInterface getService() {
        throw new IllegalStateException("Not connected. Play Games services are not available.");
    }
}
