/*
 * Unlike the Play services class, this stub is not Parcelable and cannot write itself; it is only
 * read.
 */
package com.google.android.gms.common.internal;

import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;

/**
 * Stand-in for the Play services class ConnectionTelemetryConfiguration (library code): keeps the
 * fields that MultiTypeParcelCreator (type 23) reads from its parcel.
 */
public class ConnectionTelemetryConfiguration {
    public static final Parcelable.Creator<ConnectionTelemetryConfiguration> CREATOR = new MultiTypeParcelCreator(23);

    public final RootTelemetryConfiguration rootTelemetryConfiguration;
    public final boolean flag2;
    public final boolean flag3;
    public final int[] numbers4;
    public final int number5;
    public final int[] numbers6;

    public ConnectionTelemetryConfiguration(RootTelemetryConfiguration rootTelemetryConfiguration, boolean flag2, boolean flag3, int[] numbers4, int number5, int[] numbers6) {
        this.rootTelemetryConfiguration = rootTelemetryConfiguration;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.numbers4 = numbers4;
        this.number5 = number5;
        this.numbers6 = numbers6;
    }
}
