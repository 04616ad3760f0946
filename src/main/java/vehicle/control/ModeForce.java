package vehicle.control;

import app.actor2.CharacterActor;
import app.geometry.Body;
import vehicle.physics.Car;

final public class ModeForce extends Car {

  final public int mode; // 0 - forward force moves toward the partner
                         // 1 - side force scales with the partner's shield

  public ModeForce(Car other, Body body, int mode) {
    super(other, body);
    this.mode = mode;
  }

  @Override public final float forwardForce(CharacterActor actor) {
    switch(mode) {
    // Every mode other than 0, including 1, pushes 300 toward engine.getX().
    default: return actor.body.x < engine.getX() ? 300: -300;
    case 0: {
      CharacterActor partner = actor.partner;
      Body partnerBody = partner.body;
      // Target is the partner's x shifted by startHealth on its facing side; e.g. partner x 100
      // unflipped, startHealth 50, actor x 50: 100 * 1000 / duration / factor.
      return ((partnerBody.x + (partnerBody.flipped ? -1: 1) * partner.startHealth) - actor.body.x) * 1000 / engine.getSkinSpeed() / actor.parts[11].scale;
    }
    }
  }
  @Override public float sideForce(CharacterActor actor) {
    switch(mode) {
    default: return super.sideForce(actor);
    // Mode 1 only; e.g. shield level 5 gives 1100 + 600 = 1700.
    case 1: return 1100 + actor.partner.shield.level * 120;
    }
  }
}
