/*
 * Runs the same sine-scaled loop as FastSpawner for a ten-frame sprite whose frames, timing and
 * timer are assigned by its Stage after construction. The pause after each pass comes from
 * BuildSteps.randomInRange.
 */
package app.stage2;

import androidx.appcompat.widget.BuildSteps;
import app.animation2.SeededRandom;
import app.geometry.PhysicsWorld;
import app.stage.core.AnimatedSprite;
import app.stage.core.Stage;

public final class SlowSpawner extends AnimatedSprite {
  public float spawnDelay;
  public SeededRandom timer;

  @Override
  public final void update2(float dt) {
    super.update2(dt);
    // Stage 10 is one past the ten frames that Stage assigns, so it marks the waiting state.
    if (this.stage != 10) {
      float frameCount = (this.stage * this.frameTime + this.elapsed) / (this.frameTime * this.frames.length) * 180.0F;
      this.scale3 = PhysicsWorld.sinTable[(int) frameCount];
    } else {
      if (this.hasElapsed(this.spawnDelay)) {
        this.setStage(0, true);
      }
    }
  }

  @Override
  public final void onEnd() {
    // timer is null until it is set from outside; Stage assigns it before the first setStage call.
    this.spawnDelay = BuildSteps.randomInRange(this.timer, 2500.0F, 1500.0F);
  }

  public SlowSpawner(Stage parent, float x, float y, float baseX) {
    super(parent, x, y, baseX);
  }
}
