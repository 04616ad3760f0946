package app.math;

/**
 * Body definition template whose values are copied into a {@link BodySnapshot}.
 */
public class BodyDefinition {

    // ---- Spatial state ----
    public float x;
    public float y;
    public Vec2 position;
    public Vec2 velocity;

    // ---- Collision filtering ----
    // Bitmask for category membership.
    public int categoryBits;
    // Bitmask for collision mask.
    public int maskBits;
    // Group index for filter.
    public int groupIndex;

    /**
     * Both vectors are created up front, so a snapshot can read their components without a null
     * check.
     */
    public BodyDefinition() {
        this.position = new Vec2();
        this.velocity = new Vec2();
    }

    /**
     * Set position using raw float components, creating a new position vector.
     */
    public final void setPosition(float posX, float posY) {
        // A new vector replaces the old one, so anything still holding the previous position keeps
        // the old values.
        this.position = new Vec2(posX, posY);
    }
}
