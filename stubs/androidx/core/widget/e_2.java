package androidx.core.widget;

import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for androidx's ListViewAutoScrollHelper (under the name the code uses): p while
 * animating, n when the scroller needs a restart, o when a cancel event is due; b the scroller, d
 * the view, r the list.
 */
public class e_2 {
    public boolean p;
    public boolean n;
    public boolean o;
    public final a_2 b = new a_2();
    public final View d;
    public final ListView r;

    public e_2(ListView list) {
        this.d = list;
        this.r = list;
    }

    /** Whether the list can still scroll the way the scroller moves it. */
    public boolean e() {
        int direction = (int) Math.signum(b.d);
        return direction != 0 && r.canScrollList(direction);
    }
}
