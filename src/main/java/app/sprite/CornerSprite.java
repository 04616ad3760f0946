/*
 * Places a decorative sprite at one of four corners and gives it that corner's origin, tilt, pivot
 * and fixed draw angle. Each placement draws a value from 0 to 2 and a width scale from the
 * sprite's own SeededRandom. update draws the skin's current cell at the body's interpolated
 * position, and update2 deactivates the sprite once that cell's animation is done. encode and
 * encodeCursor add the generator's state after the superclass state, so a restored sprite repeats
 * the same random picks.
 */
package app.sprite;

import androidx.appcompat.widget.BuildSteps;

import app.animation.AnimatedActor;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.behavior2.GameContext;
import app.geometry.Body;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class CornerSprite extends AnimatedActor {

    public final SeededRandom random;
    public float startAngle;

    public CornerSprite(GameContext ctx, int[] actionMap, int corner) {
        super(ctx, 
            actionMap, 0, 0, 0, 0, 
            false, BattleScene.frameTextureG, 
            true, false, false, false, false, false, false
        );
        random = new SeededRandom();
        // A corner outside 0 to 3 leaves origin, tilt and pivot unchanged and startAngle at 0.
        switch (corner) {
            case 0:
                originX = -320;
                originY = 320;
                tilt = 25;
                pivot = -25;
                startAngle = 45;
                break;
            case 1:
                originX = 320;
                originY = 320;
                tilt = -25;
                pivot = -25;
                startAngle = -45;
                break;
            case 2:
                originX = 320;
                originY = -320;
                tilt = -25;
                pivot = 25;
                startAngle = -135;
                break;
            case 3:
                originX = -320;
                originY = -320;
                tilt = 25;
                pivot = 25;
                startAngle = 135;
                break;
        }
        createBuilder();
        addActionLayer(84);
        addActionLayer(85);
        addActionLayer(86);
        buildSkin();
    }

    @Override
    public void placeActor(float x, float y, boolean flipped, float speed) {
        if (owner.modelData != null) {
            // Raises y by 0.65 of the model's sampled y at time 0; a sample y of 100 adds 65.
            y += ((owner.modelData.current().sample(0f).y * 1.3f) / 2);
        }
        placeActorFull(x, y, false, speed, random.nextInt(3), true);
        // This draws from the same generator as the pick above, so both follow one seeded
        // sequence.
        scaleX = BuildSteps.randomInRange(random, 0.35F, 0.4F);
    }

    @Override
    public Cursor encodeCursor(Cursor src) {
        // Superclass state is read first and the generator second, in the order encode writes
        // them.
        super.encodeCursor(src);
        random.encodeCursor(src);
        return src;
    }

    @Override
    public void update(float delta) {
        if (active2 && skin != null) {
            Body body = this.body;
            skin.drawCellFull(body.interpolateX(delta),
                body.interpolateY(delta),
                scaleY,
                body.flipped,
                startAngle,
                scaleX, 0.8f, delta
            );
        }
    }

    @Override
    public DataWriter encode(DataWriter buf) {
        super.encode(buf);
        return buf.writeCodec(random);
    }

    @Override
    public void update2(float delta) {
        super.update2(delta);
        // The done check runs after super.update2 has advanced the animation for this frame.
        if (active2 && skin != null && skin.current().done) {
            deactivate();
        }
    }

}
