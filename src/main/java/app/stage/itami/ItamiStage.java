package app.stage.itami;

import app.anim.SoundVoice;
import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.stage.core.Stage;
import app.stage.core.StageObject;

/**
 * Itami's arena. Content ids: 0 the sky, 1 to 4 four mist bands drifting at their own speeds,
 * 5 the hills, 6 to 8 three lanterns in front of the hills that each show one of the three
 * frames 9 to 11, 12 and 13 the two frames of a blinking light, 14 the ground, 15 the ambient
 * loop and 16 the music. Every few seconds one lantern changes its frame, fading over the old.
 */
public final class ItamiStage extends Stage {
    /** Drift speed of each mist band, units per millisecond. */
    public static final float[] DRIFT = {0.004f, 0.007f, 0.011f, 0.016f};
    /** Where the lanterns stand. */
    public static final float[] LANTERN_X = {420.0f, 760.0f, 1090.0f};

    /** Milliseconds since the last lantern change, and until the next. */
    public float timer;
    public float delay;
    /** How far the changing lantern has faded to its new frame, 0 to 1. */
    public float progress;
    /** The frame each lantern shows, and the one that changes. */
    public int[] slots;
    public int changing = -1;
    public int previous;
    public float[] offsets;
    public SeededRandom random;
    public LoopTimer pulseTimer;
    public SoundVoice ambience;

    public ItamiStage(BattleScene game, String path, boolean load, boolean paused) {
        super(game, path, load, paused);
    }

    @Override
    public final void refreshVolume() {
        super.refreshVolume();
        this.ambience.prepareStream();
    }

    @Override
    public final void onLoaded(String label, int[] contentIds) {
        super.onLoaded(label, contentIds);
        // Drawn in this order in update: sky, then hills, then ground, with the mist bands and
        // lanterns drawn in between. 740 is half the 1480 wrap width.
        this.objects = new StageObject[]{
                new StageObject(this, 0, 740.0f, 0.0f, Engine.renderer.getRegionFullWidth(contentIds[0]) * 0.6666667f, -1.0f, 0.6666667f),
                new StageObject(this, 5, 740.0f, 0.0f, Engine.renderer.getRegionFullWidth(contentIds[5]) * 0.6666667f, -1.0f, 0.6666667f),
                new StageObject(this, 14, 740.0f, 0.0f, Engine.renderer.getRegionFullWidth(contentIds[14]) * 0.6666667f, -1.0f, 0.6666667f)};
        // The lengths of slots and offsets set the lantern and band counts. They may not exceed
        // LANTERN_X, DRIFT or the content ids 1 to 4.
        for (int i = 0; i < this.slots.length; i++) {
            // Frames 0 to 2, drawn as content 9 to 11.
            this.slots[i] = this.random.nextInt(3);
        }
        for (int i = 0; i < this.offsets.length; i++) {
            // Each band starts somewhere within one wrap width.
            this.offsets[i] = this.random.nextFloat() * 1480.0f;
        }
        // The next change comes after 2000 to 5000 ms.
        this.delay = 2000.0f + this.random.nextFloat() * 3000.0f;
        this.pulseTimer.start();
        this.soundId = contentIds[16];
        this.ambience = spawnEffect(0.3f, contentIds[15], 1000, -1, true);
    }

    @Override
    public final void update(float gameTime) {
        if (!this.contentLoaded || !this.running) {
            return;
        }
        float camera = this.game.stage4.camera.interpolateX(gameTime);
        this.objects[0].update(gameTime);
        // The mist bands wrap around the arena; nearer bands follow the camera less.
        for (int i = 0; i < this.offsets.length; i++) {
            // Parallax 0.8, 0.65, 0.5 and 0.35 for bands 0 to 3.
            float parallax = 0.8f - i * 0.15f;
            // For band 0 at offset 100 with the camera at 940, x = 100 + 200 * 0.8 = 260.
            float x = this.offsets[i] + (camera - 740.0f) * parallax;
            Engine.renderer.drawSpriteFlipped(this.content[1 + i], x, 180.0f + i * 25.0f, 0.6666667f, false);
            // A second copy one width to the left fills the gap while the offset runs from 0 to
            // 1480.
            Engine.renderer.drawSpriteFlipped(this.content[1 + i], x - 1480.0f, 180.0f + i * 25.0f, 0.6666667f, false);
        }
        this.objects[1].update(gameTime);
        for (int i = 0; i < this.slots.length; i++) {
            // Lanterns move 0.3 of the way toward the camera. The lantern at 420 with the camera
            // at 740 is drawn at 516.
            float x = LANTERN_X[i] + (camera - LANTERN_X[i]) * 0.3f;
            if (i == this.changing) {
                // Crossfade: the old frame at 1 - progress, the new one at progress.
                Engine.renderer.drawSpriteAlpha(this.content[9 + this.previous], x, 150.0f, 0.6666667f, 1.0f - this.progress, false);
                Engine.renderer.drawSpriteAlpha(this.content[9 + this.slots[i]], x, 150.0f, 0.6666667f, this.progress, false);
            } else {
                Engine.renderer.drawSpriteFlipped(this.content[9 + this.slots[i]], x, 150.0f, 0.6666667f, false);
            }
            Engine.renderer.drawSpriteFlipped(this.content[6 + i], x, 120.0f, 0.6666667f, false);
        }
        // The light alternates between frames 12 and 13 on each timer cycle.
        Engine.renderer.drawSpriteFlipped(this.content[12 + this.pulseTimer.cycles % 2], 740.0f + (camera - 740.0f) * 0.3f, 300.0f, 0.6666667f, false);
        this.objects[2].update(gameTime);
    }

    @Override
    public final void update2(float dt) {
        if (!this.contentLoaded || !this.running) {
            return;
        }
        super.update2(dt);
        this.pulseTimer.update(dt);
        for (int i = 0; i < this.offsets.length; i++) {
            // Drift is positive, so the modulo keeps each offset in [0, 1480).
            this.offsets[i] = (this.offsets[i] + DRIFT[i] * dt) % 1480.0f;
        }
        if (this.changing > -1) {
            // A change takes 500 ms to fade in. Since the delay is at least 2000 ms, a new change
            // never cuts one short.
            this.progress = Math.min(1.0f, this.progress + dt / 500.0f);
            if (this.progress >= 1.0f) {
                this.changing = -1;
            }
        }
        this.timer += dt;
        if (this.timer >= this.delay) {
            this.timer = 0.0f;
            this.delay = 2000.0f + this.random.nextFloat() * 3000.0f;
            this.changing = this.random.nextInt(this.slots.length);
            this.previous = this.slots[this.changing];
            // Adding 1 or 2 modulo 3 always picks one of the other two frames; from frame 2 the
            // result is 0 or 1.
            this.slots[this.changing] = (this.previous + 1 + this.random.nextInt(2)) % 3;
            this.progress = 0.0f;
        }
    }
}
