/*
 * Composite of an Obstacle and a Countdown whose six frames run 55 to 60 for variant 0 or 60 to 55
 * for variant 1, 100 units each, without looping. Children are updated only while the stage is
 * above -1. ScriptedSequence restarts it and its Countdown at stage 0 to play the count.
 */
package game.stage2;

import app.emoji.Engine;
import app.level2.Obstacle;
import app.stage.core.AnimatedSprite;
import app.stage.core.CompositeSprite;
import app.stage.core.Stage;
import app.stage.core.StageObject;

public final class PairedSequence extends CompositeSprite {
    @Override
    public final void update(float dt) {
        if (stage > -1) {
            for (int i = 0, j = children.length; i < j; i++) {
                children[i].update(dt);
            }
        }
    }

    @Override
    public final void update2(float dt) {
        // elapsed advances even while children are suppressed, and is divided by the renderer's
        // scratchFactor.
        elapsed += dt / Engine.renderer.scratchFactor;

        if (stage > -1) {
            for (int i = 0, j = children.length; i < j; i++) {
                children[i].update2(dt);
            }
        }
    }

    public PairedSequence(Stage stage, int variant) {
        super(stage, -1, 1110.0f, 98.0f, 1000.0f, -1.0f, 0.6666667f);

        Obstacle fx = new Obstacle(stage);
        AnimatedSprite timer = new Countdown(stage, 1100.0f, 98.0f, 1000.0f);

        // Any other variant assigns no frames here.
        if (variant == 0) timer.frames = new int[] {55, 56, 57, 58, 59, 60};
        else if (variant == 1) timer.frames = new int[] {60, 59, 58, 57, 56, 55};

        timer.frameTime = 100.0f;
        timer.mode = 0;
        timer.looping = false;

        children = new StageObject[] {fx, timer};

        begin(true);
    }
}
