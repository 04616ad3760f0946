package z4;

/**
 * Stand-in for Play services' table of shared API options (under the name the code uses).
 */
public final class b_2 {
    public static final a_2 a = new a_2();

    private b_2() {
    }
}
