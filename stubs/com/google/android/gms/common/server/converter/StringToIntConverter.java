package com.google.android.gms.common.server.converter;

import android.os.Parcelable;
import java.util.ArrayList;

import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class StringToIntConverter (library code): keeps the fields that
 * ParcelCreator (type 13) reads from its parcel.
 */
public class StringToIntConverter {
    /**
     * Not Parcelable here, unlike Play services.
     */
    public static final Parcelable.Creator<StringToIntConverter> CREATOR = new ParcelCreator(13);

    public final int versionCode;
    public final ArrayList<zac> mappings;

    public StringToIntConverter(int versionCode, ArrayList<zac> mappings) {
        this.versionCode = versionCode;
        this.mappings = mappings;
    }
}
