package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for appcompat's Toolbar: only its menu view.
 */
public abstract class Toolbar extends ViewGroup {
    public ActionMenuView b_3;

    public Toolbar(Context context) {
        super(context);
    }
}
