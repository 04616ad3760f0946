package tasks;

/**
 * Stand-in for the Play services OnCompleteListener: told once a task completes.
 */
public interface CompletionListener {
    void handleResult(PendingResult result);
}
