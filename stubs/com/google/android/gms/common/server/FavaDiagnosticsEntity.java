package com.google.android.gms.common.server;

/**
 * Stand-in for the Play services class FavaDiagnosticsEntity (library code): keeps the fields that
 * ParcelCreator (type 11) reads from its parcel.
 */
public class FavaDiagnosticsEntity {
    /**
     * No CREATOR, unlike Play services.
     */
    public final int severity;
    public final int code;
    public final String category;

    public FavaDiagnosticsEntity(int severity, int code, String category) {
        this.severity = severity;
        this.code = code;
        this.category = category;
    }
}
