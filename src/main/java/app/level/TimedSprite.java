/*
 * Shows a fading copy of one frame from a fighter's characterContent. placeActor sets alpha to 0.6
 * with 300 time units left, update2 lowers both as time passes and deactivates at zero, and update
 * draws the frame at the interpolated position. setIndex picks the fighter and frameIndex2 the
 * frame; both start at -1, which suppresses drawing until a caller sets them.
 */
package app.level;

import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class TimedSprite extends AnimatedActor {
  public int setIndex;
  public int frameIndex2;
  public float alpha;
  public float timeLeft;

  @Override
  public final DataWriter encode(DataWriter w) {
    super.encode(w);
    // The write order here must match the read order in encodeCursor: frameIndex2, setIndex,
    // alpha, timeLeft.
    return w.write(this.frameIndex2).write(this.setIndex).writeFloat(this.alpha).writeFloat(this.timeLeft);
  }

  @Override
  public final Cursor encodeCursor(Cursor c) {
    super.encodeCursor(c);
    this.frameIndex2 = ((BinaryBuffer) c).readInt();
    this.setIndex = ((BinaryBuffer) c).readInt();
    this.alpha = ((BinaryBuffer) c).readFloat();
    this.timeLeft = ((BinaryBuffer) c).readFloat();
    return c;
  }

  @Override
  public final void update(float dt) {
    if (this.active && this.frameIndex2 > -1 && this.setIndex > -1) {
      Engine.renderer.drawSpriteAlpha(
          this.owner.game.fighters[this.setIndex].characterContent[this.frameIndex2],
          this.body.interpolateX(dt),
          this.body.interpolateY(dt),
          1.3f,
          this.alpha,
          this.body.flipped);
    }
  }

  @Override
  public final void placeActor(float x, float y, boolean direction, float angle) {
    super.placeActor(x, y, direction, angle);
    this.alpha = 0.6f;
    this.timeLeft = 300.0f;
  }

  @Override
  public final void update2(float dt) {
    super.update2(dt);
    if (this.active) {
      this.timeLeft -= dt;
      // With 150 left, alpha is 0.6 × 150 / 300 = 0.3; reaching or passing zero clamps both values
      // to 0 and deactivates the sprite.
      if (this.timeLeft <= 0.0f) {
        this.timeLeft = 0.0f;
        this.alpha = 0.0f;
        this.deactivate();
      } else {
        // fade out linearly over the remaining time
        this.alpha = 0.6f * (this.timeLeft / 300.0f);
      }
    }
  }

  public TimedSprite(CompositeActor actorGroup) {
    super(actorGroup, (int[]) null, 0.0f, 0.0f, 0.0f, 0.0f, false, BattleScene.frameTextureC, false, false, true);
    this.setIndex = -1;
    this.frameIndex2 = -1;
    this.alpha = 0.0f;
    this.timeLeft = 0.0f;
  }
}
