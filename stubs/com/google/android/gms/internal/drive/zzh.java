package com.google.android.gms.internal.drive;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;

/**
 * Stand-in for a Drive parcelable (library code) that nothing in this tree decodes: its creator
 * reads the field-tagged object and keeps the fields undecoded, in a parcel of their own.
 */
public class zzh {
    public static final Parcelable.Creator<zzh> CREATOR = new Parcelable.Creator<zzh>() {
        @Override
        public zzh createFromParcel(Parcel source) {
            int end = Engine.validateObjectHeader(source);
            int start = source.dataPosition();
            Parcel fields = Parcel.obtain();
            fields.appendFrom(source, start, end - start);
            source.setDataPosition(end);
            return new zzh(fields);
        }

        @Override
        public zzh[] newArray(int size) {
            return new zzh[size];
        }
    };

    public final Parcel fields;

    public zzh(Parcel fields) {
        this.fields = fields;
    }
}
