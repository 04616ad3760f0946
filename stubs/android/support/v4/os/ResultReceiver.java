package android.support.v4.os;

import app.receiver.IResultCallback;

/**
 * Stand-in for the support library's ResultReceiver: the callback it was unparcelled with.
 */
public class ResultReceiver {
    public IResultCallback b;

    public ResultReceiver() {
    }
}
