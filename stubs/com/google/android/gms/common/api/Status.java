package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Play services class Status (library code): keeps the fields that
 * TypedParcelCreator (type 16) reads from its parcel.
 */
public class Status {
    /**
     * Not Parcelable here, unlike Play services' Status.
     */
    public static final Parcelable.Creator<Status> CREATOR = new TypedParcelCreator(16);

    public final int b;
    public final String c_2;
    public final PendingIntent d;
    public final ConnectionResult e;

    public Status(int b, String c_2, PendingIntent d, ConnectionResult e) {
        this.b = b;
        this.c_2 = c_2;
        this.d = d;
        this.e = e;
    }
}
