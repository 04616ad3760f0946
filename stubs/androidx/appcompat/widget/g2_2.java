package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for appcompat's menu that hands item clicks to a fragment host's menu providers (under
 * the name the code uses).
 */
public class g2_2 extends p_2 {
    /** The activity that hosts the menu providers. */
    public static final class Host {
        public final Providers H = new Providers();
    }

    /** The menu providers registered with a host. */
    public static final class Providers {
        public final CopyOnWriteArrayList<Object> d = new CopyOnWriteArrayList<>();
    }

    public final Host b;

    public g2_2(Host b) {
        this.b = b;
    }
}
