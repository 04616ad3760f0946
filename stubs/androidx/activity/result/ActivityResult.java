package androidx.activity.result;

import android.content.Intent;
import android.os.Parcel;

/**
 * Stand-in for androidx's ActivityResult: a result code and its optional data, read from a parcel.
 */
public final class ActivityResult {
    public final int resultCode;
    public final Intent data;

    public ActivityResult(Parcel in) {
        resultCode = in.readInt();
        data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
    }
}
