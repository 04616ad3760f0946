package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;

/**
 * Stand-in for a Drive-query parcelable (library code) that nothing in this tree decodes: its
 * creator reads the field-tagged object and keeps the fields undecoded, in a parcel of their own.
 */
public class zzb {
    public static final Parcelable.Creator<zzb> CREATOR = new Parcelable.Creator<zzb>() {
        @Override
        public zzb createFromParcel(Parcel source) {
            int end = Engine.validateObjectHeader(source);
            int start = source.dataPosition();
            Parcel fields = Parcel.obtain();
            fields.appendFrom(source, start, end - start);
            source.setDataPosition(end);
            return new zzb(fields);
        }

        @Override
        public zzb[] newArray(int size) {
            return new zzb[size];
        }
    };

    public final Parcel fields;

    public zzb(Parcel fields) {
        this.fields = fields;
    }
}
