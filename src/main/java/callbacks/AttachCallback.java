package callbacks;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.taltabex.aeaeaengine.platform.graphics.GLRenderer;

/**
 * Once the GL view is attached, the window's display cutout is known: the horizontal inset it
 * causes becomes the renderer's viewport bias, and the viewport is laid out again on the GL
 * thread, as RotationListener does when the rotation changes.
 */
public final class AttachCallback implements View.OnAttachStateChangeListener {
    public final GLRenderer renderer;

    public AttachCallback(GLRenderer renderer, int kind) {
        this.renderer = renderer;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        int rotation = view.getDisplay().getRotation();
        WindowInsets windowInsets = view.getRootWindowInsets();
        // Without insets or a cutout, the previous bias stays.
        if (windowInsets != null) {
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            if (cutout != null) {
                // At rotation 2 the sign is flipped, as in RotationListener.
                renderer.viewportBias = (rotation == 2 ? -1 : 1) * (cutout.getSafeInsetLeft() - cutout.getSafeInsetRight());
            }
        }
        renderer.touchCounter = rotation;
        // Set after the bias and the rotation, so the relayout it asks for finds both.
        renderer.resizePending = true;
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Nothing is held while attached, so there is nothing to drop.
    }
}
