package com.google.android.gms.internal.games_v2;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;

/**
 * Stand-in for a Play Games v2 request parcelable (library code): a status code and an optional
 * token, written as a field-tagged object.
 */
public class zzy implements Parcelable {
    public final int b;
    public final String c;

    public zzy(int b, String c) {
        this.b = b;
        this.c = c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = Engine.beginObjectHeader(dest, Engine.OBJECT_HEADER);
        Engine.writeHeader(dest, 1, 4);
        dest.writeInt(b);
        Engine.writeString(dest, 2, c);
        Engine.finishObjectHeader(dest, start);
    }
}
