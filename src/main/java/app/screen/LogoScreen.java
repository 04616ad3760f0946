/*
 * Shows an animated logo once its content loads, picking small or large assets from the starting
 * scale. onLoaded maps the loaded ids into six fixed parts and a nine-entry pulse sequence,
 * creates the fade voice, then calls begin(true). While stage is 0, update2 turns the spinner
 * angle and advances the pulse timer and the voice, and update draws the parts, two rings of six
 * segments and the current pulse frame. finish restarts the pulse and starts the voice, so it
 * needs onLoaded to have run, since fade is null until then.
 */
package app.screen;

import app.anim.SoundVoice;
import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.loader.LoadListener;
import app.math.Vec2;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

public final class LogoScreen extends AnimationState implements Updatable, LoadListener {

  /**
   * Its cycles count indexes frameSet directly, so it has to stay within frameSet's nine entries.
   */
  public final LoopTimer pulse;
  public final int variant;
  public int[] frameSet;
  public int[] partIds;
  public final Vec2 center;
  public SoundVoice fade;
  public boolean finished;
  public float angle;
  public float maxScale;
  public float drawScale;

  public LogoScreen(float x, float y, float startScale, float maxScale) {
    this.pulse = new LoopTimer(83.33333f, 8, false);

    this.finished = false;
    this.center = new Vec2(x, y);

    this.maxScale = maxScale;

    // scales above one half use the large logo assets
    this.variant = !(startScale <= 0.5f) ? 1 : 0;
    setScale(startScale);

    Engine.loader.load(
        "Logo Content",
        variant == 0 ? "Interface/LogoSmall/LogoSmall.cbin" : "Interface/Logo/Logo.cbin",
        this,
        (short) 0,
        false);
  }

  @Override
  public void update(float f) {
    if (stage != 0) {
      return;
    }

    GLRenderer renderer = Engine.renderer;

    int[] parts = partIds;

    // maxScale goes in the argument where the segment rings pass their fade value.
    renderer.drawSpriteWithOrigin(
        parts[0],
        center.x,
        center.y,
        drawScale,
        false,
        maxScale,
        0.0f);

    renderer.drawSpriteWithOrigin(
        parts[1],
        center.x,
        center.y,
        drawScale,
        false,
        1.0f,
        0.0f);

    for (int i = 0; i < 6; ++i) {
      // This uses the same segment fade as the loader spinner: segments are hidden between -70 and
      // -261 and fade over the 20 degrees on either side.
      float angle = (-this.angle - (float) (i * 60)) % 360.0f;
      if (angle < -50.0f && angle >= -70.0f) {
        renderer.drawSpriteWithOrigin(
            parts[4],
            center.x,
            center.y - drawScale,
            drawScale,
            false,
            1.0f - (angle + 50.0f) / -20.0f,
            angle);
      } else if (angle >= -261.0f || angle < -281.0f) {
        if (angle < -281.0f || angle >= -50.0f) {
          renderer.drawSpriteWithOrigin(
              parts[4],
              center.x,
              center.y - drawScale,
              drawScale,
              false,
              1.0f,
              angle);
        }
      } else {
        renderer.drawSpriteWithOrigin(
            parts[4],
            center.x,
            center.y - drawScale,
            drawScale,
            false,
            (angle + 261.0f) / -20.0f,
            angle);
      }
    }

    for (int i = 0; i < 6; ++i) {
      // The extra -30 offsets this ring so its segments interleave with the ring above.
      float angle = (-this.angle - (float) (i * 60) + -30.0f) % 360.0f;
      if (angle < -50.0f && angle >= -70.0f) {
        renderer.drawSpriteWithOrigin(
            parts[3],
            center.x,
            center.y - drawScale,
            drawScale,
            false,
            1.0f - (angle + 50.0f) / -20.0f,
            angle);
      } else if (angle >= -261.0f || angle < -281.0f) {
        if (angle < -281.0f || angle >= -50.0f) {
          renderer.drawSpriteWithOrigin(
              parts[3],
              center.x,
              center.y - drawScale,
              drawScale,
              false,
              1.0f,
              angle);
        }
      } else {
        renderer.drawSpriteWithOrigin(
            parts[3],
            center.x,
            center.y - drawScale,
            drawScale,
            false,
            (angle + 261.0f) / -20.0f,
            angle);
      }
    }

    renderer.drawSpriteWithOrigin(
        parts[2],
        center.x,
        center.y,
        drawScale,
        false,
        1.0f,
        this.angle);

    renderer.drawSpriteWithOrigin(
        parts[5],
        center.x,
        center.y,
        drawScale,
        false,
        1.0f,
        0.0f);

    renderer.drawSpriteWithOrigin(
        frameSet[pulse.cycles],
        center.x,
        center.y,
        drawScale,
        false,
        1.0f,
        0.0f);
  }

  @Override
  public void update2(float dt) {
    super.update2(dt);

    if (stage != 0) {
      return;
    }

    // This is half the loader's rate, so a full turn takes 20250 units of dt.
    if ((this.angle += dt * 0.017777778f) > 360.0f) {
      angle -= 360.0f;
    }

    pulse.update(dt);

    fade.update2(dt);
  }

  public void finish() {
    LoopTimer timer = pulse;
    timer.reset();
    timer.start();

    fade.prepareStream();
    finished = true;
  }

  public void setScale(float scale) {
    // The factor evens out the two asset sizes: startScale 0.5 (small assets) gives 0.4447917, and
    // 1.0 (large assets) gives 0.44444445.
    drawScale = scale * (variant == 0 ? 0.88958335f : 0.44444445f);
  }

  @Override
  public void onLoaded(String cbin, int[] array) {
    int vari = variant;
    if (vari == 0) {
      // Both variants fill the same roles from different slots of the loaded array, and index 14
      // is the fade sound in either case.
      partIds = new int[] {
          array[11],
          array[0],
          array[13],
          array[1],
          array[2],
          array[12]
      };

      // The ninth entry repeats the first, so the last pulse cycle shows the opening frame again.
      frameSet = new int[] {
          array[3],
          array[4],
          array[5],
          array[6],
          array[7],
          array[8],
          array[9],
          array[10],
          array[3]
      };
    } else if (vari == 1) {
      partIds = new int[] {
          array[1],
          array[0],
          array[3],
          array[4],
          array[5],
          array[2]
      };

      frameSet = new int[] {
          array[6],
          array[7],
          array[8],
          array[9],
          array[10],
          array[11],
          array[12],
          array[13],
          array[6]
      };
    }

    fade = new SoundVoice(1, array[14], 1.0f, 0.5f, false, 0, 0);
    begin(true);
  }
}
