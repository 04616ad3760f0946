package app.level.enemy;

import app.animation.AnimatedActor;
import app.actor2.CharacterActor;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * Turret light-actor. An AnimatedActor extension. Starts with its owner's velocity and draws one of
 * three sprites, picked from the owner's state.
 */
public final class Turret extends AnimatedActor {

  /**
   * Ref to one of the three turret sprites, picked at placement from the owner's state.
   */
  public int spriteId;

  // Sprite indices into ids.

  public final int spriteIdSmall;
  public final int spriteIdMedium;
  public final int spriteIdLarge;

  /**
   * Constructs the turret and records the three sprite indices.
   */
  public Turret(LevelController owner, int[] spriteIds) {
    super(owner, spriteIds, 0.0f, 0.0f, 0.0f, 0f, false,
        BattleScene.frameTextureF, true, false, false);
    this.scaleY = 1.3f;
    // These are fixed indices into ids, not sprite values themselves.
    this.spriteIdSmall = 203;
    this.spriteIdMedium = 204;
    this.spriteIdLarge = 205;
    createBuilder();
    buildSkin();
  }

  /**
   * Resets the actor, places it, copies the owner's state and velocity (a quarter of its vertical
   * velocity), picks the turret sprite, and starts action 1.
   */
  @Override public final void placeActor(float x, float y, boolean facingLeft, float mobility) {
    reset();
    this.speed = mobility;
    if (this.useCollision) {
      this.body.active = true;
    }
    // The turret is flipped when its default facing differs from the requested one.
    this.body.flipped = this.facingLeft != facingLeft;
    this.body.originX = this.body.x = x + (this.body.flipped ? -this.originX : this.originX);
    this.body.originY = this.body.y = y + this.originY;
    this.body.velX = this.body.flipped ? -this.tilt : this.tilt;
    this.body.velY = this.pivot;
    this.finished = false;
    CharacterActor partner;
    // Without an owner, the turret keeps the tilt and pivot velocity set above and keeps its
    // previous spriteId.
    if ((partner = this.owner.owner) != null) {
      this.frameIndex = partner.previousState;
      this.stateIndex = partner.getPreviousAction().index;
      switch (partner.state) {
        case 14, 16, 18 -> this.spriteId = this.spriteIdSmall;
        case 15, 17, 19 -> this.spriteId = this.spriteIdMedium;
        default -> this.spriteId = this.spriteIdLarge;
      }
      this.body.velX = partner.body.velX;
      // Only a quarter of the owner's vertical velocity carries over. For example, an owner velY
      // of 400 gives 100.
      this.body.velY = partner.body.velY * 0.25f;
    }
    active2 = true;
    setStage(1, true);
  }

  @Override
  public final Cursor encodeCursor(Cursor cursor) {
    super.encodeCursor(cursor);
    if (this.active2) {
      // The byte codes are 0, 1 and 3 and must match encode. Any other byte leaves spriteId
      // unchanged.
      switch (((BinaryBuffer) cursor).readByte()) {
        case 0 -> this.spriteId = this.spriteIdSmall;
        case 1 -> this.spriteId = this.spriteIdMedium;
        case 3 -> this.spriteId = this.spriteIdLarge;
        default -> {
        }
      }
    }
    return cursor;
  }

  /**
   * Two-phase render: action 1 draws the sprite, action 2 draws it fading out over 437.5.
   */
  @Override public final void update(float z) {
    if (this.active2) {
      switch (this.stage) {
        case 1:
          Engine.renderer.drawSpriteFlipped(this.ids[this.spriteId],
              this.body.interpolateX(z), this.body.interpolateY(z), this.scaleY,
              this.body.flipped);
          break;
        case 2:
          Engine.renderer.drawSpriteAlpha(this.ids[this.spriteId],
              this.body.interpolateX(z), this.body.interpolateY(z), this.scaleY,
              super.getRemaining(437.5f, 0.0f), this.body.flipped);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Action 1 moves on after 62.5; action 2 deactivates after 437.5, as does any other action.
   * Non-large turrets decelerate laterally by 10%/tick when |velX| > 25.
   */
  @Override
  public final void update2(float z) {
    if (this.active2) {
      super.update2(z);
      switch (this.stage) {
        case 1:
          // When the action advances, the deceleration is skipped for that tick.
          if (hasElapsed(62.5f)) {
            begin(true);
            break;
          }
          if (this.spriteId != this.spriteIdLarge) {
            // Non-large turrets lose 10% of velX per tick while its magnitude exceeds 25. For
            // example, 100 becomes 90, then 81.
            if (this.body.velX > 25.0f || this.body.velX < -25.0f) {
              this.body.velX = this.body.velX * 0.9f;
            }
            break;
          }
          break;
        case 2:
          if (hasElapsed(437.5f)) {
            deactivate();
            break;
          }
          if (this.spriteId != this.spriteIdLarge) {
            if (this.body.velX > 25.0f || this.body.velX < -25.0f) {
              this.body.velX = this.body.velX * 0.9f;
            }
            break;
          }
          break;
        default:
          deactivate();
          break;
      }
    }
  }

  @Override
  public final DataWriter encode(DataWriter c2) {
    super.encode(c2);
    if (this.active2) {
      // If spriteId matches none of the three indices, nothing is written and the stream shifts.
      // This must stay paired with encodeCursor.
      if (this.spriteId == this.spriteIdSmall) {
        c2.writeByte((byte) 0);
      } else if (this.spriteId == this.spriteIdMedium) {
        c2.writeByte((byte) 1);
      } else if (this.spriteId == this.spriteIdLarge) {
        c2.writeByte((byte) 3);
      }
    }
    return c2;
  }
}
