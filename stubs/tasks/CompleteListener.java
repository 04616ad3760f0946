package tasks;

/**
 * Stand-in for Play services' OnCompleteListener as a task's own listener.
 */
public interface CompleteListener {
    void onResultReceived(PendingResult result);
}
