/*
 * Returns a fixed forward force of 1200 and sets boosting while the actor's body is dynamic;
 * otherwise it clears boosting and uses the inherited force.
 */
package vehicle.control;

import app.actor2.CharacterActor;
import app.geometry.Body;
import vehicle.physics.Car;

final public class BoostForce extends Car {

  @Override public final float forwardForce(CharacterActor actor) {
    if (actor.body.dynamic) {
      boosting = true;

      // The sign follows the partner's body, not the actor's, so a flipped partner gives -1200.
      return actor.partner.body.flipped ? -1200: 1200;
    }
    else {
      boosting = false;
      return super.forwardForce(actor);
    }
  }

  public BoostForce(Car other, Body body) { super(other, body); }

}
