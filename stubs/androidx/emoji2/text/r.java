package androidx.emoji2.text;

/**
 * Stand-in for emoji2's EmojiProcessCallback (under the name the code uses): told of each emoji
 * found; false stops the search. b() is the callback's result.
 */
public abstract class r {
    public abstract boolean d(CharSequence text, int start, int end, b0 emoji);

    public abstract Object b();
}
