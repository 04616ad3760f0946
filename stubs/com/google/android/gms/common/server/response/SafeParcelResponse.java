package com.google.android.gms.common.server.response;

import android.os.Parcel;

/**
 * Stand-in for Play services' SafeParcelResponse (library code): the fields that ParcelCreator
 * (type 18) reads from its parcel.
 */
public class SafeParcelResponse {
    /**
     * No CREATOR, unlike Play services.
     */
    public final int versionCode;
    public final Parcel parcel;
    public final zan fieldMappings;

    public SafeParcelResponse(int versionCode, Parcel parcel, zan fieldMappings) {
        this.versionCode = versionCode;
        this.parcel = parcel;
        this.fieldMappings = fieldMappings;
    }
}
