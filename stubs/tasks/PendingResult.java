package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services Task: a result that completes once, with a value or an exception,
 * and tells the listeners added before or after completion.
 */
public class PendingResult<T> {
    private final List<CompletionListener> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public final synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public final synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Play services' Task throws RuntimeExecutionException here, not
            // IllegalStateException.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public final synchronized Exception getException() {
        return exception;
    }

    public final PendingResult<T> addListener(CompletionListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // Runs on the caller's thread, unlike Task, whose default listeners run on the main
        // thread.
        listener.handleResult(this);
        return this;
    }

    /** Adds a listener that is told on the executor once the task completes. */
    public final PendingResult<T> onComplete(Executor executor, CompleteListener listener) {
        return addListener(done -> executor.execute(() -> listener.onResultReceived(done)));
    }

    public final void setResult(T value) {
        finish(value, null);
    }

    public final void setException(Exception error) {
        finish(null, error);
    }

    /** Blocks until the task completes, then gives its result or throws its exception. */
    public final T await() throws Exception {
        synchronized (this) {
            while (!complete) {
                wait();
            }
            if (exception != null) {
                throw exception;
            }
            return result;
        }
    }

    private void finish(T value, Exception error) {
        List<CompletionListener> toTell;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            notifyAll();
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionListener listener : toTell) {
            listener.handleResult(this);
        }
    }
}
