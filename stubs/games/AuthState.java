package games;

/**
 * Stand-in for Play Games' sign-in states.
 */
public enum AuthState {
    UNAUTHENTICATED,
    AUTHENTICATING,
    AUTHENTICATED
}
