package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for the Play services class zat (library code): keeps the fields that
 * MultiTypeParcelCreator (type 16) reads from its parcel.
 */
public class zat {
    public static final Parcelable.Creator<zat> CREATOR = new MultiTypeParcelCreator(16);

    public final int number1;
    public final Account account;
    public final int number3;
    public final GoogleSignInAccount googleSignInAccount;

    public zat(int number1, Account account, int number3, GoogleSignInAccount googleSignInAccount) {
        this.number1 = number1;
        this.account = account;
        this.number3 = number3;
        this.googleSignInAccount = googleSignInAccount;
    }
}
