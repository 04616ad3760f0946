/*
 * Declares one no-argument reset() method for implementers to provide.
 */
package app.menu;

public interface Resettable {
    void reset();
}
