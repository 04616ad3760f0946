package n0;

import n6.o_2;

/**
 * Stand-in for Play services' Preconditions and Tasks helpers (under the name the code uses).
 */
public final class d_2 {
    private d_2() {
    }

    /** The value, which must not be null. */
    public static <T> T p(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** A task already completed with the result. */
    public static o_2 B(Object result) {
        o_2 task = new o_2();
        task.setResult(result);
        return task;
    }
}
