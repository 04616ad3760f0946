package androidx.emoji2.text;

import flatdata.FlatTable;

/**
 * Stand-in for emoji2's EmojiMetadata (under the name the code uses): c caches whether the font has
 * the glyph (low two bits) next to other flags; c() is the emoji's entry in the metadata table.
 */
public class b0 {
    public int c;
    private final FlatTable table;

    public b0(FlatTable table) {
        this.table = table;
    }

    public FlatTable c() {
        return table;
    }
}
