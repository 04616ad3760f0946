package callback;

/**
 * Stand-in for Play services' account accessor that a remote-service request carries.
 */
public interface ResultCallback {
}
