package y4;

import android.util.Log;

import n6.c;

/**
 * Stand-in for a Play Core failure callback (under the name the code uses): logs that the task of
 * its kind failed.
 */
public final class e_2 implements c {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void g() {
        Log.w("PlayCore", "Task " + kind + " failed");
    }
}
