package com.google.android.gms.games.internal.game;

import android.net.Uri;

/**
 * Stand-in for the Play services class ScreenshotEntity (library code): keeps the fields that
 * TypedParcelCreator (type 18) reads from its parcel.
 */
public class ScreenshotEntity {
    public final Uri field1;
    public final int field2;
    public final int field3;

    public ScreenshotEntity(Uri field1, int field2, int field3) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
    }
}
