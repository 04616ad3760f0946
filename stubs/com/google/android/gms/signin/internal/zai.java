package com.google.android.gms.signin.internal;

import com.google.android.gms.common.internal.zat;

/**
 * Stand-in for the Play services class zai (library code): keeps the fields that ParcelCreator
 * (type 23) reads from its parcel.
 */
public class zai {
    public final int versionCode;
    public final zat resolveAccountResponse;

    public zai(int versionCode, zat resolveAccountResponse) {
        this.versionCode = versionCode;
        this.resolveAccountResponse = resolveAccountResponse;
    }
}
