package androidx.emoji2.text;

import android.util.Log;

/**
 * Stand-in for two small library classes merged under one name: Play Core's logger (formatted
 * messages under a tag) and emoji2's callback that checks whether a whole string is one emoji.
 */
public class s_2 extends r {
    public final String tag;
    public final int kind;
    private boolean whole;

    public s_2(String tag) {
        this(tag, -1);
    }

    public s_2(String text, int kind) {
        this.tag = text;
        this.kind = kind;
    }

    public int c(String format, Object... args) {
        return Log.e("PlayCore", tag + " : " + String.format(format, args));
    }

    @Override
    public boolean d(CharSequence text, int start, int end, b0 emoji) {
        if (start == 0 && end == tag.length()) {
            whole = true;
            return false;
        }
        return true;
    }

    @Override
    public Object b() {
        return whole;
    }
}
