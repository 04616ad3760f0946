package androidx.lifecycle;

/**
 * Stand-in for the initializer of androidx's SavedStateHandles view model (under the name the
 * code uses).
 */
public final class d0_2 {
    public static final d0_2 b = new d0_2();
}
