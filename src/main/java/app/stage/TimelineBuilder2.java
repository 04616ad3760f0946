package app.stage;

public final class TimelineBuilder2 extends ArrowAnimation {

    @Override
    public final AnimationNode newSprite() {
        // A TweenSprite stores angle and radius, and both are set to zero here.
        TweenSprite sprite = new TweenSprite(this);
        sprite.setAngle(0.0f);
        sprite.setRadius(0.0f);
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
