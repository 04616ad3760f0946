/*
 * Draws a scrolling backdrop of layered sprites, three lanes of drifting particles and four sprite
 * arms, and advances them over time. onLoaded fills the particle and arm arrays from the loaded
 * texture ids and creates two sound effects. update only draws, back to front, offsetting each
 * layer by its own parallax factor. update2 moves the particles, counts down to the next arm pass
 * and moves the active arms. Positions are in pixels, and deltaTime is treated as milliseconds,
 * since speeds are scaled by deltaTime / 1000.
 */
package app.hud2;

import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.anim.SoundVoice;
import app.battle2.BattleScene;
import app.math.Vec2;
import app.stage.core.Stage;
import com.taltabex.aeaeaengine.graphics.GLRenderer;
import app.emoji.Engine;

public final class GaugePanel extends Stage {
    /**
     * Half the horizontal spread of each lane's particles. Spawn x is drawn from 0 to twice this
     * value and then centred by subtracting it when drawn.
     */
    public static final int[] LANE_X = {484, 555, 671};
    /**
     * Parallax factor per lane, meaning how far each lane follows the camera; lower values move
     * less.
     */
    public static final float[] LANE_SCALE = {0.82f, 0.59f, 0.22f};

    /**
     * Filled, but not created, by onLoaded, which needs at least 3 rows of 18.
     */
    public Particle[][] lanes;
    /**
     * Filled by onLoaded, which needs room for at least 4; update and update2 walk the whole
     * array.
     */
    public Indicator[] arms;
    /**
     * Milliseconds left before the next arm pass. It starts at 0 unless set, so the first running
     * update2 starts a pass at once.
     */
    public float spawnTimer;
    public SeededRandom spawnRandom;
    /**
     * true sends the arms from the left edge rightwards, false from the right edge leftwards.
     */
    public boolean spawnSide;
    public SoundVoice leftEffect;
    public SoundVoice rightEffect;

    public GaugePanel(BattleScene game, String contentName, boolean preload, boolean autoStart) {
        super(game, contentName, preload, autoStart);
    }

    @Override
    public final void refreshVolume() {
        super.refreshVolume();
        this.leftEffect.prepareStream();
    }

    @Override
    public final void onLoaded(String sceneContentName, int[] textureIds) {
        super.onLoaded(sceneContentName, textureIds);

        // Each particle gets its own random generator. Vertical speed, in pixels per second, is
        // -50 - (2 - lane) * 20 plus 0 up to 20 - (2 - lane) * 8: lane 0 gives -90 to -87, lane 1
        // gives -70 to -59, and lane 2 gives -50 to -31, so particles rise toward y = 0.
        // Horizontal drift runs from -10 to 9.
        for (int lane = 0; lane < 3; ++lane) {
            for (int p = 0; p < 18; ++p) {
                Particle particle = this.lanes[lane][p] = new Particle();
                SeededRandom rand = particle.rand = new SeededRandom();
                particle.colors = new int[3];
                particle.pos = new Vec2();
                particle.vel = new Vec2();
                particle.colors[0] = textureIds[8];
                particle.colors[1] = textureIds[9];
                particle.colors[2] = textureIds[10];
                particle.lane = lane;
                particle.pos.x = (float)rand.nextInt(LANE_X[lane] * 2);
                particle.pos.y = (float)rand.nextInt(490);
                particle.vel.y = (float)(-50 - (2 - lane) * 20 + rand.nextInt(20 - (2 - lane) * 8));
                particle.vel.x = (float)(rand.nextInt(20) - 10);
                // Index into colors, 0 to 2, chosen once and kept when the particle respawns.
                particle.frame = rand.nextInt(3);
                particle.visible = rand.nextBoolean();
            }
        }

        for (int a = 0; a < 4; ++a) {
            Indicator indicator = this.arms[a] = new Indicator();
            indicator.base = new Vec2();
            indicator.offset = new Vec2();
            indicator.tick = new SeededRandom();
            indicator.frames = new int[4];
            indicator.active = false;
            indicator.scene = this;
            indicator.frames[0] = textureIds[1];
            indicator.frames[1] = textureIds[2];
            indicator.frames[2] = textureIds[3];
            indicator.frames[3] = textureIds[4];
            indicator.timer = new LoopTimer(100.0f, 3, true);
        }

        // Texture id slots used here: 1 to 4 for arm frames, 8 to 10 for particle sprites, 12 to
        // 15 for sound ids.
        this.soundId = textureIds[15];
        this.leftEffect = this.spawnEffect(0.15f, textureIds[12], 1000, -1, true);
        this.rightEffect = this.spawnEffectAt(new int[]{textureIds[13], textureIds[14]}, 0.2f, 0.5f, 250);
    }

    @Override
    public final void update(float deltaTime) {
        if (!this.contentLoaded || !this.running) return;
        GLRenderer r = Engine.renderer;

        // background
        r.drawSpriteFlipped(this.content[0], this.game.stage4.camera.interpolateX(deltaTime), 0.0F, 0.6666667f, false);

        // arms
        for (Indicator arm : this.arms) {
            // Arms are drawn right after the background, so every later layer covers them.
            arm.update(deltaTime);
        }

        // layer at 90% parallax
        r.drawSpriteFlipped(this.content[5], (this.game.stage4.camera.interpolateX(deltaTime) - 740.0f) * 0.9f + 740.0f, 0.0F, 0.6666667f, false);

        // lane 0 particles (82% parallax)
        for (Particle particle : this.lanes[0]) {
            // A layer's x is (cameraX - 740) * factor + 740, so at cameraX 740 every layer sits at
            // 740. Example: cameraX 840 in lane 0 gives 740 + 82 - 484 + pos.x, that is 338 up to
            // about 1306 over the spawn range of 0 to 967.
            r.drawRegionScaled(particle.colors[particle.frame], (this.game.stage4.camera.interpolateX(deltaTime) - 740.0f) * LANE_SCALE[0] + 740.0f - LANE_X[0] + particle.pos.x, particle.pos.y, particle.visible, 6.0F, 6.0F);
        }

        // layer at 74% parallax
        r.drawSpriteFlipped(this.content[6], (this.game.stage4.camera.interpolateX(deltaTime) - 740.0f) * 0.74f + 740.0f, 0.0F, 0.6666667f, false);

        // lane 1 particles
        for (Particle particle : this.lanes[1]) {
            r.drawRegionScaled(particle.colors[particle.frame], (this.game.stage4.camera.interpolateX(deltaTime) - 740.0f) * LANE_SCALE[1] + 740.0f - LANE_X[1] + particle.pos.x, particle.pos.y, particle.visible, 7.0F, 7.0F);
        }

        // layer at 45% parallax
        r.drawSpriteFlipped(this.content[11], (this.game.stage4.camera.interpolateX(deltaTime) - 740.0f) * 0.45f + 740.0f, 0.0F, 0.6666667f, false);

        // lane 2 particles
        for (Particle particle : this.lanes[2]) {
            r.drawRegionScaled(particle.colors[particle.frame], (this.game.stage4.camera.interpolateX(deltaTime) - 740.0f) * LANE_SCALE[2] + 740.0f - LANE_X[2] + particle.pos.x, particle.pos.y, particle.visible, 8.0F, 8.0F);
        }

        r.drawSpriteFlipped(this.content[7], 740.0f, 0.0F, 0.6666667f, false); // front layer, fixed position
    }

    @Override
    public final void update2(float deltaTime) {
        // The base update2 runs even when content is not loaded or the panel is not running.
        super.update2(deltaTime);
        if (!this.contentLoaded) return;
        if (!this.running) return;

        // spawn countdown
        this.spawnTimer -= deltaTime;
        if (this.spawnTimer <= 0.0f) {
            // The next pass comes in 12000 to 15999 ms.
            this.spawnTimer = (float)(12000.0f + this.spawnRandom.nextInt(4000));
            this.spawnRandom.nextInt(4);
            this.spawnSide = this.spawnRandom.nextBoolean();
            // All arms share one side, but each takes its own start height (320 to 399),
            // horizontal speed (200 to 299 px/s) and vertical drift (-25 to 24). Each also gets a
            // random starting frame and elapsed time, so the arms do not animate in step.
            for (Indicator arm : this.arms) {
                arm.base.x = (float)(this.spawnSide ? -32 : 886);
                arm.base.y = (float)(320 + arm.tick.nextInt(80));
                arm.offset.x = (float)((this.spawnSide ? 1 : -1) * (200 + arm.tick.nextInt(100)));
                arm.offset.y = (float)(arm.tick.nextInt(50) - 25);
                arm.flipped = this.spawnSide;
                arm.timer.start();
                arm.timer.cycles = arm.tick.nextInt(4);
                arm.timer.elapsed = 100.0f * arm.tick.nextFloat();
                arm.active = true;
            }
            this.rightEffect.prepareStream();
        }

        // update particles
        for (int lane = 0; lane < 3; ++lane) {
            for (Particle particle : this.lanes[lane]) {
                particle.pos.translate(particle.vel.x * deltaTime / 1000.0f, particle.vel.y * deltaTime / 1000.0f);
                // Reaching the top wraps the particle to y 490 to 499 with a new x and speed from
                // the same formulas as onLoaded; frame and the visible flag stay as they were.
                if (particle.pos.y <= 0.0f) {
                    particle.pos.x = (float)particle.rand.nextInt(LANE_X[particle.lane] * 2);
                    particle.pos.y = (float)(490 + particle.rand.nextInt(10));
                    particle.vel.y = (float)(-50 - (2 - particle.lane) * 20 + particle.rand.nextInt(20 - (2 - particle.lane) * 8));
                    particle.vel.x = (float)(particle.rand.nextInt(20) - 10);
                }
            }
        }

        // update arms
        for (Indicator indicator : this.arms) {
            if (!indicator.active) continue;
            indicator.timer.update(deltaTime);
            indicator.base.translate(indicator.offset.x * (deltaTime / 1000.0f), indicator.offset.y * (deltaTime / 1000.0f));
            // An arm stops once it passes the opposite edge: one that started at -32 ends at x >=
            // 886, and one that started at 886 ends at x <= -32. Example: at 250 px/s, the 918 px
            // crossing takes about 3.7 s.
            if (indicator.flipped && indicator.base.x >= 886.0f || !indicator.flipped && indicator.base.x <= -32.0f) {
                indicator.active = false;
            }
        }
    }
}
