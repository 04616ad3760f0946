package androidx.emoji2.text;

import app.math.Vec2;

/**
 * Record of four values. A hit test fills it as its result: the shape that was hit, the contact
 * point, the depth and the hit body's movement over the frame; other callers keep four objects of
 * their own in it.
 */
public final class y_2 {
    /** The shape hit. */
    public Object b;
    /** The contact point (a Vec2). */
    public Object c;
    /** The depth (a Vec2). */
    public Object d;
    /** The hit body's movement since its origin (a Vec2). */
    public Object e;

    /** A hit result, ready for a test to fill. */
    public y_2() {
        this.c = new Vec2();
        this.d = new Vec2();
        this.e = new Vec2();
    }

    /** An empty record whose values the caller sets. */
    public y_2(int unused) {
    }
}
