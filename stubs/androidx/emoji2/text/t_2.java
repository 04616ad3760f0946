package androidx.emoji2.text;

/**
 * Stand-in for emoji2's ProcessorSm (under the name the code uses): the walk through the emoji
 * trie. a is the state (1 idle, 2 walking), c the current node, d the node last matched, e the
 * last code point, f the number of code points walked.
 */
public class t_2 {
    public int a = 1;
    public final x_2 root;
    public x_2 c;
    public x_2 d;
    public int e;
    public int f;
    public final boolean useEmojiAsDefaultStyle;

    public t_2(x_2 root, boolean useEmojiAsDefaultStyle, int[] emojiAsDefaultStyleExceptions) {
        this.root = root;
        this.c = root;
        this.useEmojiAsDefaultStyle = useEmojiAsDefaultStyle;
    }

    /** Back to the root. */
    public void a() {
        a = 1;
        c = root;
        f = 0;
    }

    /** Whether a one-code-point match counts: it must be followed by the emoji style selector. */
    public boolean b() {
        // The exceptions are ignored here; the library checks them when useEmojiAsDefaultStyle is
        // set.
        return e == 0xFE0F || useEmojiAsDefaultStyle;
    }
}
