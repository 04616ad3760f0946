package androidx.lifecycle;

/**
 * Stand-in for h0_2 (library code).
 */
public class h0_2 {
}
