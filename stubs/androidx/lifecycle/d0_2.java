package androidx.lifecycle;

/**
 * Stand-in for d0_2 (library code).
 */
public class d0_2 {
}
