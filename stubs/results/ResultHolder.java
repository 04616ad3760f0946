package results;

/**
 * Stand-in for Play Games' holder of a call's result callbacks.
 */
public class ResultHolder {
    /** Told the outcome of one call. */
    public interface Callback {
        void onSuccess(Object result);

        void onError(Exception error);
    }

    public final Callback callback;

    public ResultHolder(Callback callback) {
        this.callback = callback;
    }
}
