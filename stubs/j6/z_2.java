package j6;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for a Kotlin list (under the name the code uses); f is the empty list.
 */
public final class z_2 extends ArrayList<Object> {
    /**
     * f is a shared mutable list here, unlike Kotlin's empty list, which cannot be added to.
     */
    public static final z_2 f = new z_2();

    public z_2() {
    }

    public z_2(Collection<?> items) {
        super(items);
    }
}
