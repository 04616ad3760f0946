package b6;

import android.app.Activity;
import android.content.Context;

import app.profile.j_2;

import n6.o_2;

import z4.a_2;
import z4.e_2;

/**
 * Stand-in for Play Games' shortcuts API (under the name the code uses). There is no games service
 * here, so every call fails with a task that says so.
 */
public class g_2 {
    public static final j_2 i = new j_2(null, null, 0, false);

    public final Context context;
    public final Activity activity;
    public final j_2 api;
    public final a_2 options;
    public final e_2 settings;

    public g_2(Context context, Activity activity, j_2 api, a_2 options, e_2 settings) {
        this.context = context;
        this.activity = activity;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }

    public o_2 b(int method, Object call) {
        o_2 task = new o_2();
        task.setException(new IllegalStateException("Play Games services are not available"));
        return task;
    }
}
