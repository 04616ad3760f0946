package app.receiver;

import android.os.IInterface;

/**
 * Stand-in for the support library's IResultReceiver binder interface.
 */
public interface IResultCallback extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
