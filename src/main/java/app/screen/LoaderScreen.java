/*
 * Draws a corner loading spinner from frame ids delivered to onLoaded by Engine.loader, with a
 * full-screen overlay whose alpha is timed in stages 0 and 2. The constructor starts the load, and
 * onLoaded leaves stage -1 through begin(true). update2 turns the shared angle and ends the timed
 * stages, update draws from that angle, and advance jumps to stage 2, or to stage 3 if loading has
 * not ended.
 */
package app.screen;

import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.loader.LoadListener;
import app.math.Vec2;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

public final class LoaderScreen extends AnimationState implements Updatable, LoadListener {

  public int[] frames;
  public final Vec2 position;
  public float angle;
  public float scale;

  public LoaderScreen() {
    this.scale = 0.6666667f;
    // The scale is 0.5 while Engine.isReady() is false and 2/3 otherwise, and the position below
    // depends on it.
    this.scale = !Engine.isReady() ? 0.5f : 0.6666667f;

    // At scale 0.5 the centre sits 44 in from the right edge and 41 down.
    position = new Vec2(
        Engine.renderer.virtualWidth - 88.0f * scale,
        82.0f * scale);

    Engine.loader.load("Loader Content", "Interface/Loader/Loader.cbin", this, (short) 0, false);
  }

  @Override
  public void update(float f) {
    int stage = this.stage;
    // frames is null until onLoaded, and advance can set stage 3 before that, so only stages 0 to
    // 2 draw.
    if (stage < 0 || stage > 2) {
      return;
    }

    GLRenderer renderer = Engine.renderer;

    renderer.drawSpriteWithOrigin(
        frames[0],
        position.x,
        position.y,
        scale,
        false,
        1.0f,
        0.0f);

    // spinner segments fade out and back in around the gap between -50 and -281 degrees
    for (int i = 0; i < 6; ++i) {
      // Java's % keeps the sign, so each segment angle lies in (-360, 0]. For example, this.angle
      // 10 puts segment 1 at -70, drawn with alpha 1 - (-20 / -20) = 0, and segment 0 at -10,
      // drawn fully.
      float angle = (-this.angle - (float) (i * 60)) % 360.0f;
      if (angle < -50.0f && angle >= -70.0f) {
        renderer.drawSpriteWithOrigin(
            frames[2],
            position.x,
            position.y - scale,
            scale,
            false,
            1.0f - (angle + 50.0f) / -20.0f,
            angle);
      } else if (angle >= -261.0f || angle < -281.0f) {
        if (angle < -281.0f || angle >= -50.0f) {
          renderer.drawSpriteWithOrigin(
              frames[2],
              position.x,
              position.y - scale,
              scale,
              false,
              1.0f,
              angle);
        }
      } else {
        renderer.drawSpriteWithOrigin(
            frames[2],
            position.x,
            position.y - scale,
            scale,
            false,
            (angle + 261.0f) / -20.0f,
            angle);
      }
    }

    for (int i = 0; i < 6; ++i) {
      float angle = (-this.angle - (float) (i * 60) + -30.0f) % 360.0f;
      if (angle < -50.0f && angle >= -70.0f) {
        renderer.drawSpriteWithOrigin(
            frames[1],
            position.x,
            position.y - scale,
            scale,
            false,
            1.0f - (angle + 50.0f) / -20.0f,
            angle);
      } else if (angle >= -261.0f || angle < -281.0f) {
        if (angle < -281.0f || angle >= -50.0f) {
          renderer.drawSpriteWithOrigin(
              frames[1],
              position.x,
              position.y - scale,
              scale,
              false,
              1.0f,
              angle);
        }
      } else {
        renderer.drawSpriteWithOrigin(
            frames[1],
            position.x,
            position.y - scale,
            scale,
            false,
            (angle + 261.0f) / -20.0f,
            angle);
      }
    }

    renderer.drawSpriteWithOrigin(
        frames[4],
        position.x,
        position.y,
        scale,
        false,
        1.0f,
        this.angle);

    renderer.drawSpriteWithOrigin(
        frames[3],
        position.x,
        position.y,
        scale,
        false,
        1.0f,
        0.0f);

    if (this.stage == 0) {
      // Stage 0 sets the overlay alpha from getRemaining over 500, and stage 2 sets it from
      // getProgress.
      int color = ColorUtil.withAlpha(-16777216, getRemaining(500.0f, 0.0f));
      renderer.drawQuadTinted(
          color,
          0.f,
          0.f,
          renderer.virtualWidth,
          renderer.virtualHeight,
          true,
          color);
    } else if (this.stage == 2) {
      int color = ColorUtil.withAlpha(-16777216, getProgress(500.0f, 0.0f));
      renderer.drawQuadTinted(
          color,
          0.f,
          0.f,
          renderer.virtualWidth,
          renderer.virtualHeight,
          true,
          color);
    }
  }

  @Override
  public void update2(float dt) {
    super.update2(dt);

    int stage = this.stage;
    if (stage <= -1 || stage >= 3) {
      return;
    }

    // A full turn takes 10125 units of dt, and only one 360 is subtracted per call.
    this.angle += dt * 0.035555556f;
    if (this.angle > 360.0f) {
      angle -= 360.0f;
    }

    if ((stage == 0 || stage == 2) && hasElapsed(500.0f)) {
      begin(true);
    }
  }

  @Override
  public void onLoaded(String name, int[] data) {
    // Content that arrives after advance has left stage -1 is ignored.
    if (stage != -1) {
      return;
    }

    frames = data;
    begin(true);
  }

  public void advance() {
    int stage = this.stage;

    // Before loading ends, stage 3 keeps update from drawing; stages 0 and 1 go to stage 2, and
    // later stages are left alone.
    if (stage == -1) {
      setStage(3, true);
    } else if (stage > -1 && stage < 2) {
      setStage(2, true);
    }
  }
}
