package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for an appcompat text view (under the name the code uses) whose drawable state is
 * refreshed after a pending value m is cleared.
 */
public class b1_2 extends TextView {
    public Object m;

    public b1_2(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
