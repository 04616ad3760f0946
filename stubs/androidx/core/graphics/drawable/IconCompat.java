package androidx.core.graphics.drawable;

/**
 * Stand-in for IconCompat (library code).
 */
public class IconCompat {
}
