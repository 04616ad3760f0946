package com.google.android.gms.signin.internal;

import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class zak (library code): keeps the fields that ParcelCreator
 * (type 24) reads from its parcel.
 */
public class zak {
    public static final Parcelable.Creator<zak> CREATOR = new ParcelCreator(24);

    public final int versionCode;
    public final ConnectionResult connectionResult;
    public final zav resolveAccountResponse;

    public zak(int versionCode, ConnectionResult connectionResult, zav resolveAccountResponse) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }
}
