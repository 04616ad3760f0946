package res;

import android.util.TypedValue;

/**
 * Stand-in for androidx's ResourcesCompat: a per-thread TypedValue.
 */
public final class ResourcesHolder {
    public static final ThreadLocal<TypedValue> threadLocal = new ThreadLocal<>();

    private ResourcesHolder() {
    }
}
