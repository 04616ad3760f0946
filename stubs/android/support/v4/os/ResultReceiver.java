package android.support.v4.os;

import android.os.Bundle;
import app.receiver.IResultCallback;

/**
 * Stand-in for the support library's ResultReceiver: the callback it was unparcelled with.
 */
public class ResultReceiver {
    public IResultCallback b;

    public ResultReceiver() {
    }

    public void send(int resultCode, Bundle resultData) {
        // Always calls onReceiveResult at once, unlike the library, which can post to a handler or
        // forward to a remote receiver.
        onReceiveResult(resultCode, resultData);
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }
}
