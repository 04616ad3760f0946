package androidx.lifecycle;

/**
 * Stand-in for androidx's SavedStateHandlesVM (under the name the code uses).
 */
public final class h0_2 {
}
