package tasks;

/**
 * Stand-in for Play services' OnSuccessListener.
 */
public interface SuccessListener {
    void applyResult(Object result);
}
