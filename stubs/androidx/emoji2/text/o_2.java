package androidx.emoji2.text;

import android.content.Context;

/**
 * Stand-in for emoji2's EmojiCompat configuration (under the name the code uses): the context it is
 * for and whether it replaces all emoji.
 */
public class o_2 {
    public final Context context;
    public final boolean replaceAll;

    public o_2(Context context, boolean replaceAll) {
        this.context = context;
        this.replaceAll = replaceAll;
    }
}
