/*
 * Declares the shared API descriptor named GamesAppShortcuts.API, built once in the static block
 * with a ClientFactory of type 0. That factory's createBoundClient returns an
 * AppShortcutsServiceClient. The constructor hands every argument unchanged to ApiBase.
 */
package app.shortcuts;

import android.app.Activity;
import android.content.Context;

import api.internal.ApiBase;
import api.internal.MainThreadDispatcher;
import api.internal.Options;

import app.profile.VoiceBuilder;

import pool.ObjectPool;

public final class AppShortcutsApi extends ApiBase {
    public static final VoiceBuilder API;

    static {
        ObjectPool pool = new ObjectPool(23);
        ClientFactory factory = new ClientFactory(0);
        API = new VoiceBuilder("GamesAppShortcuts.API", factory, pool);
    }

    public AppShortcutsApi(Context context, Activity activity, VoiceBuilder api,
                           Options options, MainThreadDispatcher mainThreadOptions) {
        super(context, activity, api, options, mainThreadOptions);
    }
}
