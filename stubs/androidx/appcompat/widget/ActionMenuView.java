package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import menu.MenuCallback;

/**
 * Stand-in for appcompat's ActionMenuView: its presenter, its menu callback and its menu.
 */
public class ActionMenuView extends LinearLayout {
    public l_2 t;
    public MenuCallback v;
    public p_2 A;

    public ActionMenuView(Context context) {
        super(context);
    }
}
