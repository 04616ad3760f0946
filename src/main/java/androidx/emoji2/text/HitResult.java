package androidx.emoji2.text;

import app.math.Vec2;

/**
 * Record of four values. A hit test fills it as its result: the shape that was hit, the contact
 * point, the depth and the hit body's movement over the frame; other callers keep four objects of
 * their own in it.
 */
public final class HitResult {
    /** The shape hit. */
    public Object shape;
    /** The contact point (a Vec2). */
    public Object point;
    /** The depth (a Vec2). */
    public Object depth;
    /** The hit body's movement since its origin (a Vec2). */
    public Object movement;

    /** A hit result, ready for a test to fill. */
    public HitResult() {
        // The three Vec2s are made once, so a test can fill them in place. shape stays null until
        // a hit is found.
        this.point = new Vec2();
        this.depth = new Vec2();
        this.movement = new Vec2();
    }

    /** An empty record whose values the caller sets. */
    public HitResult(int unused) {
    }
}
