package com.google.android.gms.games.internal.v2.appshortcuts;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;

/**
 * Stand-in for a Play Games app-shortcuts state parcelable (library code): the fields that
 * MultiTypeParcelCreator (type 12) reads from its parcel, written back in the same layout.
 */
public class zzs implements Parcelable {
    public final long b;
    public final String c;
    public final int d;
    public final ComponentName e;
    public final String f;

    public zzs(long b, String c, int d, ComponentName e, String f) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = Engine.beginObjectHeader(dest, Engine.OBJECT_HEADER);
        Engine.writeHeader(dest, 1, 8);
        dest.writeLong(b);
        Engine.writeString(dest, 2, c);
        Engine.writeHeader(dest, 3, 4);
        dest.writeInt(d);
        Engine.writeParcelable(dest, 4, e, flags);
        Engine.writeString(dest, 5, f);
        Engine.finishObjectHeader(dest, start);
    }
}
