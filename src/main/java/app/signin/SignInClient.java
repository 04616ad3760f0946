package app.signin;

import android.os.IBinder;

import support.BaseProxy;

/**
 * Proxy side of the binder interface; all behaviour lives in BaseProxy.
 */
public final class SignInClient extends BaseProxy {

	public SignInClient(IBinder binder, String descriptor, int code) {
		super(binder, descriptor, code);
	}

}
