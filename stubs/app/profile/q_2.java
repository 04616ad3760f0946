package app.profile;

import android.util.Log;

import z4.c;

/**
 * Stand-in for Play services' API connection (under the name the code uses): its client, and
 * what happens when it resumes or is suspended.
 */
public class q_2 {
    public final c c_2;
    public int suspendedCause = -1;

    public q_2(c client) {
        this.c_2 = client;
    }

    /** Resumes the connection. */
    public void e() {
        suspendedCause = -1;
        c_2.connected = true;
    }

    /** Suspends the connection for the given cause. */
    public void f(int cause) {
        suspendedCause = cause;
        c_2.connected = false;
        Log.i("GoogleApiManager", "Connection suspended, cause " + cause);
    }
}
