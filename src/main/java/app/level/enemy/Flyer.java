package app.level.enemy;

import app.animation.AnimatedActor;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.math.BodySnapshot;
import app.math.CellGrid;
import app.stream.Cursor;
import app.stream.DataWriter;

/** Level-enemy Flyer light-actor. An AnimatedActor extension. */
public final class Flyer extends AnimatedActor {

  /** Selects render layer 3 instead of 2 and component 19 instead of 18. */
  public final boolean variant;

  /**
   * Animation frame seen on the previous tick, for detecting frame transitions.
   */
  public byte animState;

  /**
   * Builds Flyer with action layer 101.
   */
  public Flyer(LevelController owner, int[] spriteIds, boolean variant) {
    super(owner, spriteIds, 0.0f, 420.0f, 0.0f, 0f, false,
        BattleScene.frameTextureF, false, false, false, false, false, true, true);
    this.scaleY = 1.3f;
    this.scaleX = 1.3f;
    this.variant = variant;
    this.priority = 0;
    createBuilder();
    addActionLayer(101);
    buildSkin();
  }

  /**
   * Tilts the body by 20 toward its facing and resets the frame tracker and the elapsed time.
   */
  @Override public final void placeActor(float x, float y, boolean b, float f) {
    super.placeActor(x, y, b, f);
    // The initial tilt is +20, or -20 when flipped.
    this.body.angle = (this.body.flipped ? -1.0f : 1.0f) * 20.0f;
    this.animState = 0;
    this.elapsed = 0.0f;
  }

  /**
   * Reads the animation frame seen on the previous tick.
   */
  @Override public final Cursor encodeCursor(Cursor cursor) {
    super.encodeCursor(cursor);
    this.animState = ((BinaryBuffer) cursor).readByte();
    return cursor;
  }

  @Override public final int getTypeId() {
    return variant ? 3 : 2;
  }

  /** Draws the current skin frame at the body, offset by the frame's position and a fixed pivot,
   * rotated by the body angle. */
  @Override public final void update(float f) {
    if (!this.active2) {
      return;
    }
    CellGrid skin = this.skin;
    if (skin == null) {
      return;
    }
    float z = this.body.interpolateX(f);
    float y = this.body.interpolateY(f);
    // These are fixed pivot offsets scaled by scaleY; the draw divides by scaleY again, then
    // multiplies by scaleX.
    float originPart = -252.0f * this.scaleY;
    float originOutline = 467.0f * this.scaleY;
    boolean flip = this.body.flipped;
    float angle = this.body.angle;
    float scaleX = this.scaleX;
    // A count of -1 means there is no frame to draw.
    if (this.skin.cellIndex > -1) {
      BodySnapshot rgba = this.skin.current().sample(f);
      Engine.renderer.drawRegionFlipped(this.skin.ids[rgba.groupIndex],
          z, y, (-rgba.position.x + originPart)
              / this.scaleY * (float) (flip ? -1 : 1) * scaleX,
          (-rgba.position.y + originOutline + (-rgba.y / 2.0f))
              / this.scaleY * scaleX, scaleX, flip, angle);
    }
  }

  /** Swings the body angle through the animation frames, places component 18 (19 for the variant)
   * when frame 4 is followed by frame 5, and deactivates once hasRenderNode() is true. */
  @Override public final void update2(float timeStep) {
    if (!this.active2) {
      return;
    }
    super.update2(timeStep);
    // The frame is narrowed to a byte to match animState, which is serialized as a byte.
    byte currentFrame = (byte) this.skin.current().index;
    if (currentFrame >= 0 && currentFrame <= 5) {
      // Frames 0 to 5 ease from 20 to -55 over 400, frames 6 and 7 hold -55, and frames 8 and up
      // ease back over 200. All angles are mirrored when flipped.
      this.body.angle = easeInOutSine(
          1.0f * (this.body.flipped ? -1.0f : 1.0f) * 20.0f,
          1.0f * (this.body.flipped ? -1.0f : 1.0f) * -55.0f, 400.0f);
      // The component fires only on the 4-to-5 transition, so it fires once per pass even if frame
      // 5 lasts several ticks.
      if (this.animState == 4 && currentFrame == 5) {
        int i = this.variant ? 19 : 18;
        this.owner.setComponentPose(i, this.speed, this.body.interpolateX(0.0f),
            this.body.interpolateY(0.0f), this.body.flipped);
      }
    } else if (currentFrame >= 6 && currentFrame <= 7) {
      this.body.angle = -55.0f * (this.body.flipped ? -1.0f : 1.0f);
    } else if (currentFrame >= 8) {
      // The elapsed time is cleared only on the tick frame 7 gives way to frame 8 or later.
      if (this.animState == 7) {
        this.elapsed = 0.0f;
      }
      this.body.angle =
          easeOutSine(1.0f * (this.body.flipped ? -1.0f : 1.0f) * -55.0f,
              1.0f * (this.body.flipped ? -1.0f : 1.0f) * 20.0f, 200.0f);
    }
    // animState is updated before the deactivate check, so it is also serialized for the tick on
    // which the flyer deactivates.
    this.animState = currentFrame;
    if (super.hasRenderNode()) {
      deactivate();
    }
  }

  @Override public final DataWriter encode(DataWriter c2) {
    super.encode(c2);
    return c2.writeByte(this.animState);
  }
}
