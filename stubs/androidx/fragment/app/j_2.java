package androidx.fragment.app;

/**
 * Stand-in for a fragment task (under the name the code uses) that may only run while its fragment
 * is attached; here it never is.
 */
public class j_2 {
    public void f() {
        throw new IllegalStateException("Fragment is not attached to an activity");
    }
}
