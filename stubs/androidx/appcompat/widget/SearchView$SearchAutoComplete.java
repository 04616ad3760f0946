package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/**
 * Stand-in for appcompat's SearchView.SearchAutoComplete (under the name the code uses): g marks a
 * pending request to show the keyboard.
 */
public class SearchView$SearchAutoComplete extends AutoCompleteTextView {
    public boolean g;

    public SearchView$SearchAutoComplete(Context context) {
        super(context);
    }
}
