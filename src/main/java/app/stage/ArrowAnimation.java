/*
 * Builder that hands out AnimationNode instances in either music or drawing mode.
 */
package app.stage;

public class ArrowAnimation extends TimelineBuilder {
    public float sourceSpeed;
    public final int kind;

    public ArrowAnimation(int kind) {
        this.kind = kind;
    }

    @Override
    public AnimationWrapper create() {
        switch (kind) {
            case 0:
                throw null;
            default:
                throw null;
        }
    }

    public AnimationNode newRenderSprite() {
        // The cast selects the TimelineBuilder constructor, giving a music-mode node, and its
        // volume is then copied from sourceSpeed.
        AnimationNode sprite = new AnimationNode((TimelineBuilder) this);
        sprite.volume = sourceSpeed;
        return sprite;
    }

    public AnimationNode newSprite() {
        return new AnimationNode(this);
    }

    public void resetLayer() {
        reset();
        layer = -1;
    }

    /**
     * The flag is never read; this always sets kind 1.
     */
    public ArrowAnimation(boolean flag) {
        kind = 1;
    }
}
