package androidx.versionedparcelable;

import android.os.Parcel;

/**
 * Stand-in for androidx's ParcelImpl: the bytes of a versioned parcelable, read from a parcel and
 * kept as they are.
 */
public class ParcelImpl {
    public final byte[] data;

    public ParcelImpl(Parcel in) {
        data = in.createByteArray();
    }
}
