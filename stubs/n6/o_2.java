package n6;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import tasks.SuccessListener;

/**
 * Stand-in for Play services' Task implementation (under the name the code uses): completes once
 * with a result or an exception; the listeners queued in b are told when k() is called after
 * completion, or on completion when k() came first.
 */
public class o_2 {
    /** Told once the task it is queued on completes. */
    public interface Listener {
        void onComplete(o_2 task);
    }

    /** The listeners waiting for completion. */
    public static final class Queue {
        private final List<Listener> listeners = new ArrayList<>();

        public synchronized void a(Listener listener) {
            listeners.add(listener);
        }

        synchronized List<Listener> drain() {
            List<Listener> drained = new ArrayList<>(listeners);
            listeners.clear();
            return drained;
        }
    }

    public final Queue b = new Queue();
    private boolean complete;
    private boolean flushRequested;
    private Object result;
    private Exception exception;

    public final synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public final synchronized Object getResult() {
        // Null when the task is incomplete or failed here; Play services' getResult throws in both
        // cases.
        return result;
    }

    public final void setResult(Object value) {
        finish(value, null);
    }

    public final void setException(Exception error) {
        finish(null, error);
    }

    /** Adds a listener told of a successful result on the executor. */
    public final o_2 c(Executor executor, SuccessListener listener) {
        b.a(task -> {
            if (task.isSuccessful()) {
                executor.execute(() -> listener.applyResult(task.getResult()));
            }
        });
        k();
        return this;
    }

    /** Tells the queued listeners if the task is complete; otherwise they are told on completion. */
    public final void k() {
        synchronized (this) {
            flushRequested = true;
            if (!complete) {
                return;
            }
        }
        for (Listener listener : b.drain()) {
            listener.onComplete(this);
        }
    }

    private void finish(Object value, Exception error) {
        boolean flush;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            flush = flushRequested;
        }
        // Listeners queued before any k() call wait for one here; Play services' Task tells its
        // listeners on every completion.
        if (flush) {
            k();
        }
    }
}
