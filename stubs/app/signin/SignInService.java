package app.signin;

/**
 * Stand-in for Play services' ISignInCallbacks binder interface.
 */
public interface SignInService {
}
