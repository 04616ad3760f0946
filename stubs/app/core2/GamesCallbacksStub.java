package app.core2;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import games.ParcelHelper;

import stub.BinderStub;

/**
 * Stand-in for Play Games' IGamesCallbacks stub: call 1 carries a status and a string result,
 * call 2 tells of a connection.
 */
public abstract class GamesCallbacksStub extends BinderStub {
    public GamesCallbacksStub(String descriptor, int code) {
        super(descriptor, code);
    }

    public abstract void onResult(Status status, String result);

    public abstract void onConnected();

    @Override
    public boolean onTransact(int transactionCode, Parcel data, Parcel reply) {
        switch (transactionCode) {
            case 1: {
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                String result = data.readString();
                ParcelHelper.finish(data);
                onResult(status, result);
                return true;
            }
            case 2:
                ParcelHelper.finish(data);
                onConnected();
                return true;
            default:
                return false;
        }
    }
}
