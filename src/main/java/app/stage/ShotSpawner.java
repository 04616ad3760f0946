/*
 * Builds a mode 1 BeatActor carrying lane and frame, placed at half the renderer's virtual width,
 * with speed stored in scaleY, which BeatActor multiplies into its alpha.
 */
package app.stage;

import app.emoji.Engine;

public final class ShotSpawner extends TimelineBuilder
{

    public int lane;
    public int frame;
    // Alpha handed to the actor.
    public float speed;


    public final BeatActor createShot() {
        BeatActor p = new BeatActor(this, 1);
        p.offsetY = 0.0f;

        p.lane = lane;
        p.frame = frame;
        p.offsetX = Engine.renderer.virtualWidth / 2.0F;
        p.scaleY = speed;
        return p;
    }

    @Override
    public final AnimationWrapper create() {
        throw null;
    }
}
