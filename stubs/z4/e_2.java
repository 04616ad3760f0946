package z4;

import android.os.Looper;

/**
 * Stand-in for Play services' GoogleApi.Settings (under the name the code uses): the looper calls
 * are answered on.
 */
public final class e_2 {
    public static final e_2 b = new e_2(Looper.getMainLooper());

    public final Looper looper;

    public e_2(Looper looper) {
        this.looper = looper;
    }
}
