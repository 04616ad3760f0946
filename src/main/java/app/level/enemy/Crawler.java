package app.level.enemy;

import app.animation.AnimatedActor;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.math.CellGrid;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * Level-enemy Crawler light-actor. An AnimatedActor extension at priority 0. Moves on to its next
 * action on the first tick that its body reports contact.
 */
public final class Crawler extends AnimatedActor {

  /** Selects action layer 103 instead of 102 and render layer 3 instead of 2. */
  public final boolean variant;

  /** The body's dynamic flag as of the previous tick. */
  public boolean onGround;

  /**
   * Builds the crawler with action layers 102 (103 for the variant) and 104.
   */
  public Crawler(LevelController owner, int[] spriteIds, boolean variant) {
    // The 100, -200, 688.29114 and -982.9824 passed here are placement parameters of the base
    // actor.
    super(owner, spriteIds, 100.0f, -200.0f, 688.29114f, -982.9824f, false,
        BattleScene.frameTextureB, true, false, true, false, false, true, true);
    this.onGround = false;
    this.scaleY = 1.3f;
    this.scaleX = 1.3f;
    this.variant = variant;
    this.priority = 0;
    createBuilder();
    addActionLayer(!variant ? 102 : 103);
    addActionLayer(104);
    buildSkin();
  }

  /**
   * Places the crawler, clears the onGround flag and starts action 0.
   */
  @Override public final void placeActor(float x, float y, boolean b, float f) {
    super.placeActor(x, y, b, f);
    this.onGround = false;
    setStage(0, true);
  }

  @Override public final Cursor encodeCursor(Cursor cursor) {
    super.encodeCursor(cursor);
    this.onGround = ((BinaryBuffer) cursor).readBoolean();
    return cursor;
  }

  @Override public final int getTypeId() {
    return variant ? 3 : 2;
  }

  /**
   * Draws the skin at the body's interpolated position.
   */
  @Override public final void update(float f) {
    if (!this.active2) {
      return;
    }
    CellGrid skin = this.skin;
    if (skin == null) {
      return;
    }
    float x = this.body.interpolateX(f);
    float y = this.body.interpolateY(f);
    skin.draw(x, y, this.body.flipped, f);
  }

  @Override public final DataWriter encode(DataWriter c2) {
    super.encode(c2);
    return c2.writeBoolean(this.onGround);
  }

  /** Action 0: the first tick with body.dynamic set switches to frame 1 and the next action.
   * Action 1: deactivates once hasRenderNode() is true. Every tick writes onGround = body.dynamic. */
  @Override public final void update2(float timeStep) {
    if (!this.active2) {
      return;
    }
    super.update2(timeStep);
    switch (this.stage) {
      case 0 -> {
        // This is edge-triggered: the action advances only on the tick dynamic goes from false to
        // true.
        if (!this.onGround && this.body.dynamic) {
          setAnimFrame(1);
          begin(true);
        }
      }
      case 1 -> {
        if (super.hasRenderNode()) {
          deactivate();
        }
      }
      default -> {
      }
    }
    // This is written after the switch, so the next tick compares against this tick's state.
    this.onGround = this.body.dynamic;
  }
}
