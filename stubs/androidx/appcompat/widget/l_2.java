package androidx.appcompat.widget;

import menu.MenuModel;
import menu.PresenterCallback;

/**
 * Stand-in for appcompat's ActionMenuPresenter (under the name the code uses): its menu, its
 * callback, and hiding the overflow menu.
 */
public class l_2 {
    public MenuModel d;
    public PresenterCallback f;
    public boolean overflowShowing;

    /** Hides the overflow menu; true when it was showing. */
    public boolean h() {
        boolean wasShowing = overflowShowing;
        overflowShowing = false;
        return wasShowing;
    }
}
