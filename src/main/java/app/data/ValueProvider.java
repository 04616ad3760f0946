/*
 * Supplies one value on request through getValue, typed as Object.
 */
package app.data;

public interface ValueProvider {
    Object getValue();
}
