package api.internal;

import android.app.Activity;
import android.content.Context;

import app.profile.VoiceBuilder;

/**
 * Stand-in for Play services' GoogleApi: the context, the API and its options that calls are made
 * with.
 */
public abstract class ApiBase {
    public final Context context;
    public final Activity activity;
    public final VoiceBuilder api;
    public final Options options;
    public final MainThreadDispatcher dispatcher;

    public ApiBase(Context context, Activity activity, VoiceBuilder api, Options options, MainThreadDispatcher dispatcher) {
        this.context = context.getApplicationContext();
        this.activity = activity;
        this.api = api;
        this.options = options;
        this.dispatcher = dispatcher;
    }
}
