package callback;

/**
 * Stand-in for Play services' callback that is told the outcome of a scoped service request.
 */
public interface ScopedCallback {
}
