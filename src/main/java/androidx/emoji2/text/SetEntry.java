package androidx.emoji2.text;

/**
 * Base of the entries a content set is made of (sprite sheets, sprites, sounds, music tracks):
 * the slot of the set's id array the entry fills, its file name, and the SetLoader that owns it.
 */
public class SetEntry {
    /** Slot in the owning set's id array. */
    public final int index;
    /** File name of the entry ("" where the entry has none). */
    public final Object name;
    /** The SetLoader the entry belongs to. */
    public final Object owner;

    /**
     * All three are fixed here. index is stored unchecked and must be a slot within the owning
     * set's id array.
     */
    public SetEntry(Object owner, Object name, int index) {
        this.owner = owner;
        this.name = name;
        this.index = index;
    }
}
