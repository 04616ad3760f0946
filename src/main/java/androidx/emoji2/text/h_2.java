package androidx.emoji2.text;

/**
 * Base of the entries a content set is made of (sprite sheets, sprites, sounds, music tracks):
 * the slot of the set's id array the entry fills, its file name, and the SetLoader that owns it.
 */
public class h_2 {
    /** Slot in the owning set's id array. */
    public final int a;
    /** File name of the entry ("" where the entry has none). */
    public final Object b;
    /** The SetLoader the entry belongs to. */
    public final Object c;

    public h_2(Object owner, Object name, int index) {
        this.c = owner;
        this.b = name;
        this.a = index;
    }
}
