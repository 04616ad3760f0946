package app.profile;

import android.os.Handler;

import app.signin.SignInServiceStub;

import com.google.android.gms.signin.internal.zak;

/**
 * Stand-in for Play services' sign-in callbacks of a connection: sign-in results are handled on the
 * handler's thread, and the last one is kept.
 */
public class ClientImpl extends SignInServiceStub {
    public static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInCallbacks";

    public final Handler handler;
    public zak signInResponse;

    public ClientImpl(Handler handler) {
        this.handler = handler;
        attachInterface(this, DESCRIPTOR);
    }
}
