package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services class ClientIdentity (library code): keeps the fields that
 * MultiTypeParcelCreator (type 13) reads from its parcel.
 */
public class ClientIdentity {
    /**
     * No CREATOR, unlike Play services.
     */
    public final int number1;
    public final String text2;

    public ClientIdentity(int number1, String text2) {
        this.number1 = number1;
        this.text2 = text2;
    }
}
