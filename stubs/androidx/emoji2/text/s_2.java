package androidx.emoji2.text;

import android.util.Log;

/**
 * Stand-in for Play Core's logger (under the name the code uses): formatted messages under a tag.
 */
public class s_2 {
    public final String tag;

    public s_2(String tag) {
        this.tag = tag;
    }

    public int c(String format, Object... args) {
        return Log.e("PlayCore", tag + " : " + String.format(format, args));
    }
}
