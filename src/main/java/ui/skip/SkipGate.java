/*
 * Controls the skip button; while isLocked is true, key input is ignored.
 */
package ui.skip;

public interface SkipGate {
    boolean isLocked();
    void reset();
}
