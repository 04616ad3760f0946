package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;
import app.parcel.TypedParcelCreator;

/**
 * Stand-in for Play services' Scope (library code): an OAuth scope, written in the field layout
 * that TypedParcelCreator (type 15) reads back.
 */
public class Scope implements Parcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new TypedParcelCreator(15);

    public final int versionCode;
    public final String uri;

    /**
     * Equality here is identity; Play services' Scope compares URIs.
     */
    public Scope(int versionCode, String uri) {
        this.versionCode = versionCode;
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = Engine.beginObjectHeader(dest, Engine.OBJECT_HEADER);
        Engine.writeHeader(dest, 1, 4);
        dest.writeInt(versionCode);
        Engine.writeString(dest, 2, uri);
        Engine.finishObjectHeader(dest, start);
    }
}
