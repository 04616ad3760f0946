/*
 * Sentinel that Lazy compares by identity to mean "not computed yet".
 */
package app.util;

public final class Uninitialized {
    public static final Uninitialized UNINITIALIZED = new Uninitialized();

    public Uninitialized() {}
}
