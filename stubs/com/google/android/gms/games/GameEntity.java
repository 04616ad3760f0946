/*
 * Unlike Play services, whose GameEntity implements the Game interface and is read through getters
 * such as getDisplayName and getApplicationId, this stub keeps its values in public final fields
 * and offers no getters.
 */
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class GameEntity (library code): keeps the fields that
 * DriveParcelCreator (type 29) reads from its parcel.
 */
public class GameEntity {
    public static final Parcelable.Creator<GameEntity> CREATOR = new DriveParcelCreator(29);

    public final String stringAt1;
    public final String stringAt2;
    public final String stringAt3;
    public final String stringAt4;
    public final String stringAt5;
    public final String stringAt6;
    public final Uri uriAt7;
    public final Uri uriAt8;
    public final Uri uriAt9;
    public final boolean flagAt10;
    public final boolean flagAt11;
    public final String stringAt12;
    public final int intAt13;
    public final int intAt14;
    public final int intAt15;
    public final boolean flagAt16;
    public final boolean flagAt17;
    public final String stringAt18;
    public final String stringAt19;
    public final String stringAt20;
    public final boolean flagAt21;
    public final boolean flagAt22;
    public final boolean flagAt23;
    public final String stringAt24;
    public final boolean flagAt25;
    public final boolean flagAt28;

    public GameEntity(String stringAt1, String stringAt2, String stringAt3, String stringAt4, String stringAt5, String stringAt6, Uri uriAt7, Uri uriAt8, Uri uriAt9, boolean flagAt10, boolean flagAt11, String stringAt12, int intAt13, int intAt14, int intAt15, boolean flagAt16, boolean flagAt17, String stringAt18, String stringAt19, String stringAt20, boolean flagAt21, boolean flagAt22, boolean flagAt23, String stringAt24, boolean flagAt25, boolean flagAt28) {
        this.stringAt1 = stringAt1;
        this.stringAt2 = stringAt2;
        this.stringAt3 = stringAt3;
        this.stringAt4 = stringAt4;
        this.stringAt5 = stringAt5;
        this.stringAt6 = stringAt6;
        this.uriAt7 = uriAt7;
        this.uriAt8 = uriAt8;
        this.uriAt9 = uriAt9;
        this.flagAt10 = flagAt10;
        this.flagAt11 = flagAt11;
        this.stringAt12 = stringAt12;
        this.intAt13 = intAt13;
        this.intAt14 = intAt14;
        this.intAt15 = intAt15;
        this.flagAt16 = flagAt16;
        this.flagAt17 = flagAt17;
        this.stringAt18 = stringAt18;
        this.stringAt19 = stringAt19;
        this.stringAt20 = stringAt20;
        this.flagAt21 = flagAt21;
        this.flagAt22 = flagAt22;
        this.flagAt23 = flagAt23;
        this.stringAt24 = stringAt24;
        this.flagAt25 = flagAt25;
        this.flagAt28 = flagAt28;
    }
}
