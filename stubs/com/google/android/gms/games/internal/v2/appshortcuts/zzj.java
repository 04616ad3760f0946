package com.google.android.gms.games.internal.v2.appshortcuts;

import android.os.PersistableBundle;

/**
 * Stand-in for the Play services class zzj (library code): keeps the fields that
 * MultiTypeParcelCreator (type 11) reads from its parcel.
 */
public class zzj {
    public final String text1;
    public final PersistableBundle persistableBundle;
    public final Boolean flag3;
    public final Boolean flag4;

    public zzj(String text1, PersistableBundle persistableBundle, Boolean flag3, Boolean flag4) {
        this.text1 = text1;
        this.persistableBundle = persistableBundle;
        this.flag3 = flag3;
        this.flag4 = flag4;
    }
}
