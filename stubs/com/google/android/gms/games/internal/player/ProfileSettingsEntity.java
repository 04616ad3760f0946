/*
 * Keeps fifteen values that the constructor copies in argument order into public final fields,
 * with no checks and no parcel reading or writing of its own.
 */
package com.google.android.gms.games.internal.player;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play services class ProfileSettingsEntity (library code): keeps the fields that
 * MultiTypeParcelCreator (type 3) reads from its parcel.
 */
public class ProfileSettingsEntity {
    public final Status status;
    public final String text2;
    public final boolean flag3;
    public final boolean flag4;
    public final boolean flag5;
    public final StockProfileImageEntity stockProfileImageEntity;
    public final boolean flag7;
    public final boolean flag8;
    public final int number9;
    public final boolean flag10;
    public final boolean flag11;
    public final int number12;
    public final int number13;
    public final boolean flag14;
    public final zzh entity15;

    public ProfileSettingsEntity(Status status, String text2, boolean flag3, boolean flag4, boolean flag5, StockProfileImageEntity stockProfileImageEntity, boolean flag7, boolean flag8, int number9, boolean flag10, boolean flag11, int number12, int number13, boolean flag14, zzh entity15) {
        this.status = status;
        this.text2 = text2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.stockProfileImageEntity = stockProfileImageEntity;
        this.flag7 = flag7;
        this.flag8 = flag8;
        this.number9 = number9;
        this.flag10 = flag10;
        this.flag11 = flag11;
        this.number12 = number12;
        this.number13 = number13;
        this.flag14 = flag14;
        this.entity15 = entity15;
    }
}
