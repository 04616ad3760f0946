/*
 * Holds one formation piece as a physics Body that the formation launches. It draws the piece at
 * the body's interpolated position plus a fixed offset that is mirrored when the body is flipped,
 * scaled to two thirds and rotated by the body's angle.
 */
package game.stage;

import app.animation2.SeededRandom;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.geometry.Body;
import app.stage.core.Stage;

public final class Satellite implements Updatable {

    public final Body sprite;
    public final float baseX, baseY;
    public float spinSpeed;
    public boolean active = false;

    public final Stage stage;
    public final SeededRandom random = new SeededRandom();
    public final int spriteSlot;

    public Satellite(Stage stage, int spriteSlot, float baseX, float baseY) {
        this.stage = stage;
        sprite = new Body();
        sprite.x = sprite.originX = 740;
        sprite.y = sprite.originY = -120;
        sprite.selectable = false;
        this.spriteSlot = spriteSlot;
        // Offsets are scaled by 2/3, and baseY is first shifted by -360. For example, baseX -213
        // and baseY 224 give about -142 and -90.7.
        this.baseX = 0.6666667f * baseX;
        this.baseY = 0.6666667f * (baseY - 360);
    }

    @Override
    public final void update(float tpf) {
        if (!active)
            return;
        Engine.renderer.drawRegionFlipped(stage.content[spriteSlot], sprite.interpolateX(tpf) + (sprite.flipped ? -1 : 1) * baseX, sprite.interpolateY(tpf) + baseY + Engine.renderer.getRegionHeight(stage.content[spriteSlot]) / 2f, (sprite.flipped ? -1 : 1) * baseX, baseY, 0.6666667f, sprite.flipped, sprite.angle);
    }
}
