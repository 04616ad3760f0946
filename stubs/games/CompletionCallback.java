package games;

import android.os.Parcel;

import api.internal.StatusException;

import com.google.android.gms.common.api.Status;

import stub.BinderStub;

import tasks.ResultHolder;

/**
 * Stand-in for Play Games' status callback binder: call 1 carries a status that completes the
 * source, with null on success or the status as an error.
 */
public class CompletionCallback extends BinderStub {
    public final ResultHolder source;

    public CompletionCallback(ResultHolder source) {
        super("com.google.android.gms.games.internal.IGamesCallbacks", 1);
        this.source = source;
    }

    @Override
    public boolean onTransact(int transactionCode, Parcel data, Parcel reply) {
        if (transactionCode != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        ParcelHelper.finish(data);
        if (status == null || status.b <= 0) {
            source.setResult(null);
        } else {
            source.setError(new StatusException(status));
        }
        return true;
    }
}
