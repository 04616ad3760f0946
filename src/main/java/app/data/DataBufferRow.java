/*
 * Points at one row of a DataHolder and reads typed column values from it. The constructor checks
 * the row against dataHolder.i and finds the element of dataHolder.h that the row falls under,
 * storing both indices. Each getter first calls dataHolder.z0 with the row and column name. It
 * then reads from dataHolder.e at windowIndex, at the column position looked up by name in
 * dataHolder.d.
 */
package app.data;

import android.net.Uri;

import common.ObjectUtils;

import com.google.android.gms.common.data.DataHolder;

import java.util.Arrays;

public abstract class DataBufferRow {
    public final DataHolder dataHolder;
    public final int rowIndex;
    public final int windowIndex;

    public DataBufferRow(DataHolder dataHolder, int i) {
        ObjectUtils.checkNotNull(dataHolder);
        this.dataHolder = dataHolder;
        // Rows below zero, or at or past dataHolder.i, are rejected with IllegalStateException
        // before any index is stored.
        if (i < 0 || i >= dataHolder.i) {
            throw new IllegalStateException();
        }
        this.rowIndex = i;
        int[] h = dataHolder.h;
        int length = h.length;
        int i2 = 0;
        // Scans h for the first entry greater than the row and steps back one; with h = {0, 10,
        // 25} and row 12 the scan stops at index 2 and yields 1.
        while (true) {
            if (i2 >= length) {
                break;
            } else if (i < h[i2]) {
                i2--;
                break;
            } else {
                i2++;
            }
        }
        // If no entry exceeds the row, the scan ends at length and the last index is used; with
        // the h above and row 30 that gives 2.
        this.windowIndex = i2 == length ? i2 - 1 : i2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DataBufferRow) {
            DataBufferRow dataBufferRow = (DataBufferRow) obj;
            // The holder is compared by reference, so rows over two distinct DataHolder objects
            // never compare equal.
            return ObjectUtils.equal(dataBufferRow.rowIndex, this.rowIndex) && ObjectUtils.equal(dataBufferRow.windowIndex, this.windowIndex) && dataBufferRow.dataHolder == this.dataHolder;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal rows hash alike.
        return Arrays.hashCode(new Object[] { Integer.valueOf(this.rowIndex), Integer.valueOf(this.windowIndex), this.dataHolder });
    }

    public final boolean hasColumn(String str) {
        return this.dataHolder.d.containsKey(str);
    }

    public final boolean getBoolean(String str) {
        int i = this.rowIndex;
        int i2 = this.windowIndex;
        DataHolder dataHolder = this.dataHolder;
        dataHolder.z0(i, str);
        // Only a stored value of exactly 1 reads as true; 0, 2 or -1 all give false.
        return dataHolder.e[i2].getLong(i, dataHolder.d.getInt(str)) == 1;
    }

    public final float getFloat2(String str) {
        int i = this.rowIndex;
        int i2 = this.windowIndex;
        DataHolder dataHolder = this.dataHolder;
        dataHolder.z0(i, str);
        return dataHolder.e[i2].getFloat(i, dataHolder.d.getInt(str));
    }

    public final int getInt2(String str) {
        int i = this.rowIndex;
        int i2 = this.windowIndex;
        DataHolder dataHolder = this.dataHolder;
        dataHolder.z0(i, str);
        return dataHolder.e[i2].getInt(i, dataHolder.d.getInt(str));
    }

    public final long getLong2(String str) {
        int i = this.rowIndex;
        int i2 = this.windowIndex;
        DataHolder dataHolder = this.dataHolder;
        dataHolder.z0(i, str);
        return dataHolder.e[i2].getLong(i, dataHolder.d.getInt(str));
    }

    public final String getString2(String str) {
        int i = this.rowIndex;
        int i2 = this.windowIndex;
        DataHolder dataHolder = this.dataHolder;
        dataHolder.z0(i, str);
        return dataHolder.e[i2].getString(i, dataHolder.d.getInt(str));
    }

    public final Uri getUri(String str) {
        int i = this.rowIndex;
        int i2 = this.windowIndex;
        DataHolder dataHolder = this.dataHolder;
        dataHolder.z0(i, str);
        String string = dataHolder.e[i2].getString(i, dataHolder.d.getInt(str));
        // A null column value returns null instead of reaching Uri.parse.
        if (string == null) {
            return null;
        }
        return Uri.parse(string);
    }

    public final boolean isNull2(String str) {
        int i = this.rowIndex;
        int i2 = this.windowIndex;
        DataHolder dataHolder = this.dataHolder;
        dataHolder.z0(i, str);
        return dataHolder.e[i2].isNull(i, dataHolder.d.getInt(str));
    }
}
