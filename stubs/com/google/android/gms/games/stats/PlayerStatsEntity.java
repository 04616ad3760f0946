package com.google.android.gms.games.stats;

import android.os.Bundle;

/**
 * Stand-in for the Play services class PlayerStatsEntity (library code): keeps the fields that
 * ParcelCreator (type 7) reads from its parcel.
 */
public class PlayerStatsEntity {
    public final float b;
    public final float c;
    public final int d;
    public final int e;
    public final int f;
    public final float g;
    public final float h;
    public final Bundle i;
    public final float j;
    public final float k;
    public final float l;

    public PlayerStatsEntity(float b, float c, int d, int e, int f, float g, float h, Bundle i, float j, float k, float l) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
    }
}
