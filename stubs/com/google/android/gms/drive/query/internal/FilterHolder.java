package com.google.android.gms.drive.query.internal;

import android.os.Parcelable;

import drive.parcel.DriveParcelCreator;

/**
 * Stand-in for the Play services class FilterHolder (library code): keeps the fields that
 * DriveParcelCreator (type 22) reads from its parcel.
 */
public class FilterHolder {
    /**
     * Unlike the library class, this stub is not Parcelable and has no getters.
     */
    public static final Parcelable.Creator<FilterHolder> CREATOR = new DriveParcelCreator(22);

    public final com.google.android.gms.drive.query.internal.zzb itemAt1;
    public final zzd itemAt2;
    public final com.google.android.gms.drive.query.internal.zzr itemAt3;
    public final com.google.android.gms.drive.query.internal.zzv itemAt4;
    public final zzp itemAt5;
    public final com.google.android.gms.drive.query.internal.zzt itemAt6;
    public final zzn itemAt7;
    public final zzl itemAt8;
    public final zzz itemAt9;

    public FilterHolder(com.google.android.gms.drive.query.internal.zzb itemAt1, zzd itemAt2, com.google.android.gms.drive.query.internal.zzr itemAt3, com.google.android.gms.drive.query.internal.zzv itemAt4, zzp itemAt5, com.google.android.gms.drive.query.internal.zzt itemAt6, zzn itemAt7, zzl itemAt8, zzz itemAt9) {
        this.itemAt1 = itemAt1;
        this.itemAt2 = itemAt2;
        this.itemAt3 = itemAt3;
        this.itemAt4 = itemAt4;
        this.itemAt5 = itemAt5;
        this.itemAt6 = itemAt6;
        this.itemAt7 = itemAt7;
        this.itemAt8 = itemAt8;
        this.itemAt9 = itemAt9;
    }
}
