/*
 * Draws one content region of a Stage with horizontal parallax: the drawn X is pulled from the
 * object's own x toward the camera's X by the scale factor. The constructors differ only in their
 * defaults. The full constructor derives scale from a width value when scaleHint is -1, and
 * update2 is inherited from AnimationState.
 */
package app.stage.core;

import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.emoji.Engine;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

public class StageObject extends AnimationState implements Updatable {
    public final Stage stage3;
    public int index;
    public float x;
    public float y;
    public final float width;
    public final float scale;

    public StageObject(Stage stage, float scaleHint, int frameIndex)
    {
        // Passes the region's full width into the scale formula and places the object at x 740, y
        // 0.
        this(stage, frameIndex, 740f, 0f, Engine.renderer.getRegionFullWidth(stage.content[frameIndex]), scaleHint, 0.6666667f);
    }

    @Override
    public void update(float gameTime)
    {
        GLRenderer renderer = Engine.renderer;
        Stage stage = this.stage3;
        int regionId = stage.content[this.index];
        float baseX = this.x;
        renderer.drawSpriteFlipped(regionId,
                baseX + ( (stage.game.stage4.camera.interpolateX(
                        gameTime) - baseX) * this.scale),
                        this.y, this.width, false);
    }

    public StageObject(Stage stage, int frameIndex, float x, float y)
    {
        this(stage, frameIndex, x, y, 1000f, -1f, 1f);
    }

    public StageObject(Stage stage, int frameIndex, float x, float y, float width, float scaleHint, float alpha)
    {
        this.stage3 = stage;
        this.index = frameIndex;
        this.x = x;
        this.y = y;
        // The width field takes the last argument; the width argument only feeds the scale below.
        this.width = alpha;
        if (scaleHint == -1f) {
            // With scaleHint -1, scale = |1480 - width| / 626; the four-argument constructor's
            // width of 1000 gives 480 / 626 ≈ 0.77.
            this.scale = Math.abs(1480f - width) / 626f;
        } else
            this.scale = scaleHint;
    }
}
