/*
 * Drawing-mode node that keeps angle and radius in its own fields, so its setAngle leaves volume,
 * and therefore the drawn turn, unchanged.
 */
package app.stage;

public final class TweenSprite extends AnimationNode {
    public float angle;
    public float radius;

    public TweenSprite(ArrowAnimation arrow) {
        super(arrow);
    }

    @Override
    public final float getAngle() {
        return angle;
    }

    @Override
    public final void setAngle(float f) {
        angle = f;
    }

    @Override
    public final float getRadius() {
        return radius;
    }

    @Override
    public final void setScale(float f) {
        radius = f;
    }
}
