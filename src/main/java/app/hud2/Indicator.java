package app.hud2;

import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.math.Vec2;
import app.stage.core.Stage;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

/**
 * One animated sprite that GaugePanel moves across the screen. update only draws it, at its base
 * position shifted by the camera and by half the virtual width, using the frame chosen by
 * timer.cycles.
 */
public final class Indicator implements Updatable {
    public Vec2 base;
    public Vec2 offset;
    public boolean flipped;
    public int[] frames;
    public LoopTimer timer;
    public SeededRandom tick;
    public Stage scene;
    public boolean active;

    public static final int[] OFFSET_X = {0, -1, 0, 0};
    public static final int[] OFFSET_Y = {0, 0, -16, 0};

    @Override
    public final void update(float deltaTime) {
        // per-frame pixel offsets come from OFFSET_X / OFFSET_Y, mirrored horizontally when flipped
        if (!this.active) return;
        GLRenderer r = Engine.renderer;
        // timer.cycles indexes frames, OFFSET_X and OFFSET_Y, so it must stay within 0 to 3.
        int sprite = this.frames[this.timer.cycles];
        float spriteX = this.scene.game.stage4.camera.interpolateX(deltaTime) + this.base.x - r.virtualWidth / 2.0f + (this.flipped ? -OFFSET_X[this.timer.cycles] : OFFSET_X[this.timer.cycles]);
        float spriteY = this.base.y + OFFSET_Y[this.timer.cycles];
        r.drawSpriteFlipped(sprite, spriteX, spriteY, 0.6666667f, this.flipped);
    }
}
