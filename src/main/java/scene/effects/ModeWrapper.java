/*
 * Wraps a BaseState and changes its behaviour according to the mode fixed at construction; most
 * paths still run the wrapped behaviour through super. Mode 1 sends the host body toward smaller y
 * and advances once it passes y 140. Mode 2 damps motion on entry. Modes 0 and 3 clear interrupted
 * before advancing, and mode 4 restarts the host's status animation. Modes 5 and 6 replace the
 * collision response outright.
 */
package scene.effects;

import app.animation3.ToggleAnimation;
import app.gameplay.BaseState;
import app.geometry.Body;
import vehicle.physics.Car;

public final class ModeWrapper
    extends BaseState
{
    public final int mode;

    public ModeWrapper(
            BaseState baseState, 
            int type)
    {
        super(baseState);
        this.mode = type;
    }

    @Override
    public void advance()
    {
        switch(this.mode)
        {
            case 0:
                this.interrupted = false;
                super.advance();
                break;
            case 2:
                // Mode 2 sets velY to -110 before advancing; this is the same value mode 1 sets on
                // entry.
                this.host.body.velY =
                    -110.0f;
                super.advance();
                break;
            case 3:
                this.interrupted = false;
                super.advance();
                break;
            case 4:
                super.advance();
                ToggleAnimation status = 
                    this.host.status;
                // Configured after super.advance has run: first interval 8000, then 4000, three
                // repeats, timer reset to 0, then stage 1 is set.
                status.firstInterval = 8000;
                status.interval = 4000;
                status.repeats = 3;
                status.active5 = true;
                status.flipped = false;
                status.timer = 0d;
                status.setStage(1, true);
                break;
            default:
                super.advance();
        }
    }

    @Override
    public boolean onCollide(Car car)
    {
        switch(this.mode)
        {
            // Both modes request action 76, set the shake and return true without calling super,
            // so the wrapped collision handling is skipped.
            case 5:
                this.host.requestAction(76);
                // Shake strength scales with the camera zoom, for example 0.8 × 1.5 = 1.2.
                this.host.shakeAmount = 0.8f * this
                    .host.game.stage4.zoom;
                return true;
            case 6:
                this.host.requestAction(76);
                this.host.shakeAmount = 0.8f * this
                    .host.game.stage4.zoom;
                return true;
            default:
                return super.onCollide(car);
        }
    }

    @Override
    public void enter(boolean isFirst)
    {
        float velocity;
        Body body;
        switch(this.mode)
        {
            case 1:
                super.enter(isFirst);
                this.host.body.velY = -110.0f;
                break;
            case 2:
                super.enter(isFirst);
                body = this.host.body;
                // Halves horizontal speed and zeroes vertical speed, so a velX of 200 becomes 100.
                velocity = body.velX * 0.5f;
                body.velX = velocity;
                body.velY = 0.0f;
                break;
            default:
                super.enter(isFirst);
        }
    }

    @Override
    public void update(float dt)
    {
        Body body;
        switch(this.mode)
        {
            // While velY is negative it is multiplied by 1.055 on each update, not scaled by dt,
            // so -110 becomes about -116.05 and then -122.43. Once y is 140 or less, the state
            // advances.
            case 1:
                super.update(dt);
                body = this.host.body;
                if(body.velY < 0f)
                    { body.velY *= 1.055f; }
                if(body.y <= 140f)
                    { this.advance(); }
                break;
            default:
                super.update(dt);
        }
    }
}
