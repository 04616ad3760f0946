package tasks;

/**
 * Stand-in for Play services' OnCompleteListener of an authentication task.
 */
public interface AuthResultListener {
    void onAuthResult(PendingResult result);
}
