package androidx.activity.result;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;

/**
 * Stand-in for androidx's IntentSenderRequest: the sender, its fill-in intent and flags, read from
 * a parcel.
 */
public final class IntentSenderRequest {
    public final IntentSender intentSender;
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    public IntentSenderRequest(Parcel in) {
        intentSender = in.readParcelable(IntentSender.class.getClassLoader(), IntentSender.class);
        fillInIntent = in.readParcelable(Intent.class.getClassLoader(), Intent.class);
        flagsMask = in.readInt();
        flagsValues = in.readInt();
    }
}
