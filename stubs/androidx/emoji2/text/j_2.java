package androidx.emoji2.text;

/**
 * Stand-in for emoji2's EmojiCompat.InitCallback (under the name the code uses): told when emoji
 * data has loaded.
 */
public abstract class j_2 {
    public abstract void a();
}
