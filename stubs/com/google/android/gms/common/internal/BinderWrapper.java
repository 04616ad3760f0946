package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for Play services' BinderWrapper: a binder carried through a parcel.
 */
public final class BinderWrapper {
    /**
     * Not Parcelable here, unlike Play services.
     */
    public final IBinder binder;

    public BinderWrapper(Parcel in) {
        binder = in.readStrongBinder();
    }
}
