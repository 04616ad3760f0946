package w;

import java.lang.reflect.Field;

/**
 * Stand-in for a library reflection cache (under the name the code uses): a field looked up once,
 * or null when the platform has none.
 */
public final class x_2 {
    public static Field a;

    private x_2() {
    }
}
