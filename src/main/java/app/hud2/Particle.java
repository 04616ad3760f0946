/*
 * Plain state for one backdrop particle; update does nothing because GaugePanel moves and draws
 * each particle itself.
 */
package app.hud2;

import app.animation2.SeededRandom;
import app.core.listen.Updatable;
import app.math.Vec2;

public final class Particle implements Updatable {
    public int frame;
    public SeededRandom rand;
    public int[] colors;
    public boolean visible;
    public Vec2 pos;
    public Vec2 vel;
    public int lane;

    @Override
    public final void update(float deltaTime) {

    }
}
