package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Play services class zav (library code): keeps the fields that
 * MultiTypeParcelCreator (type 17) reads from its parcel.
 */
public class zav {
    public static final Parcelable.Creator<zav> CREATOR = new MultiTypeParcelCreator(17);

    public final int number1;
    public final IBinder iBinder;
    public final ConnectionResult connectionResult;
    public final boolean flag4;
    public final boolean flag5;

    public zav(int number1, IBinder iBinder, ConnectionResult connectionResult, boolean flag4, boolean flag5) {
        this.number1 = number1;
        this.iBinder = iBinder;
        this.connectionResult = connectionResult;
        this.flag4 = flag4;
        this.flag5 = flag5;
    }
}
