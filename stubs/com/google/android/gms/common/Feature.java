package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;
import app.parcel.TypedParcelCreator;

/**
 * Stand-in for Play services' Feature (library code): a named, versioned service feature, written
 * in the field layout that TypedParcelCreator (type 10) reads back.
 */
public class Feature implements Parcelable {
    public static final Parcelable.Creator<Feature> CREATOR = new TypedParcelCreator(10);

    public final String name;
    public final int oldVersion;
    public final long version;

    public Feature(String name, int oldVersion, long version) {
        this.name = name;
        this.oldVersion = oldVersion;
        this.version = version;
    }

    public long getVersion() {
        return version == -1 ? oldVersion : version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = Engine.beginObjectHeader(dest, Engine.OBJECT_HEADER);
        Engine.writeString(dest, 1, name);
        Engine.writeHeader(dest, 2, 4);
        dest.writeInt(oldVersion);
        Engine.writeHeader(dest, 3, 8);
        dest.writeLong(getVersion());
        Engine.finishObjectHeader(dest, start);
    }

    /**
     * No equals or hashCode here, so Features with the same name and version are unequal, unlike
     * Play services, which compares both.
     */
    @Override
    public String toString() {
        return name + " v" + getVersion();
    }
}
