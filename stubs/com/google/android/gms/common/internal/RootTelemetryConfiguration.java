package com.google.android.gms.common.internal;

import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;

/**
 * Stand-in for the Play services class RootTelemetryConfiguration (library code): keeps the fields
 * that MultiTypeParcelCreator (type 19) reads from its parcel.
 */
public class RootTelemetryConfiguration {
    /**
     * Not Parcelable here, unlike Play services' class.
     */
    public static final Parcelable.Creator<RootTelemetryConfiguration> CREATOR = new MultiTypeParcelCreator(19);

    public final int number1;
    public final int number4;
    public final int number5;
    public final boolean flag2;
    public final boolean flag3;

    public RootTelemetryConfiguration(int number1, int number4, int number5, boolean flag2, boolean flag3) {
        this.number1 = number1;
        this.number4 = number4;
        this.number5 = number5;
        this.flag2 = flag2;
        this.flag3 = flag3;
    }
}
