package callback;

import android.graphics.Typeface;

import androidx.appcompat.widget.a0_2;

/**
 * Stand-in for androidx's font callback runnable: tells the callback of the loaded typeface.
 */
public final class CallbackRunnable implements Runnable {
    public final a0_2 callback;
    public final Typeface typeface;
    public final int kind;

    public CallbackRunnable(a0_2 callback, Typeface typeface, int kind) {
        this.callback = callback;
        this.typeface = typeface;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.b(typeface);
    }
}
