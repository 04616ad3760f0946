/*
 * Writes fields 1 to 9 in declaration order, ints and longs with sizes 4 and 8, strings as fields
 * 6 and 7.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;
import app.receiver.MultiTypeParcelCreator;

/**
 * Stand-in for Play services' MethodInvocation (library code): one reported API call, written in
 * the field layout that MultiTypeParcelCreator (type 15) reads back.
 */
public class MethodInvocation implements Parcelable {
    public static final Parcelable.Creator<MethodInvocation> CREATOR = new MultiTypeParcelCreator(15);

    public final int methodKey;
    public final int resultStatusCode;
    public final int connectionResultStatusCode;
    public final long startTimeMillis;
    public final long endTimeMillis;
    public final String callingModuleId;
    public final String callingEntryPoint;
    public final int serviceId;
    public final int latencyMillis;

    public MethodInvocation(int methodKey, int resultStatusCode, int connectionResultStatusCode, long startTimeMillis,
            long endTimeMillis, String callingModuleId, String callingEntryPoint, int serviceId, int latencyMillis) {
        this.methodKey = methodKey;
        this.resultStatusCode = resultStatusCode;
        this.connectionResultStatusCode = connectionResultStatusCode;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.callingModuleId = callingModuleId;
        this.callingEntryPoint = callingEntryPoint;
        this.serviceId = serviceId;
        this.latencyMillis = latencyMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = Engine.beginObjectHeader(dest, Engine.OBJECT_HEADER);
        Engine.writeHeader(dest, 1, 4);
        dest.writeInt(methodKey);
        Engine.writeHeader(dest, 2, 4);
        dest.writeInt(resultStatusCode);
        Engine.writeHeader(dest, 3, 4);
        dest.writeInt(connectionResultStatusCode);
        Engine.writeHeader(dest, 4, 8);
        dest.writeLong(startTimeMillis);
        Engine.writeHeader(dest, 5, 8);
        dest.writeLong(endTimeMillis);
        Engine.writeString(dest, 6, callingModuleId);
        Engine.writeString(dest, 7, callingEntryPoint);
        Engine.writeHeader(dest, 8, 4);
        dest.writeInt(serviceId);
        Engine.writeHeader(dest, 9, 4);
        dest.writeInt(latencyMillis);
        Engine.finishObjectHeader(dest, start);
    }
}
