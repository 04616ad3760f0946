package a3;

import b6.g_2;

import com.google.android.gms.games.internal.v2.appshortcuts.zzs;

import j6.z_2;

/**
 * Stand-in for Play Games' shortcut sync call (under the name the code uses): the API, the state
 * and the current dynamic and pinned shortcuts it sends.
 */
public final class c {
    public final g_2 api;
    public final zzs state;
    public final z_2 dynamicShortcuts;
    public final z_2 pinnedShortcuts;

    public c(g_2 api, zzs state, z_2 dynamicShortcuts, z_2 pinnedShortcuts) {
        this.api = api;
        this.state = state;
        this.dynamicShortcuts = dynamicShortcuts;
        this.pinnedShortcuts = pinnedShortcuts;
    }
}
