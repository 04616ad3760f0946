/*
 * Steers an actor toward a point a fixed distance beside its partner, with a forward force
 * proportional to that gap and a side force of 1300 plus a bonus below y 130.
 */
package app.behavior;

import app.actor2.CharacterActor;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import vehicle.physics.Car;

public final class OffsetBehavior extends Car {

    public final float offset;

    @Override
    public final float forwardForce(CharacterActor actor) {
        Body target = actor.partner.body;
        float target_x = target.x;
        if (target.flipped) {
            target_x -= this.offset;
        } else {
            target_x += this.offset;
        }
        // Partner at x 100 and not flipped, offset 276, actor at 300: (376 - 300) / 0.5 = 152.
        return (target_x - actor.body.x) / 0.5f;
    }

    @Override
    public final float sideForce(CharacterActor actor) {
        float b = actor.body.y;
        int i = 0;
        if (b < 130) i = (int) (((130 - b) / (130f - PhysicsWorld.floorY)) * 200f);
        return 1300 + i;
    }

    public OffsetBehavior(Car parent, Body body, boolean left) {
        super(parent, body);
        this.boosting = true;
        this.offset = left ? 355f : 276f;
    }
}
