package com.google.android.gms.common.data;

import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;

/**
 * Stand-in for the Play services class DataHolder (library code): keeps the fields that
 * MultiTypeParcelCreator (type 9) reads from its parcel.
 */
public class DataHolder {
    public static final Parcelable.Creator<DataHolder> CREATOR = new MultiTypeParcelCreator(9);

    public final int b;
    public final String[] c;
    public final CursorWindow[] e;
    public final int f;
    public final Bundle g;
    /** Column name to column index, filled after reading. */
    public Bundle d;
    /** Global index of each window's first row, filled after reading. */
    public int[] h;
    /** Number of rows across all windows, filled after reading. */
    public int i;

    public DataHolder(int b, String[] c, CursorWindow[] e, int f, Bundle g) {
        this.b = b;
        this.c = c;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    /** Checks that the column exists and the row is in range. */
    public void z0(int row, String column) {
        // No closed-buffer check here, unlike Play services' DataHolder.
        if (d == null || !d.containsKey(column)) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        if (row < 0 || row >= i) {
            throw new CursorIndexOutOfBoundsException(row, i);
        }
    }
}
