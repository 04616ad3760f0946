package app.receiver;

import android.os.IBinder;

/**
 * Stand-in for the support library's IResultReceiver proxy: an IResultCallback on a remote binder.
 */
public final class ResultCallbackProxy implements IResultCallback {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
