package app.level.enemy;

import app.animation.AnimatedActor;
import app.battle2.BattleScene;

/** Level-enemy Drone light-actor. An AnimatedActor extension. */
public final class Drone extends AnimatedActor {

  /** Selects action layer 91 instead of 90 and render layer 3 instead of 2. */
  public final boolean variant;

  /**
   * Builds drone with one action layer -- 90 for variant-1, 91 for variant-2.
   */
  public Drone(LevelController owner, int[] spriteIds, boolean variant) {
    // The drone is scaled by 1.3 on both axes, and its action layer depends on the variant.
    super(owner, spriteIds, 50.0f, 140.0f, 800.0f, 0f, false,
        BattleScene.frameTextureF, true, false, false, false, false, true, false);
    this.scaleY = 1.3f;
    this.scaleX = 1.3f;
    this.variant = variant;
    createBuilder();
    addActionLayer(variant ? 91 : 90);
    buildSkin();
  }

  @Override public final int getTypeId() {
    return variant ? 3 : 2;
  }

  /** Deactivates once the body's origin leaves the band from -200 to 1680. */
  @Override public final void update2(float z) {
    super.update2(z);
    if (active2) {
      float x = body.originX;
      // The band is exclusive: an origin exactly at -200 or 1680 already deactivates the drone.
      if (x <= -200.0f || x >= 1680.0f) {
        deactivate();
      }
    }
  }
}
