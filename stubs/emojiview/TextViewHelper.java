package emojiview;

import android.widget.TextView;

/**
 * Stand-in for emoji2's EmojiTextViewHelper: the text view whose emoji are processed.
 */
public final class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
