package androidx.appcompat.widget;

/**
 * Stand-in for a library precondition helper (under the name the code uses): a value must be set.
 */
public final class WidgetHelper {
    private WidgetHelper() {
    }

    public static <T> T check(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
