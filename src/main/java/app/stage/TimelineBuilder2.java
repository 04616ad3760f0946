package app.stage;

public final class TimelineBuilder2 extends ArrowAnimation {
    public float rotation;
    public float radius;

    @Override
    public final AnimationNode newSprite() {
        // A TweenSprite stores angle and radius, and starts from the builder's.
        TweenSprite sprite = new TweenSprite(this);
        sprite.setAngle(rotation);
        sprite.setScale(radius);
        return sprite;
    }

    @Override
    public final AnimationWrapper create() {
        throw null;
    }

    public TimelineBuilder2(boolean flag) {
        super(flag);
    }
}
