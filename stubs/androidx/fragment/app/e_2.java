package androidx.fragment.app;

import android.content.DialogInterface;

/**
 * Stand-in for androidx's DialogFragment (under the name the code uses): its dismiss listener.
 */
public class e_2 {
    public final DialogInterface.OnDismissListener k;

    public e_2(DialogInterface.OnDismissListener k) {
        this.k = k;
    }
}
