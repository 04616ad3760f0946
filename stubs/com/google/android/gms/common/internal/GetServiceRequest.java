package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Play services class GetServiceRequest (library code): keeps the fields that
 * MultiTypeParcelCreator (type 24) reads from its parcel.
 */
public class GetServiceRequest {
    /** The scopes of a request that names none. */
    public static final Scope[] p = new Scope[0];
    /** The features of a request that names none. */
    public static final Feature[] q = new Feature[0];
    public final int b;
    public final int c_2;
    public final int d;
    public final String e;
    public final IBinder f;
    public final Scope[] g;
    public final Bundle h;
    public final Account i;
    public final Feature[] j;
    public final Feature[] k;
    public final boolean l;
    public final int m;
    public final boolean n;
    public final String o;

    public GetServiceRequest(int b, int c_2, int d, String e, IBinder f, Scope[] g, Bundle h, Account i, Feature[] j, Feature[] k, boolean l, int m, boolean n, String o) {
        this.b = b;
        this.c_2 = c_2;
        this.d = d;
        this.e = e;
        this.f = f;
        // Kept as given; Play services replaces null scopes and features with empty arrays.
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
    }
}
