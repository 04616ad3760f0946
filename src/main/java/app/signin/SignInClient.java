package app.signin;

import android.os.IBinder;

import app.binder.ClientProxy;

/**
 * Proxy side of the binder interface; all behaviour lives in ClientProxy.
 */
public final class SignInClient extends ClientProxy {

	public SignInClient(IBinder binder, String descriptor, int code) {
		super(binder, descriptor, code);
	}

}
