package com.google.android.gms.common.internal;

import android.os.Bundle;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for a Play services connection-info parcelable (library code): the fields that
 * MultiTypeParcelCreator (type 22) reads and sets after construction.
 */
public class zzk {
    public Bundle b;
    public Feature[] c;
    public int d;
    public ConnectionTelemetryConfiguration e;

    public zzk() {
    }
}
