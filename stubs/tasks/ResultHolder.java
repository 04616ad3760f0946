package tasks;

/**
 * Stand-in for Play services' TaskCompletionSource: completes its task with a result or an error.
 */
public class ResultHolder {
    public final PendingResult task = new PendingResult();

    public void setResult(Object result) {
        task.setResult(result);
    }

    public void setError(Exception error) {
        task.setException(error);
    }
}
