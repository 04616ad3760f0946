/*
 * Tracks a staged animation clock: an integer stage, where -1 means idle, and an elapsed time that
 * update2 adds to. Finishing an action or calling start advances the stage by one and zeroes
 * elapsed, while setStage jumps straight to a chosen stage. The progress, remaining and easing
 * helpers read elapsed, mostly clamped to a duration, and map it onto a 0 to 1 fraction or onto a
 * value between two endpoints. encode writes stage and then elapsed, and encodeCursor reads them
 * back in that same order.
 */
package app.animation2;

import app.action.Action;
import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;
import app.emoji.Engine;

public class AnimationState implements Codec
{
  /**
   * Every method that writes stage also sets this to stage != -1, so callers can test it without
   * comparing stage.
   */
  public boolean active = false;
  public int stage = -1;
  public float elapsed = 0;

  public void onActionDone(Action action) {
    start();
  }

  @Override
  public Cursor encodeCursor(Cursor src) {
    BinaryBuffer buf = (BinaryBuffer) src;
    // Only stage and elapsed are restored; active is recomputed from stage here.
    stage   = buf.readInt();
    elapsed = buf.readFloat();
    active  = (stage != -1);
    return buf;
  }

  public float getDefaultProgress(float duration) {
    return getProgress(200.0F, 0.0F);
  }

  /**
   * Clamping at duration keeps the result at or below 1; elapsed 150, delay 100 and duration 200
   * give min(250, 200) / 200 = 1. A duration of zero yields NaN or infinity.
   */
  public final float getProgress(float duration, float delay) {
    return Math.min(elapsed + delay, duration) / duration;
  }

  public final float getRemaining(float duration, float delay) {
    return 1.0F - getProgress(duration, delay);
  }

  public final boolean hasElapsed(float duration) {
    return Math.min(elapsed + 0.0F, duration) >= duration;
  }

  public final boolean isComplete() {
    // Elapsed is divided by the game's time scale, the renderer's, before it is compared with the
    // fixed length of 1500.
    return Math.min(((elapsed + 0.0F) / Engine.renderer.scratchFactor), 1500.0F) >= 1500.0F;
  }

  public void start() {
    begin(true);
  }

  /**
   * The pre-increment moves an idle state from -1 to stage 0, which then counts as active.
   */
  public final void begin(boolean resetElapsed) {
    active = ++stage != -1;
    if (resetElapsed) elapsed = 0;
  }

  public final void reset(boolean resetElapsed) {
    stage = -1;
    elapsed = 0;
    active = false;
  }

  public void startAt(int stage) {
    setStage(stage, true);
  }

  /**
   * Passing -1 returns to idle, but elapsed is cleared only when resetElapsed is true.
   */
  public final void setStage(int stage, boolean resetElapsed) {
    this.stage = stage;
    active = (stage != -1);
    if (resetElapsed) elapsed = 0;
  }

  /**
   * Elapsed 50, duration 200, a 0 and b 10 give 2.5; once elapsed passes duration the result stays
   * at b.
   */
  public final float lerp(float a, float b, float duration) {
    return (((b - a) * (Math.min(elapsed, duration) / duration)) + a);
  }

  /**
   * This mirrors lerp, starting at b and ending at a; the same numbers give 7.5.
   */
  public final float lerpReverse(float a, float b, float duration) {
    return (((b - a) * (1 - (Math.min(elapsed, duration) / duration))) + a);
  }

  public final float easeInOutSine(float a, float b, float duration) {
    return (((b - a) * ((0.5F * (float)Math.sin((4.71238898038469 - (Math.PI * (Math.min(elapsed, duration) / duration)))) + 0.5F) + 0.0F)) + a);
  }

  public final float easeOutSine(float a, float b, float duration) {
    return (((b - a) * (float)Math.sin((Math.PI - (Math.min(elapsed, duration) / duration) * Math.PI/2))) + a);
  }

  public final float easeInSine(float a, float b, float duration) {
    return (((b - a) * (float)Math.sin((Math.PI - (1 - (Math.min(elapsed, duration) / duration)) * Math.PI/2))) + a);
  }

  public final float easeOutInSine(float a, float b, float duration) {
    return (((b - a) * ((0.5F * (float)Math.sin((4.71238898038469 - ((1 - (Math.min(elapsed, duration) / duration)) * Math.PI))) + 0.5F) + 0.0F)) + a);
  }

  /**
   * Elapsed plus delay is not clamped here, so the curve keeps oscillating once duration is
   * passed.
   */
  public final float easeInOutSineFrom(float a, float b, float duration, float delay) {
    return (((b - a) * ((0.5F * (float)Math.sin((4.71238898038469 - (Math.PI * ((elapsed + delay) / duration)))) + 0.5F) + 0.0F)) + a);
  }

  public void update2(float delta) {
    elapsed += delta;
  }

  @Override
  public DataWriter encode(DataWriter buf) {
    return buf
      .write(stage)
      .writeFloat(elapsed);
  }

}
