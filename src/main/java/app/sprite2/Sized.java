/*
 * Supplies a position and a size, the bounds BorderedSprite draws its frame around.
 */
package app.sprite2;

import app.math.Vec2;

public interface Sized {
   Vec2 position();

   Vec2 getSize();
}
