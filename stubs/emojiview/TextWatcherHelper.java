package emojiview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Stand-in for emoji2's EmojiTextWatcher: watches an edit text while emoji processing is enabled.
 * Without emoji data here, text passes through unchanged.
 */
public class TextWatcherHelper implements TextWatcher {
    public final EditText editText;
    public boolean enabled = true;
    public EnableCallback initCallback;

    public TextWatcherHelper(EditText editText, boolean expectInitialization) {
        this.editText = editText;
    }

    /** Re-processes the text once emoji processing is enabled again in the given load state. */
    public static void processOnEnable(EditText editText, int loadState) {
        // The load state is ignored here, unlike emoji2, which re-processes only once emoji data
        // has loaded.
        if (editText != null && editText.isAttachedToWindow()) {
            editText.setText(editText.getText());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
