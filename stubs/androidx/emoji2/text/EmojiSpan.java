package androidx.emoji2.text;

import android.text.style.ReplacementSpan;

/**
 * Stand-in for emoji2's EmojiSpan: the span that draws one emoji in place of its text.
 */
public abstract class EmojiSpan extends ReplacementSpan {
}
