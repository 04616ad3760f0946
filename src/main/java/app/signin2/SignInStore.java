/*
 * Keeps one SharedPreferences-backed store per process. It is created on the first getInstance
 * call under a static lock, and reads go through a per-instance lock.
 */
package app.signin2;

import android.content.Context;
import android.content.SharedPreferences;

import common.ObjectUtils;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInStore {
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences preferences;
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public static SignInStore instance;

    public SignInStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the preferences file is visible only to this app.
        preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInStore getInstance(Context context) {
        ObjectUtils.requireNonNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is stored rather than the caller's, and any context
                // passed on later calls is ignored once the instance exists.
                instance = new SignInStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    // Gets string value associated with key from SharedPreferences
    public final String readString(String str) {
        lock.lock();
        try {
            // Returns null when the key is absent. The lock is released on both the normal path
            // and the throwing path.
            String string = preferences.getString(str, null);
            lock.unlock();
            return string;
        } catch (Throwable th) {
            lock.unlock();
            throw th;
        }
    }
}
