package app.level.enemy;

import androidx.appcompat.widget.BuildSteps;

import app.animation.AnimatedActor;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.stream.Cursor;
import app.stream.DataWriter;

/** Level-enemy SwingerParticle light-actor. An AnimatedActor extension. */
public final class Swinger extends AnimatedActor {

  /** Angular speed, added to the body angle each tick. */
  public float spinSpeed;

  /** Random source for the launch velocity and the spin. */
  public final SeededRandom params;

  /** Index into ids of the sprite to draw. */
  public final int spriteIndex;

  /** Horizontal drawing offset; its sign also picks the launch direction. */
  public final float offsetX;

  /** Vertical drawing offset. */
  public final float offsetY;

  /**
   * Stores the random source, the sprite index and the drawing offsets, and builds the skin.
   */
  public Swinger(LevelController owner, int[] spriteIds, SeededRandom params, int spriteIndex,
      float offsetX,
      float offsetY) {
    super(owner, spriteIds, 0.0f, 0.0f, 0.0f, 0f, false,
        BattleScene.frameTextureB, true, true, false);
    this.params = params;
    this.scaleX = 1.3f;
    this.scaleY = 1.3f;
    createBuilder();
    buildSkin();
    this.spriteIndex = spriteIndex;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  @Override public final void placeActor(float x, float y, boolean b, float f) {
    super.placeActor(x, y, b, f);
    // A negative offsetX launches and spins the swinger leftward. Zero counts as rightward.
    if (this.offsetX < 0.0f) {
      this.body.velX = -BuildSteps.randomInRange(params, 250.0f, 100.0f);
      this.spinSpeed = -BuildSteps.randomInRange(params, 0.4f, 0.25f);
    } else {
      this.body.velX = BuildSteps.randomInRange(params, 250.0f, 100.0f);
      this.spinSpeed = BuildSteps.randomInRange(params, 0.4f, 0.25f);
    }
    // The vertical launch velocity is drawn independently of the direction.
    this.body.velY = BuildSteps.randomInRange(params, 800.0f, 800.0f);
  }

  @Override public final Cursor encodeCursor(Cursor cursor) {
    super.encodeCursor(cursor);
    // This is read even when inactive, matching encode, which always writes spinSpeed.
    this.spinSpeed = ((BinaryBuffer) cursor).readFloat();
    return cursor;
  }

  @Override public final void update(float f) {
    if (this.active2) {
      // The x offset is mirrored when flipped, and y is raised by half the region height.
      Engine.renderer.drawRegionFlipped(this.ids[this.spriteIndex], this.body.interpolateX(f) + (this.body.flipped ? -1 : 1) * this.offsetX,
          this.body.interpolateY(f) + this.offsetY
              + Engine.renderer.getRegionHeight(this.ids[this.spriteIndex]) / 2.0f,
          (this.body.flipped ? -1 : 1) * this.offsetX, this.offsetY, this.scaleX,
          this.body.flipped, this.body.angle);
    }
  }

  @Override public final DataWriter encode(DataWriter c2) {
    super.encode(c2);
    return c2.writeFloat(this.spinSpeed);
  }

  @Override public final void update2(float f) {
    super.update2(f);
    if (this.active2) {
      // The spin is scaled by the tick length, so the turn rate is per unit of time.
      this.body.angle += this.spinSpeed * f;
      // The swinger deactivates only once it falls below y -100; there is no horizontal bound.
      if (this.body.y < -100.0f) {
        deactivate();
      }
    }
  }
}
