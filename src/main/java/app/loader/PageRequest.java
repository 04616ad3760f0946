package app.loader;

import androidx.emoji2.text.SetEntry;

import java.util.ArrayList;

/**
 * Group of labels that is registered as one playlist.
 */
public final class PageRequest extends SetEntry {

    public final ArrayList items;

    /**
     * The label list starts empty.
     */
    public PageRequest(final SetLoader c, final int a) {
        super(c, "", a);
        this.items = new ArrayList();
    }
}
