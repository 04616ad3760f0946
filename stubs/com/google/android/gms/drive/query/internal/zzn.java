package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;

/**
 * Stand-in for a Drive-query parcelable (library code) that nothing in this tree decodes: its
 * creator reads the field-tagged object and keeps the fields undecoded, in a parcel of their own.
 */
public class zzn {
    public static final Parcelable.Creator<zzn> CREATOR = new Parcelable.Creator<zzn>() {
        @Override
        public zzn createFromParcel(Parcel source) {
            int end = Engine.validateObjectHeader(source);
            int start = source.dataPosition();
            Parcel fields = Parcel.obtain();
            fields.appendFrom(source, start, end - start);
            source.setDataPosition(end);
            return new zzn(fields);
        }

        @Override
        public zzn[] newArray(int size) {
            return new zzn[size];
        }
    };

    public final Parcel fields;

    public zzn(Parcel fields) {
        this.fields = fields;
    }
}
