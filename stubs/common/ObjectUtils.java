package common;

import api.internal.StatusException;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play services Objects and Preconditions helpers, and for turning a failed
 * Status into the exception a task fails with.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** Throws IllegalStateException with the message when the value is null. */
    public static void check(String message, Object value) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNull(T value) {
        return requireNonNull(value);
    }

    public static StatusException toException(Status status) {
        return new StatusException(status);
    }
}
