package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.HashMap;

import app.parcel.TypedParcelCreator;

/**
 * Stand-in for the Play services class GoogleSignInOptions (library code): keeps the fields that
 * TypedParcelCreator (type 5) reads from its parcel.
 */
public class GoogleSignInOptions {
    /**
     * Unlike Play services' GoogleSignInOptions, this class is not Parcelable, so it can be read
     * from a parcel but never written.
     */
    public static final Parcelable.Creator<GoogleSignInOptions> CREATOR = new TypedParcelCreator(5);

    public final int field1;
    public final ArrayList scopes;
    public final Account account;
    public final boolean field4;
    public final boolean field5;
    public final boolean field6;
    public final String idToken;
    public final String field8;
    public final HashMap extensionMap;
    public final String field10;

    public GoogleSignInOptions(int field1, ArrayList scopes, Account account, boolean field4, boolean field5, boolean field6, String idToken, String field8, HashMap extensionMap, String field10) {
        this.field1 = field1;
        this.scopes = scopes;
        this.account = account;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.idToken = idToken;
        this.field8 = field8;
        this.extensionMap = extensionMap;
        this.field10 = field10;
    }
}
