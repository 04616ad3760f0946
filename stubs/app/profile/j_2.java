package app.profile;

import com.google.android.gms.games.internal.v2.appshortcuts.zzh;

import j6.z_2;

import java.util.ArrayList;

import n6.o_2;

/**
 * Stand-in for Play Games' shortcut sync continuation (under the name the code uses): the synced
 * shortcut changes, or, when the sync failed, the current dynamic and pinned shortcuts unchanged.
 */
public class j_2 {
    public final z_2 dynamicShortcuts;
    public final z_2 pinnedShortcuts;
    public final int kind;
    public final boolean flag;

    public j_2(z_2 dynamicShortcuts, z_2 pinnedShortcuts, int kind, boolean flag) {
        this.dynamicShortcuts = dynamicShortcuts;
        this.pinnedShortcuts = pinnedShortcuts;
        this.kind = kind;
        this.flag = flag;
    }

    public Object a(o_2 task) {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        return new zzh(new ArrayList<>(dynamicShortcuts), new ArrayList<>(), new ArrayList<>(pinnedShortcuts), new ArrayList<>());
    }
}
