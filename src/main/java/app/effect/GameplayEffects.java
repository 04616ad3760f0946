/*
 * Draws and tracks battle overlay effects: HUD sprites that slide in, hold and slide out; a dimmed
 * close-up of the tracked fighter; hit emissions with positioned sound; and a one-shot shake. The
 * constructor builds the animation states, three shuffled sound sequences and a 40-particle
 * emitter, then asks the loader for content. onLoaded stores the returned ids, which drawHud and
 * the sound setup index into. initTracks must run with the fighters before encode or encodeCursor,
 * because both touch every per-side effect. encode writes the state and encodeCursor reads it back
 * in the same order, with the camera, timer, shake and close-up blocks each guarded by a flag or a
 * stage.
 */
package app.effect;

import androidx.appcompat.widget.SoundCue;
import androidx.emoji2.text.HitResult;

import app.actor2.CharacterActor;
import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.anim.SoundSequence;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.behavior2.GameContext;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.loader.LoadListener;
import app.math.Vec2;
import app.particles.FloatRect;
import app.particles.ParticleEmitter;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

// Gameplay overlay effects: updatable, loader-managed and serializable
public final class GameplayEffects implements Updatable, LoadListener, Codec {
   /**
    * Anchor point of each character's close-up sprite, indexed by charIndex, so charIndex must
    * stay in 0..9. When mirrored is set, drawHud uses 854 minus x instead of x.
    */
   public static final Vec2[] ORIGINS = new Vec2[]{
      new Vec2(208.0F, 172.0F),
      new Vec2(232.0F, 350.0F),
      new Vec2(210.0F, 222.0F),
      new Vec2(210.0F, 172.0F),
      new Vec2(200.0F, 196.0F),
      new Vec2(250.0F, 196.0F),
      new Vec2(210.0F, 217.0F),
      new Vec2(171.0F, 256.0F),
      new Vec2(200.0F, 220.0F),
      new Vec2(189.0F, 216.0F)
   };
   /**
    * Unscaled width and height of each character's close-up region, indexed by charIndex like
    * ORIGINS. Before drawing, drawHud multiplies both by scale and by the matching SCALES entry.
    */
   public static final Vec2[] BOUNDS = new Vec2[]{
      new Vec2(1030.0F, 1400.0F),
      new Vec2(951.0F, 1400.0F),
      new Vec2(1807.0F, 1400.0F),
      new Vec2(1177.0F, 1400.0F),
      new Vec2(1408.0F, 1400.0F),
      new Vec2(1406.0F, 1400.0F),
      new Vec2(1340.0F, 1400.0F),
      new Vec2(1512.0F, 1400.0F),
      new Vec2(1363.0F, 1400.0F),
      new Vec2(476.4F, 576.0F)
   };
   /**
    * Per-character size factor applied on top of scale. For charIndex 0 at scale 1 the region is
    * 1030 * 0.55 = 566.5 wide and 1400 * 0.55 = 770 high.
    */
   public static final float[] SCALES = new float[]{
      0.55F, 0.5F, 0.42F, 0.52F, 0.45F, 0.5F, 0.44F, 0.46F, 0.45F, 1.0F
   };
   public final BattleScene scene;
   /**
    * Replaced in onLoaded by a context built from the loaded ids. The constructor's instance is
    * built from contentIds, which the shown code assigns only in onLoaded.
    */
   public GameContext context;
   public int contentIds[];
   public int firstContentIds[];
   public int spriteIds[];
   /**
    * Fighter whose close-up drawHud shows; in the shown code it is set only by encodeCursor, to
    * fighters[1] when mirrored and fighters[0] otherwise. It must be non-null whenever mainAnim is
    * in stage 0, 1, 2, 3 or 7, because drawHud reads its charIndex there.
    */
   public CharacterActor track;
   /**
    * Each pair below holds index 0 for the left HUD slot and index 1 for the right one; drawHud
    * gives each pair its own sprite id and base positions.
    */
   public final AnimationState[] leftAnims = new AnimationState[2];
   public final AnimationState[] rightAnims = new AnimationState[2];
   public final AnimationState[] leftBurstAnims = new AnimationState[2];
   public final AnimationState[] rightBurstAnims = new AnimationState[2];
   public final AnimationState[] finishAnims = new AnimationState[2];
   public boolean contentLoaded = false;
   public float elapsed;
   /**
    * Its period is reset on every spawnEffect from the character id before start is called, so the
    * value here applies only until the first hit.
    */
   public final LoopTimer cameraDamper = new LoopTimer(133.33333F, 1, false);
   /**
    * True while a hit's camera effect is running. spawnEffect locks the scene's physics group only
    * when this turns from false to true, so repeated hits do not lock it again.
    */
   public boolean cameraMoving = false;
   public final SoundSequence[] slots = new SoundSequence[3];
   /**
    * timerLooping and timerValue are saved and restored only while this flag is set.
    */
   public boolean timerActive = false;
   public boolean timerLooping = true;
   public float timerValue = 0.0F;
   /**
    * Gates both triggerIntro and the saving of the shake block, so a scene without shake neither
    * shakes nor stores shakeDamper.
    */
   public boolean hasShake = false;
   public final LoopTimer shakeDamper = new LoopTimer(100.0F, 5, true);
   public float shakeAmount = 0.0F;
   /**
    * One-shot latch: triggerIntro clears it after setting shakeAmount, and in the shown code only
    * encodeCursor can set it back.
    */
   public boolean shakeReady = true;
   public boolean mirrored = false;
   public float scale = 1.0F;
   public boolean flashRed;
   public boolean enabled = true;
   /**
    * Placeholder cues; onLoaded replaces both with cues built from loaded sound ids.
    */
   public SoundCue primaryCue = new SoundCue(this);
   public SoundCue secondaryCue = new SoundCue(this);
   /**
    * These per-side effect arrays stay null until initTracks fills them, and encode, encodeCursor
    * and the layer listeners all depend on them.
    */
   public final GlowEffect[] burstSlots = new GlowEffect[2];
   public final FadeEffect[] soundSlots = new FadeEffect[2];
   public final SparkEffect[] overlays = new SparkEffect[2];
   public final PulseEffect[] fxA = new PulseEffect[2];
   public final PulseEffect[] fxB = new PulseEffect[2];
   public final PulseEffect[] fxC = new PulseEffect[2];
   /**
    * Advanced from drawHud while the close-up is showing, not from update. It is saved only when
    * mainAnim is in stages 0 to 5.
    */
   public final ParticleEmitter particleSystem;
   public final AnimationState mainAnim = new AnimationState();
   public final String contentPath = "Game/Effects/GameplayEffects/GameplayEffects.cbin";

   /**
    * If loadContent is false, no load is requested, so contentIds stays null and drawHud would
    * fail on its first sprite lookup.
    */
   public GameplayEffects(final BattleScene scene, boolean loadContent) {
      int counter;
      this.scene = scene;
      this.leftAnims[0] = new AnimationState();
      this.leftAnims[1] = new AnimationState();
      this.rightAnims[0] = new AnimationState();
      this.rightAnims[1] = new AnimationState();
      this.leftBurstAnims[0] = new AnimationState();
      this.leftBurstAnims[1] = new AnimationState();
      this.rightBurstAnims[0] = new AnimationState();
      this.rightBurstAnims[1] = new AnimationState();
      this.finishAnims[0] = new AnimationState();
      this.finishAnims[1] = new AnimationState();

      // Each default sequence picks clips through its own SeededRandom and has repeat, shuffle and
      // fade enabled. onLoaded later replaces all three with sequences built by a different
      // constructor, and it does not reapply these settings.
      for (counter = 0; counter < this.slots.length; ++counter) {
         SoundSequence sequence = new SoundSequence(this);
         sequence.picker = new SeededRandom();
         sequence.repeat = true;
         sequence.shuffle = true;
         sequence.fadeEnabled = true;
         this.slots[counter] = sequence;
      }

      // Built before content exists; onLoaded rebuilds it with the loaded ids.
      this.context = new GameContext(scene, scene.physicsGroup, this.contentIds);
      ParticleEmitter particleEmitter = new ParticleEmitter();
      // The emitter starts invisible and inactive, and its texture comes from the scene's random
      // field.
      particleEmitter.alpha = 0.0F;
      particleEmitter.active = false;
      particleEmitter.texture = scene.random;
      particleEmitter.particles = new FloatRect[40];

      // Every one of the 40 particle rectangles starts with left, right and bottom at 0 and top at
      // 1.
      for (counter = 0; counter < particleEmitter.particles.length; ++counter) {
         FloatRect floatRect2 = new FloatRect();
         floatRect2.left = 0.0F;
         floatRect2.bottom = 0.0F;
         floatRect2.right = 0.0F;
         floatRect2.top = 1.0F;
         particleEmitter.particles[counter] = floatRect2;
      }

      this.particleSystem = particleEmitter;
      // The content name passed here must match the name that onLoaded checks, apart from letter
      // case.
      if (loadContent) {
         Engine.loader.load("Effects Content", this.contentPath, this);
      }
   }

   @Override
   public final Cursor encodeCursor(Cursor cursor) {
      int counter = 0;
      this.context.encodeCursor(cursor);

      for (counter = 0; counter < this.slots.length; ++counter) {
         this.slots[counter].encodeCursor(cursor);
      }

      // The cast fails unless the caller passes a BinaryBuffer.
      BinaryBuffer buffer = (BinaryBuffer)cursor;
      // Each optional block below is read only when its saved flag is true, which mirrors the
      // conditional writes in encode.
      this.cameraMoving = buffer.readBoolean();
      if (this.cameraMoving) {
         this.cameraDamper.encodeCursor(buffer);
      }

      this.timerActive = buffer.readBoolean();
      if (this.timerActive) {
         this.timerLooping = buffer.readBoolean();
         this.timerValue = buffer.readFloat();
      }

      this.hasShake = buffer.readBoolean();
      if (this.hasShake) {
         this.shakeDamper.encodeCursor(buffer);
         this.shakeAmount = buffer.readFloat();
         this.shakeReady = buffer.readBoolean();
      }

      // mainAnim's stage decides whether the close-up block follows, so it must be read before
      // that block.
      this.mainAnim.encodeCursor(buffer);
      int stage = this.mainAnim.stage;
      // Stages 0 to 5 carry mirrored, scale and the particle state. The side flag also picks which
      // fighter is tracked, so track is fixed from the saved side instead of being stored.
      if (stage >= 0 && stage <= 5) {
         this.mirrored = buffer.readBoolean();
         this.scale = buffer.readFloat();
         this.particleSystem.encodeCursor(buffer);
         if (this.mirrored) {
            this.track = this.scene.fighters[1];
         } else {
            this.track = this.scene.fighters[0];
         }
      }

      // All ten HUD states and twelve per-side effects are read unconditionally, so initTracks
      // must have filled the effect arrays before this runs.
      this.leftAnims[0].encodeCursor(buffer);
      this.leftAnims[1].encodeCursor(buffer);
      this.rightAnims[0].encodeCursor(buffer);
      this.rightAnims[1].encodeCursor(buffer);
      this.leftBurstAnims[0].encodeCursor(buffer);
      this.leftBurstAnims[1].encodeCursor(buffer);
      this.rightBurstAnims[0].encodeCursor(buffer);
      this.rightBurstAnims[1].encodeCursor(buffer);
      this.finishAnims[0].encodeCursor(buffer);
      this.finishAnims[1].encodeCursor(buffer);
      this.overlays[0].encodeCursor(buffer);
      this.overlays[1].encodeCursor(buffer);
      this.fxA[0].encodeCursor(buffer);
      this.fxA[1].encodeCursor(buffer);
      this.fxB[0].encodeCursor(buffer);
      this.fxB[1].encodeCursor(buffer);
      this.fxC[0].encodeCursor(buffer);
      this.fxC[1].encodeCursor(buffer);
      this.burstSlots[0].encodeCursor(buffer);
      this.burstSlots[1].encodeCursor(buffer);
      this.soundSlots[0].encodeCursor(buffer);
      this.soundSlots[1].encodeCursor(buffer);
      return (Cursor)buffer;
   }

   /**
    * Draws the HUD sprites and then the close-up, and nothing at all while enabled is false. Every
    * HUD sprite follows the same three-stage pattern: in stage 0 it slides 48 units inward while
    * fading in, in stage 1 it holds still at full alpha, and in stage 2 it slides 48 units further
    * toward the centre while fading out. Any other stage draws nothing. The flashRed flag picks
    * between the two tint values for all of them.
    */
   public final void drawHud(float delta) {
      if (this.enabled) {
         GLRenderer renderer = Engine.renderer;
         // Stage 0 example for the left slot: if getRemaining returns 0.5, x = 70 - 0.5 * 48 = 46,
         // and alpha is the stage's default progress.
         if (this.leftAnims[0].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[34],
               70.0F - this.leftAnims[0].getRemaining(200.0F, 0.0F) * 48.0F,
               396.0F,
               0.6F,
               this.leftAnims[0].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.leftAnims[0].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[34], 70.0F, 396.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.leftAnims[0].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[34],
               70.0F + this.leftAnims[0].getDefaultProgress(200.0F) * 48.0F,
               396.0F,
               0.6F,
               this.leftAnims[0].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         // Index 1 mirrors index 0 on the right edge, so its offsets have the opposite sign: the
         // sprite enters from 784 + 48 * remaining and leaves toward 784 - 48 * progress.
         if (this.leftAnims[1].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[34],
               784.0F + this.leftAnims[1].getRemaining(200.0F, 0.0F) * 48.0F,
               396.0F,
               0.6F,
               this.leftAnims[1].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.leftAnims[1].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[34], 784.0F, 396.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.leftAnims[1].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[34],
               784.0F - this.leftAnims[1].getDefaultProgress(200.0F) * 48.0F,
               396.0F,
               0.6F,
               this.leftAnims[1].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         // The same slide pattern with sprite id 104, drawn 25 units lower and 5 units further in
         // than the pair above.
         if (this.rightAnims[0].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[104],
               75.0F - this.rightAnims[0].getRemaining(200.0F, 0.0F) * 48.0F,
               371.0F,
               0.6F,
               this.rightAnims[0].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.rightAnims[0].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[104], 75.0F, 371.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.rightAnims[0].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[104],
               75.0F + this.rightAnims[0].getDefaultProgress(200.0F) * 48.0F,
               371.0F,
               0.6F,
               this.rightAnims[0].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         if (this.rightAnims[1].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[104],
               779.0F + this.rightAnims[1].getRemaining(200.0F, 0.0F) * 48.0F,
               371.0F,
               0.6F,
               this.rightAnims[1].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.rightAnims[1].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[104], 779.0F, 371.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.rightAnims[1].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[104],
               779.0F - this.rightAnims[1].getDefaultProgress(200.0F) * 48.0F,
               371.0F,
               0.6F,
               this.rightAnims[1].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         // Burst pair using sprite id 105, at x 64 on the left and 790 on the right.
         if (this.leftBurstAnims[0].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[105],
               64.0F - this.leftBurstAnims[0].getRemaining(200.0F, 0.0F) * 48.0F,
               375.0F,
               0.6F,
               this.leftBurstAnims[0].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.leftBurstAnims[0].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[105], 64.0F, 375.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.leftBurstAnims[0].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[105],
               64.0F + this.leftBurstAnims[0].getDefaultProgress(200.0F) * 48.0F,
               375.0F,
               0.6F,
               this.leftBurstAnims[0].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         if (this.leftBurstAnims[1].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[105],
               790.0F + this.leftBurstAnims[1].getRemaining(200.0F, 0.0F) * 48.0F,
               375.0F,
               0.6F,
               this.leftBurstAnims[1].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.leftBurstAnims[1].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[105], 790.0F, 375.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.leftBurstAnims[1].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[105],
               790.0F - this.leftBurstAnims[1].getDefaultProgress(200.0F) * 48.0F,
               375.0F,
               0.6F,
               this.leftBurstAnims[1].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         // Burst pair using sprite id 106, at x 84 on the left and 770 on the right.
         if (this.rightBurstAnims[0].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[106],
               84.0F - this.rightBurstAnims[0].getRemaining(200.0F, 0.0F) * 48.0F,
               375.0F,
               0.6F,
               this.rightBurstAnims[0].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.rightBurstAnims[0].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[106], 84.0F, 375.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.rightBurstAnims[0].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[106],
               84.0F + this.rightBurstAnims[0].getDefaultProgress(200.0F) * 48.0F,
               375.0F,
               0.6F,
               this.rightBurstAnims[0].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         if (this.rightBurstAnims[1].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[106],
               770.0F + this.rightBurstAnims[1].getRemaining(200.0F, 0.0F) * 48.0F,
               375.0F,
               0.6F,
               this.rightBurstAnims[1].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.rightBurstAnims[1].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[106], 770.0F, 375.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.rightBurstAnims[1].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[106],
               770.0F - this.rightBurstAnims[1].getDefaultProgress(200.0F) * 48.0F,
               375.0F,
               0.6F,
               this.rightBurstAnims[1].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         // Finish pair using sprite id 107, at the same positions as the pair above.
         if (this.finishAnims[0].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[107],
               84.0F - this.finishAnims[0].getRemaining(200.0F, 0.0F) * 48.0F,
               375.0F,
               0.6F,
               this.finishAnims[0].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.finishAnims[0].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[107], 84.0F, 375.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.finishAnims[0].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[107],
               84.0F + this.finishAnims[0].getDefaultProgress(200.0F) * 48.0F,
               375.0F,
               0.6F,
               this.finishAnims[0].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         if (this.finishAnims[1].stage == 0) {
            renderer.drawSpriteSimple(
               this.contentIds[107],
               770.0F + this.finishAnims[1].getRemaining(200.0F, 0.0F) * 48.0F,
               375.0F,
               0.6F,
               this.finishAnims[1].getDefaultProgress(200.0F),
               this.flashRed ? -65536 : -1
            );
         } else if (this.finishAnims[1].stage == 1) {
            renderer.drawSpriteSimple(this.contentIds[107], 770.0F, 375.0F, 0.6F, 1.0F, this.flashRed ? -65536 : -1);
         } else if (this.finishAnims[1].stage == 2) {
            renderer.drawSpriteSimple(
               this.contentIds[107],
               770.0F - this.finishAnims[1].getDefaultProgress(200.0F) * 48.0F,
               375.0F,
               0.6F,
               this.finishAnims[1].getRemaining(200.0F, 0.0F),
               this.flashRed ? -65536 : -1
            );
         }

         // The close-up runs over 125-unit stages. Stages 0 and 7 fade in a dark quad up to alpha
         // 64 and slide the fighter in, stages 1 and 2 hold it, stage 3 fades and slides it out,
         // and every other stage draws no close-up.
         switch (this.mainAnim.stage) {
            case 0:
            case 7: {
               // The dimming alpha grows with progress; for example, a progress of 0.5 gives alpha
               // (int)(64 * 0.5) = 32.
               int tint = ColorUtil.argb((int)(64.0F * this.mainAnim.getProgress(125.0F, delta)), 0, 0, 0);
               renderer.drawQuadTinted(tint, 0.0F, 60.0F, 854.0F, 420.0F, true, tint);
               this.particleSystem.update(delta);
               // Stage 7 also draws the tracked fighter's partner, using the other sprite id, with
               // the opposite mirror sign and the partner's own table entries.
               if (this.mainAnim.stage == 7) {
                  // The partner enters from the opposite side
                  renderer.drawRegionAlpha(
                     this.spriteIds[this.mirrored ? 0 : 1],
                     (this.mirrored
                        ? ORIGINS[this.track.partner.charIndex].x
                        : 854.0F - ORIGINS[this.track.partner.charIndex].x)
                        + 100.0F * this.mainAnim.getProgress(125.0F, delta) * (this.mirrored ? 1.0F : -1.0F),
                     ORIGINS[this.track.partner.charIndex].y,
                     BOUNDS[this.track.partner.charIndex].x * this.scale * (this.mirrored ? 1.0F : -1.0F) * SCALES[this.track.partner.charIndex],
                     BOUNDS[this.track.partner.charIndex].y * this.scale * SCALES[this.track.partner.charIndex],
                     0.0F,
                     this.mainAnim.getRemaining(125.0F, delta)
                  );
               }
               // Unmirrored example with charIndex 0: x = 208 - 100 * remaining, so a remaining of
               // 1 starts it at 108. The width is negated when mirrored so the region is drawn
               // flipped.
               renderer.drawRegionAlpha(
                  this.spriteIds[this.mirrored ? 1 : 0],
                  (this.mirrored
                     ? 854.0F - ORIGINS[this.track.charIndex].x
                     : ORIGINS[this.track.charIndex].x)
                     - 100.0F * this.mainAnim.getRemaining(125.0F, delta) * (this.mirrored ? -1.0F : 1.0F),
                  ORIGINS[this.track.charIndex].y,
                  BOUNDS[this.track.charIndex].x * this.scale * (this.mirrored ? -1.0F : 1.0F) * SCALES[this.track.charIndex],
                  BOUNDS[this.track.charIndex].y * this.scale * SCALES[this.track.charIndex],
                  0.0F,
                  this.mainAnim.getProgress(125.0F, delta)
               );
               break;
            }
            // Holding stages use a fixed alpha of 64 for the dimming quad and draw the fighter at
            // its anchor with full alpha.
            case 1:
            case 2:
               renderer.drawQuadTinted(
                  ColorUtil.argb(64, 0, 0, 0), 0.0F, 60.0F, 854.0F, 420.0F, true, ColorUtil.argb(64, 0, 0, 0)
               );
               this.particleSystem.update(delta);
               renderer.drawRegionAlpha(
                  this.spriteIds[this.mirrored ? 1 : 0],
                  this.mirrored ? 854.0F - ORIGINS[this.track.charIndex].x : ORIGINS[this.track.charIndex].x,
                  ORIGINS[this.track.charIndex].y,
                  BOUNDS[this.track.charIndex].x * this.scale * (this.mirrored ? -1.0F : 1.0F) * SCALES[this.track.charIndex],
                  BOUNDS[this.track.charIndex].y * this.scale * SCALES[this.track.charIndex],
                  0.0F,
                  1.0F
               );
               break;
            // Exit stage: the dimming alpha and the sprite alpha both shrink with getRemaining,
            // while the sprite moves up to 100 units away from its anchor.
            case 3: {
               int tint = ColorUtil.argb((int)(64.0F * this.mainAnim.getRemaining(125.0F, delta)), 0, 0, 0);
               renderer.drawQuadTinted(tint, 0.0F, 60.0F, 854.0F, 420.0F, true, tint);
               this.particleSystem.update(delta);
               renderer.drawRegionAlpha(
                  this.spriteIds[this.mirrored ? 1 : 0],
                  (this.mirrored ? 854.0F - ORIGINS[this.track.charIndex].x : ORIGINS[this.track.charIndex].x)
                     + 100.0F * this.mainAnim.getProgress(125.0F, delta) * (this.mirrored ? -1.0F : 1.0F),
                  ORIGINS[this.track.charIndex].y,
                  BOUNDS[this.track.charIndex].x * this.scale * (this.mirrored ? -1.0F : 1.0F) * SCALES[this.track.charIndex],
                  BOUNDS[this.track.charIndex].y * this.scale * SCALES[this.track.charIndex],
                  0.0F,
                  this.mainAnim.getRemaining(125.0F, delta)
               );
               break;
            }
         }
      }
   }

   /**
    * Handles a hit. It emits from the context component at the given index, restarts the camera
    * timer, locks physics on the first hit of a run, and plays a clip from one sound slot. An
    * index of -1 means no component, and then nothing happens. The slot must be 0, 1 or 2 because
    * there are three sequences.
    */
   public final void spawnEffect(
      final HitResult widgetModel, final int index, final int slot, final int characterId, final boolean flip
   ) {
      if (this.enabled && index != -1) {
         Vec2 position = (Vec2)widgetModel.point;
         Vec2 offset = (Vec2)widgetModel.movement;
         // The emission point is the hit point minus its movement.
         this.context.components[index].emitNext(
            position.x - offset.x, position.y - offset.y, 0.0F, flip
         );
         // A longer camera period for higher character ids; for example, characterId 3 gives
         // 133.33 + 3 * 33.33 = 233.33.
         this.cameraDamper.period = 133.33333F + (float)characterId * 33.333332F;
         this.cameraDamper.start();
         if (!this.cameraMoving) {
            // Calling getClass here throws if Engine.physics is null, before lockGroup is reached.
            Engine.physics.getClass();
            Engine.physics.lockGroup(this.scene.physicsGroup);
         }

         this.cameraMoving = true;
         // The second argument maps the hit's x across stage4 onto 0.5 to 0.75: a hit at stage4's
         // left edge gives 0.5, and a hit halfway across gives 0.625.
         this.slots[slot].createStream(
            0.7F, (((Vec2)widgetModel.point).x - this.scene.stage4.left()) / this.scene.stage4.width * 0.25F + 0.5F, false
         );
      }
   }

   /**
    * Builds the six per-side effects for each actor and registers them on stage4, three on the
    * frameTextureC layer and three on the frameTextureG layer. The effect arrays hold two entries,
    * so more than two actors overflow them. Calling this again registers a further set of
    * listeners.
    */
   public final void initTracks(CharacterActor[] actorTracks) {
      for (int index = 0; index < actorTracks.length; index++) {
         GlowEffect glow = new GlowEffect(this, actorTracks[index]);
         this.burstSlots[index] = glow;
         FadeEffect fade = new FadeEffect(this, actorTracks[index]);
         fade.alpha = 0.0F;
         this.soundSlots[index] = fade;
         SparkEffect spark = new SparkEffect(this, actorTracks[index]);
         spark.timer = 0.0F;
         spark.countdown = 0.0F;
         spark.brightness = 0.5F;
         spark.colorIndex = 0;
         this.overlays[index] = spark;
         // The three PulseEffects differ only by their mode argument: fxA uses 2, fxB uses 0 and
         // fxC uses 1.
         PulseEffect pulse = new PulseEffect(this, actorTracks[index], 2);
         this.fxA[index] = pulse;
         pulse = new PulseEffect(this, actorTracks[index], 0);
         this.fxB[index] = pulse;
         pulse = new PulseEffect(this, actorTracks[index], 1);
         this.fxC[index] = pulse;
         this.scene.stage4.addListener(BattleScene.frameTextureC, this.burstSlots[index]);
         this.scene.stage4.addListener(BattleScene.frameTextureC, this.soundSlots[index]);
         this.scene.stage4.addListener(BattleScene.frameTextureC, this.fxB[index]);
         this.scene.stage4.addListener(BattleScene.frameTextureG, this.overlays[index]);
         this.scene.stage4.addListener(BattleScene.frameTextureG, this.fxA[index]);
         this.scene.stage4.addListener(BattleScene.frameTextureG, this.fxC[index]);
      }
   }

   /**
    * Starts a shake of 0.7, but only when enabled, when shake is configured and when the latch is
    * still armed. Later calls have no effect until shakeReady is set again.
    */
   public final void triggerIntro() {
      if (!this.enabled) {
         return;
      }

      if (this.hasShake && this.shakeReady) {
         this.shakeAmount = 0.7F;
         this.shakeReady = false;
      }
   }

   @Override
   public final void onLoaded(String name, int[] ids) {
      if (name.equalsIgnoreCase("Effects Content")) {
         this.contentIds = ids;
         this.primaryCue = new SoundCue(this, 1, new int[]{ids[125]});
         this.secondaryCue = new SoundCue(this, 1, new int[]{ids[124]});
         // Slot sequences are rebuilt from fixed groups of clip ids. Slots 1 and 2 both include
         // ids[120].
         this.slots[0] = new SoundSequence(this, 1, new int[]{ids[108], ids[110], ids[112], ids[114], ids[115], ids[117], ids[119], ids[122]});
         this.slots[1] = new SoundSequence(this, 1, new int[]{ids[109], ids[113], ids[116], ids[118], ids[120]});
         this.slots[2] = new SoundSequence(this, 1, new int[]{ids[111], ids[121], ids[120]});
         this.firstContentIds = new int[]{ids[0], ids[1], ids[2], ids[3], ids[4], ids[5]};
         int id = ids[7];
         id = ids[6];
         id = ids[123];
         // The context is rebuilt so its components use the loaded ids rather than the null array
         // that was passed at construction.
         this.context = new GameContext(this.scene, this.scene.physicsGroup, ids);
         this.contentLoaded = true;
      }
   }

   /**
    * Does nothing per frame: the particles advance in drawHud, and the other timers are not
    * touched here.
    */
   @Override
   public final void update(float delta) {
   }

   @Override
   public final DataWriter encode(DataWriter writer) {
      int index = 0;
      writer.writeCodec(this.context);

      /* Sequences */
      while (index < this.slots.length) {
         writer.writeCodec(this.slots[index++]);
      }

      // The camera timer is saved only while the camera is moving, so an idle timer is not
      // restored on load.
      writer.writeBoolean(this.cameraMoving);
      if (this.cameraMoving) {
         writer.writeCodec(this.cameraDamper);
      }

      writer.writeBoolean(this.timerActive);
      if (this.timerActive) {
         writer.writeBoolean(this.timerLooping).writeFloat(this.timerValue);
      }

      writer.writeBoolean(this.hasShake);
      if (this.hasShake) {
         writer.writeCodec(this.shakeDamper).writeFloat(this.shakeAmount).writeBoolean(this.shakeReady);
      }

      // mainAnim goes before the close-up block because the reader needs its stage to decide
      // whether that block is present.
      writer.writeCodec(this.mainAnim);
      int stage = this.mainAnim.stage;
      if (stage >= 0 && stage <= 5) {
         writer.writeBoolean(this.mirrored).writeFloat(this.scale).writeCodec(this.particleSystem);
      }

      // Fixed tail with all 22 per-side states, in the same order as encodeCursor's unconditional
      // reads.
      return writer.writeCodec(this.leftAnims[0])
         .writeCodec(this.leftAnims[1])
         .writeCodec(this.rightAnims[0])
         .writeCodec(this.rightAnims[1])
         .writeCodec(this.leftBurstAnims[0])
         .writeCodec(this.leftBurstAnims[1])
         .writeCodec(this.rightBurstAnims[0])
         .writeCodec(this.rightBurstAnims[1])
         .writeCodec(this.finishAnims[0])
         .writeCodec(this.finishAnims[1])
         .writeCodec(this.overlays[0])
         .writeCodec(this.overlays[1])
         .writeCodec(this.fxA[0])
         .writeCodec(this.fxA[1])
         .writeCodec(this.fxB[0])
         .writeCodec(this.fxB[1])
         .writeCodec(this.fxC[0])
         .writeCodec(this.fxC[1])
         .writeCodec(this.burstSlots[0])
         .writeCodec(this.burstSlots[1])
         .writeCodec(this.soundSlots[0])
         .writeCodec(this.soundSlots[1]);
   }
}
