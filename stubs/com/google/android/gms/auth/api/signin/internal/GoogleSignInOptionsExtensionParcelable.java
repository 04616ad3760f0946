package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/**
 * Stand-in for the Play services class GoogleSignInOptionsExtensionParcelable (library code): keeps
 * the fields that TypedParcelCreator (type 7) reads from its parcel.
 */
public class GoogleSignInOptionsExtensionParcelable {
    /**
     * Unlike the library class, this stub is not Parcelable.
     */
    public static final Parcelable.Creator<GoogleSignInOptionsExtensionParcelable> CREATOR = new TypedParcelCreator(7);

    public final int b;
    public final int c;
    public final Bundle d;

    public GoogleSignInOptionsExtensionParcelable(int b, int c, Bundle d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
