/*
 * Callback interface through which a MenuScreen passes itself to onFinished.
 */
package app.screen;

public interface ScreenListener {
    void onFinished(MenuScreen caller);
}
