package androidx.emoji2.text;

import android.view.WindowManager;

/**
 * The API 28 window call of the renderer's initialize, kept apart from it.
 */
public final class WindowCompatApi28 {

    /** Lets the game's window extend into the display cutout on the short edges. */
    public static void extendIntoShortEdgeCutout(WindowManager.LayoutParams params) {
        // This constant exists only from API 28. Short edges lets the window use the cutout along
        // the display's short sides in either orientation.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
