/*
 * Stage that builds its animated scenery once content ids arrive and draws it each frame with
 * camera parallax. onLoaded creates the spark particles, three floating icons, the sound id and
 * two looping effects, and keeps the second effect as hudState for refreshVolume. update draws
 * layered sprites with parallax factors falling from 0.4 to about 0.29, with floaters between
 * them. It then draws a timed overlay cross-fade, the particles and a final sprite with no camera
 * term. update2 advances the counter, ages and recycles particles and steps the floaters. Both
 * methods are gated on contentLoaded and running.
 */
package app.hud3;

import app.anim.SoundVoice;
import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.math.TextureRegion;
import app.stage.core.Stage;

public final class GameScreen extends Stage {
    /**
     * Its cycles value, with 0 to 5 handled, picks the overlay pair, and elapsed / period sets the
     * ramp.
     */
    public LoopTimer counter;
    public SoundVoice hudState;
    /**
     * Must be allocated before onLoaded, which fills every slot; floaters needs at least three
     * slots.
     */
    public SparkParticle[] particles;
    public FloatingIcon[] floaters;

    public GameScreen(BattleScene game, String contentName, boolean showLoadingBar, boolean skipContent) {
        super(game, contentName, showLoadingBar, skipContent);
    }

    @Override
    public final void refreshVolume() {
        super.refreshVolume();
        // hudState is assigned only in onLoaded, so this call needs content to have loaded first.
        this.hudState.prepareStream();
    }

    @Override
    public final void onLoaded(String label, int[] contentIds) {
        super.onLoaded(label, contentIds);

        int y;
        // Each particle gets its own SeededRandom and the three frame ids at contentIds 11 to 13.
        for(y = 0; y < this.particles.length; ++y) {
            this.particles[y] = new SparkParticle();
            this.particles[y].rng = new SeededRandom();
            this.particles[y].finished = false;
            this.particles[y].frameIds = new int[3];
            this.particles[y].parent = this;
            this.particles[y].frameIds[0] = contentIds[11];
            this.particles[y].frameIds[1] = contentIds[12];
            this.particles[y].frameIds[2] = contentIds[13];

            for(int frame = 0; frame < this.particles[y].frameIds.length; ++frame) {
                // Both tables are static and shared by every SparkParticle, so each particle's
                // pass rewrites the same three entries with values from the same frame ids.
                SparkParticle.scaleTable[frame] = Engine.renderer.getRegionFullWidth(this.particles[y].frameIds[frame]) * 0.6666667F;
                SparkParticle.alphaTable[frame] = ((TextureRegion)Engine.renderer.regions.get(this.particles[y].frameIds[frame])).scale * 0.6666667F;
            }

            // reset zeroes age, so the random start age must be set after it.
            this.particles[y].reset();
            // Staggers the particles: any age at or past lifetime finishes the particle on the
            // first update2, which resets it to age 0.
            this.particles[y].age = this.particles[y].rng.nextFloat() * 8000.0F;
        }

        // Floaters use frames 6, 7 and 8 with parallax factors 0.37, 0.33 and 0.315; the last
        // three arguments shift the bounds of their random waits.
        this.floaters[0] = new FloatingIcon(this, contentIds, 6, 125.0F, 189.0F, 0.37F, -50.0F, 0.0F, 250.0F);
        this.floaters[1] = new FloatingIcon(this, contentIds, 7, -140.0F, 184.0F, 0.33F, 100.0F, 100.0F, 500.0F);
        this.floaters[2] = new FloatingIcon(this, contentIds, 8, 13.0F, 194.0F, 0.315F, -150.0F, -50.0F, -100.0F);
        // Only the second effect's handle is kept; refreshVolume uses it.
        this.soundId = contentIds[19];
        this.spawnEffect(0.2F, contentIds[17], 1000, -1, true);
        this.hudState = this.spawnEffect(0.07F, contentIds[18], 1000, -1, true);
    }

    @Override
    public final void update(float gameTime) {
        if(this.contentLoaded && this.running) {
            // Each layer's x is (cameraX - 740) * factor + 740 + offset. With cameraX 1040 this
            // layer sits at 300 * 0.4 + 740 = 860, while a 0.2875399 layer moves only about 86
            // from 740.
            Engine.renderer.drawSpriteFlipped(this.content[0], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.4F + 740.0F, 145.0F, 0.6666667F, false);
            Engine.renderer.drawSpriteFlipped(this.content[1], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.38F + 740.0F + 189.0F, 151.0F, 0.6666667F, false);
            // Floaters are drawn between layers: floaters[0] after content[1], floaters[1] after
            // content[2] and floaters[2] after content[4].
            this.floaters[0].update(gameTime);
            Engine.renderer.drawSpriteFlipped(this.content[3], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.36F + 740.0F - 151.0F, 152.0F, 0.6666667F, false);
            Engine.renderer.drawSpriteFlipped(this.content[2], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.34F + 740.0F + 58.0F, 148.0F, 0.6666667F, false);
            this.floaters[1].update(gameTime);
            Engine.renderer.drawSpriteFlipped(this.content[4], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.32F + 740.0F - 129.0F, 58.0F, 0.6666667F, false);
            this.floaters[2].update(gameTime);
            Engine.renderer.drawSpriteFlipped(this.content[9], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.31F + 740.0F, 192.0F, 0.6666667F, false);
            Engine.renderer.drawSpriteFlipped(this.content[10], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 740.0F, 0.0F, 0.6666667F, false);
            // cross-fade between the three overlay frames depending on the timer cycle
            switch(this.counter.cycles) {
                case 0:
                    Engine.renderer.drawSpriteAlpha(this.content[14], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 2.0F, 123.0F, 0.6666667F, 1.0F, false);
                    Engine.renderer.drawSpriteAlpha(this.content[15], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 2.0F, 123.0F, 0.6666667F, this.counter.elapsed / this.counter.period, false);
                    break;
                case 1:
                    Engine.renderer.drawSpriteAlpha(this.content[14], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 2.0F, 123.0F, 0.6666667F, 1.0F - this.counter.elapsed / this.counter.period, false);
                    Engine.renderer.drawSpriteAlpha(this.content[15], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 2.0F, 123.0F, 0.6666667F, 1.0F, false);
                    break;
                case 2:
                    Engine.renderer.drawSpriteAlpha(this.content[15], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 2.0F, 123.0F, 0.6666667F, 1.0F, false);
                    // content[16] sits one unit right of frames 14 and 15: 741 against 740 at
                    // cameraX 740.
                    Engine.renderer.drawSpriteAlpha(this.content[16], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 1.0F, 123.0F, 0.6666667F, this.counter.elapsed / this.counter.period, false);
                    break;
                case 3:
                    Engine.renderer.drawSpriteAlpha(this.content[15], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 2.0F, 123.0F, 0.6666667F, 1.0F - this.counter.elapsed / this.counter.period, false);
                    Engine.renderer.drawSpriteAlpha(this.content[16], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 1.0F, 123.0F, 0.6666667F, 1.0F, false);
                    break;
                case 4:
                    Engine.renderer.drawSpriteAlpha(this.content[16], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 1.0F, 123.0F, 0.6666667F, 1.0F, false);
                    Engine.renderer.drawSpriteAlpha(this.content[14], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 2.0F, 123.0F, 0.6666667F, this.counter.elapsed / this.counter.period, false);
                    break;
                case 5:
                    Engine.renderer.drawSpriteAlpha(this.content[16], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 1.0F, 123.0F, 0.6666667F, 1.0F - this.counter.elapsed / this.counter.period, false);
                    Engine.renderer.drawSpriteAlpha(this.content[14], (this.game.stage4.camera.interpolateX(gameTime) - 740.0F) * 0.2875399F + 742.0F - 2.0F, 123.0F, 0.6666667F, 1.0F, false);
            }

            for(int index = 0; index < this.particles.length; ++index) {
                this.particles[index].update(gameTime);
            }

            // Drawn last, at fixed x 740 with no camera term.
            Engine.renderer.drawSpriteFlipped(this.content[5], 740.0F, 0.0F, 0.6666667F, false);
        }

    }

    @Override
    public final void update2(float elapsedTime) {
        super.update2(elapsedTime);
        if(this.contentLoaded && this.running) {
            // The counter advances before particles and floaters, and only while loaded and
            // running.
            this.counter.update(elapsedTime);
            int y;
            for(y = 0; y < this.particles.length; ++y) {
                SparkParticle particle = this.particles[y];
                if(!particle.finished) {
                    particle.age += elapsedTime;
                    // Age is clamped to lifetime before the flag is set.
                    if(particle.age >= particle.lifetime) {
                        particle.age = particle.lifetime;
                        particle.finished = true;
                    }
                }

                // A particle that finishes is reset in the same step, so it restarts at age 0
                // right away.
                if(particle.finished) {
                    particle.reset();
                }
            }

            for(y = 0; y < this.floaters.length; ++y) {
                // Floaters step only here, after the particles.
                this.floaters[y].update2(elapsedTime);
            }
        }

    }
}
