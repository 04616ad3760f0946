/*
 * Receives a finished set's name and its resolved index array.
 */
package app.loader;

public interface LoadListener {

    void onLoaded(String p0, int[] p1);
}
