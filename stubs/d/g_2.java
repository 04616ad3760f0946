package d;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for an animated drawable of the library code (under the name the code uses): a flag set
 * before it redraws.
 */
public abstract class g_2 extends Drawable {
    public boolean flag;

    public void a(boolean value) {
        this.flag = value;
    }
}
