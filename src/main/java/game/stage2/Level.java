/*
 * Stage that builds its whole scene in onLoaded from the loaded content indices: sound voices, a
 * Drifter, and four top-level objects drawn in the order backdrop, scripted sequence, foreground,
 * hood. The ScriptedSequence drives the scene's timeline and reaches its children by fixed array
 * position, so the order of its children array is part of the contract. Both ticks do nothing
 * until content is loaded and the stage is running. The drifter sits outside objects and is
 * stepped by this class, drawn before or after the sequence depending on its stage.
 */
package game.stage2;

import app.anim.SoundVoice;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.level2.Obstacle;
import app.stage.core.Stage;
import app.stage.core.StageObject;

public final class Level extends Stage {
    public Drifter drifter;
    public SoundVoice bgSprite;
    public SoundVoice sprite1;
    public SoundVoice sprite2;
    public SoundVoice sprite3;
    public SoundVoice sprite4;
    public SoundVoice sprite5;
    public SoundVoice sprite6;

    @Override
    public final void refreshVolume() {
        super.refreshVolume();
        // Restarts the background voice after a volume change by preparing its stream again.
        bgSprite.prepareStream();
    }

    @Override
    public final void onLoaded(String soundName, int[] content) {
        super.onLoaded(soundName, content);
        soundId = content[70];

        bgSprite = spawnEffect(0.25f, content[61], 1000, -1, true);
        sprite1 = spawnEffect(0.8f, content[62], -1, 100, false);
        sprite2 = spawnEffect(0.65f, content[63], -1, -1, false);
        // sprite3 is built from three content entries and is handed to all twenty projectiles as
        // their shared bounce sound.
        sprite3 = spawnEffectAt(new int[] {content[64], content[65], content[66]}, 0.25f, 0.5f, -1);
        sprite4 = spawnEffect(0.325f, content[67], -1, -1, false);
        sprite5 = spawnEffect(0.375f, content[68], -1, 150, false);
        sprite6 = spawnEffect(0.375f, content[69], -1, -1, false);

        Drifter drifter = new Drifter(this, 0.0f, 0.0f, 800.0f);
        drifter.random = new SeededRandom();
        drifter.frames = new int[] {2, 1, 3, 4, 5};
        drifter.frameTime = 180.0f;
        drifter.mode = 1;
        // The drifter starts with scale3 at 0, so its random walk begins at the bottom of its [0,
        // 0.7] range.
        drifter.scale3 = 0.0f;
        drifter.setStage(0, true);

        this.drifter = drifter;

        // Width is the full region width of content[0] scaled by 2/3, the same factor used when
        // drawing.
        StageObject backdrop = new StageObject(this, 0, 740.0f, 0.0f, Engine.renderer.getRegionFullWidth(content[0]) * (2.0f / 3.0f), -1.0f, 0.6666667f);
        ScriptedSequence sequence = new ScriptedSequence(this, -1, 1100.0f, 98.0f);
        sequence.random = new SeededRandom();
        sequence.timer = 0.0f;

        Launcher launcher = new Launcher(this, 12, 1100.0f, 98.0f, 1000.0f, -1.0f, 0.6666667f);
        launcher.random = new SeededRandom();
        // Each projectile gets a consecutive pair of content indices, from (15, 16) to (53, 54):
        // the first is its main sprite and the second its fading frame.
        launcher.children = new Projectile[] {
            new Projectile(this, 15, 16, 2353.5f, 223.20001f, sprite3),
            new Projectile(this, 17, 18, 2502.0f, 313.2f, sprite3),
            new Projectile(this, 19, 20, 2380.5f, 404.40002f, sprite3),
            new Projectile(this, 21, 22, 2106.0f, 392.40002f, sprite3),
            new Projectile(this, 23, 24, 2191.5f, 516.0f, sprite3),
            new Projectile(this, 25, 26, 1417.5f, 415.2f, sprite3),
            new Projectile(this, 27, 28, 1390.5f, 510.00003f, sprite3),
            new Projectile(this, 29, 30, 756.0f, 445.2f, sprite3),
            new Projectile(this, 31, 32, 477.0f, 498.00003f, sprite3),
            new Projectile(this, 33, 34, 562.5f, 370.80002f, sprite3),
            new Projectile(this, 35, 36, 2056.5f, 236.40001f, sprite3),
            new Projectile(this, 37, 38, 2160.0f, 324.0f, sprite3),
            new Projectile(this, 39, 40, 2416.5f, 411.6f, sprite3),
            new Projectile(this, 41, 42, 1669.5f, 259.2f, sprite3),
            new Projectile(this, 43, 44, 1822.5f, 364.80002f, sprite3),
            new Projectile(this, 45, 46, 1903.5f, 444.00003f, sprite3),
            new Projectile(this, 47, 48, 1449.0f, 428.40002f, sprite3),
            new Projectile(this, 49, 50, 1228.5f, 452.40002f, sprite3),
            new Projectile(this, 51, 52, 859.5f, 471.6f, sprite3),
            new Projectile(this, 53, 54, 990.0f, 328.80002f, sprite3)
        };

        Obstacle fx1 = new Obstacle(this);
        PairedSequence pair = new PairedSequence(this, 0);
        Obstacle fx2 = new Obstacle(this);
        Obstacle flash1 = new Obstacle(this, 1100.0f, 98.0f, 1000.0f);
        flash1.frames = new int[] {6, 7};
        flash1.frameTime = 50.0f;
        flash1.mode = 0;
        flash1.setStage(0, true);

        Obstacle flash2 = new Obstacle(this, 1100.0f, 98.0f, 1000.0f);
        flash2.frames = new int[] {10};
        flash2.frameTime = 100.0f;
        flash2.mode = 0;
        flash2.looping = true;
        flash2.setStage(0, true);

        // ScriptedSequence casts children[1] and children[8] to PairedSequence (variants 0 and 1),
        // starts children[4] (flash2) and casts children[5] to Launcher. Indices 5, 6 and 7 all
        // hold the same launcher instance.
        sequence.children = new StageObject[] {fx1, pair, fx2, flash1, flash2, launcher, launcher, launcher, new PairedSequence(this, 1)};
        sequence.partA = sprite1;
        sequence.partB = sprite2;
        sequence.partC = sprite4;
        sequence.partD = sprite5;
        sequence.partE = sprite6;

        sequence.begin(true);

        StageObject foreground = new StageObject(this, 14, 740.0f, 0.0f, Engine.renderer.getRegionFullWidth(content[14]) * (2.0f / 3.0f), -1.0f, 0.6666667f);
        StageObject hood = new StageObject(this, 13, 740.0f, 0.0f, Engine.renderer.getRegionFullWidth(content[13]) * (2.0f / 3.0f), -1.0f, 0.6666667f);

        // update addresses these by index, so this order is the draw order.
        objects = new StageObject[] {backdrop, sequence, foreground, hood};
    }

    @Override
    public final void update(float dt) {
        if (contentLoaded && running) {
            objects[0].update(dt);

            // While the drifter is in stages 2 to 4 it is drawn after the sequence, and so over
            // it; otherwise it is drawn first. For example, stage 3 draws the sequence then the
            // drifter, and stage 1 draws the drifter then the sequence.
            if (drifter.stage < 2 || drifter.stage > 4) {
                drifter.update(dt);
                objects[1].update(dt);
            } else {
                objects[1].update(dt);
                drifter.update(dt);
            }

            objects[2].update(dt);
            objects[3].update(dt);
        }
    }

    @Override
    public final void update2(float dt) {
        if (contentLoaded && running) {
            super.update2(dt);

            // The drifter is not in objects, so it needs its own update2 call here.
            drifter.update2(dt);
        }
    }

    public Level(BattleScene ctx, String id, boolean isPausable, boolean borders) {
        super(ctx, id, isPausable, borders);
    }
}
