/*
 * Reacts to orientation sensor callbacks by reading the display's actual rotation. When it differs
 * from the value kept in the renderer's touchCounter, it recomputes the horizontal cutout bias,
 * flags a resize and stores the new rotation, so repeated callbacks at an unchanged rotation do
 * nothing.
 */
package app.display;

import android.content.Context;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.emoji.Engine;

import com.taltabex.aeaeaengine.platform.graphics.GLRenderer;

public final class RotationListener extends OrientationEventListener {
    public final GLRenderer renderer;

    public RotationListener(GLRenderer renderer, Context context) {
        super(context);
        this.renderer = renderer;
    }

    @Override
    public final void onOrientationChanged(int i) {
        Display display = ((WindowManager) Engine.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        GLRenderer glRenderer = this.renderer;
        if (rotation != glRenderer.touchCounter) {
            WindowInsets windowInsets = Engine.activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout != null) {
                    // Left minus right safe inset, negated at rotation 2 (Surface.ROTATION_180):
                    // left 80 and right 0 give 80, or -80 at 180. Without insets or a cutout the
                    // previous bias is kept.
                    glRenderer.viewportBias = ((rotation == 2 ? -1 : 1) * (cutout.getSafeInsetLeft() - cutout.getSafeInsetRight()));
                }
            }
            glRenderer.resizePending = true;
            glRenderer.touchCounter = rotation;
        }
    }
}
