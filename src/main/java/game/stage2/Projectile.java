/*
 * Particle sprite whose speed is proportional to its remaining life, which decays by dt times
 * 2.6e-4 each update2 tick; with the 2.5 life ScriptedSequence gives it, motion stops after at
 * most about 9615 units. Stage 0 moves straight, stage 1 turns by random 10-degree steps, and
 * stage 2 steers toward a jittered point around (1300, 200) with no later stage. The horizontal
 * edges either bounce or wrap, the vertical edges always bounce, and each bounce costs 5% of life.
 */
package game.stage2;

import app.anim.SoundEngine;
import app.anim.SoundVoice;
import app.animation2.SeededRandom;
import app.emoji.Engine;
import app.stage.core.Stage;
import app.stage.core.StageObject;

public final class Projectile extends StageObject {
    public final float startX;
    public final float startY;
    public final float targetX;
    public final float targetY;
    public final int frameIndex;
    public final SeededRandom random = new SeededRandom();
    public final SoundVoice spawnTarget;
    /**
     * maxLife and life are set from outside before each run; life drives speed, spin, stage
     * changes and fading.
     */
    public float maxLife;
    public float life;
    public float velX;
    public float velY;
    /**
     * speedFactor only scales the spin in update2, not the displacement.
     */
    public float speedFactor = 1.0f;
    public double heading;
    public float rotation;

    @Override
    public final void update(float dt) {
        Stage st;

        float scale = this.scale;
        float alpha = 0;

        st = this.stage3;

        // The main sprite is drawn while life is above one eighth of maxLife, and the fading frame
        // below one third.
        if (life > maxLife / 8.0f) {
            Engine.renderer.drawSpriteWithOrigin(st.content[index], x + (st.game.stage4.camera.interpolateX(dt) - x) * scale, y, 2.0f / 3.0f, false, 1.0f, rotation);
        }

        if (life < maxLife / 8.0f) {
            alpha = life / (maxLife / 8.0f);

            Engine.renderer.drawSpriteWithOrigin(st.content[frameIndex], x + (st.game.stage4.camera.interpolateX(dt) - x) * scale, y, 2.0f / 3.0f, false, alpha, rotation);
        } else if (life < maxLife / 3.0f) {
            // Example with maxLife 2.5: at life 0.625 the fraction is (0.625 - 0.4167) / 0.4167 =
            // 0.5, so alpha is 0.5. Alpha is 0 at life 0.833 and reaches 1 at 0.4167.
            alpha = 1.0f - ((life - (maxLife / 6.0f)) / (maxLife / 6.0f));

            Engine.renderer.drawSpriteWithOrigin(st.content[frameIndex], x + (st.game.stage4.camera.interpolateX(dt) - x) * scale, y, 2.0f / 3.0f, false, alpha, rotation);
        }
    }

    @Override
    public final void update2(float dt) {
        super.update2(dt);

        x += (velX * life) * dt;
        y += (velY * life) * dt;

        rotation += ((life * dt * 0.05f) * this.speedFactor);

        // Clamping at zero holds the projectile still once its life runs out.
        life = life - (dt * 2.6e-4f);

        if (life < 0.0f) {
            life = 0.0f;
        }

        SoundEngine f;

        switch (stage) {
            case 0:
                // With maxLife 2.5 this switches to stage 1 once life falls below 1.875.
                if (this.life < this.maxLife * 3.0f / 4.0f) {
                    begin(true);
                }
            break;
            case 1:
                if (hasElapsed(48.0f)) {
                    heading = Math.atan2(velY, velX);
                    // 0.17453294 radians is 10 degrees; the heading turns left or right by it, and
                    // velX and velY become a unit vector again.
                    heading += ((random.nextBoolean() ? 1 : -1) * 0.17453294f);

                    velX = (float) Math.cos(heading);
                    velY = (float) Math.sin(heading);

                    // Pulls elapsed back by a random 48 to 148, so turns come at irregular
                    // intervals.
                    elapsed -= (random.nextFloat() * 100.0f) + 48.0f;
                }

                // With maxLife 2.5 the switch to stage 2 happens once life falls below about
                // 1.136.
                if (this.life < (this.maxLife / 2.2f)) {
                    begin(true);
                }
            break;
            case 2:
                // The aim point is jittered again every tick, up to 800 either side of x = 1300
                // and 400 either side of y = 200.
                heading = Math.atan2((this.targetY + (random.nextFloat() -0.5f) * 800.0f) - this.y,
                                    (this.targetX + (random.nextFloat() -0.5f) * 1600.0f) - this.x);

                velX = (float) Math.cos(heading);
                velY = (float) Math.sin(heading);

                speedFactor *= 1.0250000f;
            break;
        }

        if (x <= -1500.0f || x >= 2800.0f) {
            // On a coin flip the projectile bounces, playing the shared sound only when fewer than
            // 16 streams are active, or else wraps to the other edge.
            if (random.nextBoolean()) {
                f = Engine.sound;

                if (f.activeStreams.values().size() < 16) {
                    spawnTarget.prepareStream();
                }

                velX *= -1.0f;

                life *= 0.95f;

                // The spin factor is nudged by 0.1 according to direction: moving right with
                // speedFactor 1.0 gives 0.9, and moving left with 1.0 gives 1.1.
                if (velX >= 0.0f) speedFactor -= (speedFactor > 0.0f) ? 0.1f : -0.1f;
                else speedFactor -= (speedFactor < 0.0f) ? 0.1f : -0.1f;

                // Placing it one unit inside the edge keeps the bound check from firing again on
                // the next tick.
                if (x <= -1500.0f) x = -1499.0f;
                else if (x >= 2800.0f) x = 2799.0f;
            } else {
                // wrap around to the opposite side
                if (x <= -1500.0f) x = 2799.0f;
                else if (x >= 2800.0f) x = -1499.0f;
            }
        }

        if (y <= -100.0f || y >= 600.0f) {
            velY *= -1.0f;

            life *= 0.95f;

            if (velY >= 0.0f) speedFactor -= (speedFactor > 0.0f) ? 0.1f : -0.1f;
            else speedFactor -= (speedFactor < 0.0f) ? 0.1f : -0.1f;

            if (y <= -100.0f) y = -99.0f;
            else if (y >= 600.0f) y = 599.0f;
        }
    }

    public Projectile(Stage stage, int index, int frameIndex, float startX, float startY, SoundVoice spawnTarget) {
        super(stage, index, startX, startY);
        targetX = 1300.0f;
        targetY = 200.0f;

        this.startX = startX;
        this.startY = startY;
        this.frameIndex = frameIndex;
        this.spawnTarget = spawnTarget;
    }
}
