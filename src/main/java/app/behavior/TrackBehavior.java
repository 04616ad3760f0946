/*
 * Pushes an actor toward the target sprite's speed2 value with a forward force of plus or minus
 * 100, and applies a constant side force of 1350.
 */
package app.behavior;

import app.actor2.CharacterActor;
import app.game.ReelSprite;
import app.geometry.Body;
import vehicle.physics.Car;

public final class TrackBehavior extends Car {

    public ReelSprite target;

    @Override
    public final float forwardForce(CharacterActor actor) {
        return (target.speed2 > actor.body.x ? 1 : -1) * 100f;
    }

    @Override
    public final float sideForce(CharacterActor actor) {
        return 1350f;
    }

    public TrackBehavior(Car parent, Body body) {
        super(parent, body);
    }
}
