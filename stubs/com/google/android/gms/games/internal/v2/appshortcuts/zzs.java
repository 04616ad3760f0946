package com.google.android.gms.games.internal.v2.appshortcuts;

import android.content.ComponentName;

/**
 * Stand-in for the Play services class zzs (library code): keeps the fields that MultiTypeParcelCreator
 * (type 12) reads from its parcel.
 */
public class zzs {
    public final long b;
    public final String c;
    public final int d;
    public final ComponentName e;
    public final String f;

    public zzs(long b, String c, int d, ComponentName e, String f) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
