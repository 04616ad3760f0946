/*
 * A sprite that loops over nine frames, scaling itself along a sine table while it animates. After
 * each pass it waits a random delay before starting again, and speed stretches only the random
 * part of that delay.
 */
package app.stage2;

import app.animation2.SeededRandom;
import app.geometry.PhysicsWorld;
import app.stage.core.AnimatedSprite;

public final class FastSpawner extends AnimatedSprite {
  public final float speed;
  public float spawnDelay = 0f;
  public final SeededRandom timer = new SeededRandom();

  @Override public final void update2(float dt) {
    super.update2(dt);
    if (this.stage != 9) {
      // Maps progress through the whole cycle onto 0..180 for the sine table. For example, stage 4
      // with 110 elapsed gives (880+110)/1980*180 = 90.
      float frameCount = (this.stage * this.frameTime + this.elapsed) / (this.frameTime * (float) this.frames.length) * 180f;
      this.scale3 = PhysicsWorld.sinTable[(int) frameCount];
    } else {
      // Stage 9 equals the frame count, so this branch is the pause after the last frame. The
      // sprite restarts at frame 0 once spawnDelay has passed.
      if (this.hasElapsed(this.spawnDelay)) {
        this.setStage(0, true);
      }
    }
  }

  /**
   * For example, a draw of 0.5 with speed 1.5 gives 0.5*6000*1.5+2000 = 6500.
   */
  @Override public final void onEnd() { this.spawnDelay = this.timer.nextFloat() * 6000f * this.speed + 2000f; }

  public FastSpawner(Stage parent, float speed) {
    super(parent, 740f, 0f, 904f);
    this.frames = new int[]{7, 8, 9, 10, 11, 12, 13, 14, 6};
    this.frameTime = 220f;
    this.mode = 1;
    this.speed = speed;
    this.setStage(0, true);
  }
}
