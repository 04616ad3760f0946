package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcelable;
import java.util.ArrayList;

import app.parcel.TypedParcelCreator;

/**
 * Stand-in for the Play services class GoogleSignInAccount (library code): keeps the fields that
 * TypedParcelCreator (type 4) reads from its parcel.
 */
public class GoogleSignInAccount {
    /**
     * Unlike Play services' GoogleSignInAccount, this class is not Parcelable, so it can be read
     * from a parcel but never written.
     */
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new TypedParcelCreator(4);

    public final int field1;
    public final String field2;
    public final String email;
    public final String field4;
    public final String field5;
    public final Uri field6;
    public final String idToken;
    public final long expirationTime;
    public final String field9;
    public final ArrayList scopes;
    public final String field11;
    public final String field12;

    public GoogleSignInAccount(int field1, String field2, String email, String field4, String field5, Uri field6, String idToken, long expirationTime, String field9, ArrayList scopes, String field11, String field12) {
        this.field1 = field1;
        this.field2 = field2;
        this.email = email;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.idToken = idToken;
        this.expirationTime = expirationTime;
        this.field9 = field9;
        this.scopes = scopes;
        this.field11 = field11;
        this.field12 = field12;
    }
}
