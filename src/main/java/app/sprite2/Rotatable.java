/*
 * Supplies a position and an angle, used by BorderedSprite as frame origin and colour input.
 */
package app.sprite2;

import app.math.Vec2;

public interface Rotatable {
   Vec2 position();

   float getAngle();
}
