package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Stand-in for Play services' ConnectionResult (library code): the outcome of a connection
 * attempt, with the fields that TypedParcelCreator (type 9) reads from its parcel.
 */
public class ConnectionResult {
    /**
     * Unlike the library class, this stub is not Parcelable, so it is only read.
     */
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new TypedParcelCreator(9);

    public final int versionCode;
    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionResult(int statusCode) {
        this(1, statusCode, null, null);
    }

    public ConnectionResult(int versionCode, int statusCode, PendingIntent resolution, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }
}
