package com.google.android.gms.common.data;

import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;

/**
 * Stand-in for the Play services class BitmapTeleporter (library code): keeps the fields that
 * MultiTypeParcelCreator (type 8) reads from its parcel.
 */
public class BitmapTeleporter {
    /**
     * Not Parcelable here, unlike Play services' BitmapTeleporter.
     */
    public static final Parcelable.Creator<BitmapTeleporter> CREATOR = new MultiTypeParcelCreator(8);

    public final int number1;
    public final ParcelFileDescriptor descriptor;
    public final int number3;

    public BitmapTeleporter(int number1, ParcelFileDescriptor descriptor, int number3) {
        this.number1 = number1;
        this.descriptor = descriptor;
        this.number3 = number3;
    }
}
