package androidx.appcompat.widget;

import android.view.MenuItem;

/**
 * Stand-in for appcompat's ActionMenuView.OnMenuItemClickListener (under the name the code uses).
 */
public interface o1_2 {
    boolean onMenuItemSelected(MenuItem item);
}
