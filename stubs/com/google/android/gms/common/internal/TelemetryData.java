package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;
import app.receiver.MultiTypeParcelCreator;

import java.util.ArrayList;

/**
 * Stand-in for Play services' TelemetryData (library code): a telemetry version and the method
 * invocations it reports, written in the field layout that MultiTypeParcelCreator (type 14) reads
 * back.
 */
public class TelemetryData implements Parcelable {
    public static final Parcelable.Creator<TelemetryData> CREATOR = new MultiTypeParcelCreator(14);

    public final int telemetryConfigVersion;
    public final ArrayList<MethodInvocation> invocations;

    public TelemetryData(int telemetryConfigVersion, ArrayList<MethodInvocation> invocations) {
        this.telemetryConfigVersion = telemetryConfigVersion;
        this.invocations = invocations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = Engine.beginObjectHeader(dest, Engine.OBJECT_HEADER);
        Engine.writeHeader(dest, 1, 4);
        dest.writeInt(telemetryConfigVersion);
        Engine.writeTypedArray(dest, 2, invocations == null ? null : invocations.toArray(new MethodInvocation[0]), flags);
        Engine.finishObjectHeader(dest, start);
    }
}
