package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Play services class zax (library code): keeps the fields that
 * MultiTypeParcelCreator (type 18) reads from its parcel.
 */
public class zax {
    public final int number1;
    public final int number2;
    public final int number3;
    public final Scope[] scopes;

    public zax(int number1, int number2, int number3, Scope[] scopes) {
        this.number1 = number1;
        this.number2 = number2;
        this.number3 = number3;
        this.scopes = scopes;
    }
}
