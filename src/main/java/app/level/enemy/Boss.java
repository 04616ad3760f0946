package app.level.enemy;

import androidx.emoji2.text.HitResult;

import app.animation.AnimatedActor;
import app.battle2.BattleScene;
import app.buffer.BinaryBuffer;
import app.geometry.Body;
import lighting.LightHost;
import lighting.PulseLight;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.physics.Car;

/**
 * The boss light-actor (normal and hard variants). An AnimatedActor extension, timed by a
 * PulseLight.
 */
public final class Boss extends AnimatedActor implements LightHost {

  /**
   * True for the hard variant; uses other action layers, a longer timer and wider attack ranges.
   */
  public final boolean hardMode;

  /** Counts down from 500 after placement; when it runs out the body's scaleX drops to 0.825. */
  public float enrageTimer = 0.0f;

  /** Elapsed time since placement; past 7000 the boss blinks, past 10000 it leaves. */
  public float elapsedTime = 0.0f;

  /** Whether the boss is drawn while it blinks. */
  public boolean phaseUp = true;

  /** Time spent in the current blink phase; resets when the phase flips. */
  public float phaseTimer = 0.0f;

  /**
   * Adds four action layers (82–85, or 86–89 in hard mode) and wires a PulseLight of 4000, or 6000
   * in hard mode.
   */
  public Boss(LevelController owner, int[] spriteIds, boolean hardMode) {
    super(owner, spriteIds, 16.0f, 0f, 900.0f, 0f, false,
        BattleScene.frameTextureB, true, true, true, true, true, true, false);
    body.highlighted = true;
    body.locked = true;
    this.scaleY = 1.3f;
    this.scaleX = 1.3f;
    createBuilder();
    if (!hardMode) {
      addActionLayer(82);
      addActionLayer(83);
      addActionLayer(84);
      addActionLayer(85);
    } else {
      addActionLayer(86);
      addActionLayer(87);
      addActionLayer(88);
      addActionLayer(89);
    }
    buildSkin();
    // The pulse timer length depends on the variant, 4000 normally and 6000 in hard mode. Its
    // ratio drives the stage switches in drawAction.
    timer = !hardMode
        ? new PulseLight(this, (byte) 0xff, 4000.0f)
        : new PulseLight(this, (byte) 0xff, 6000.0f);
    // hardMode is assigned after the timer is built, so nothing called in the constructor may read
    // it.
    this.hardMode = hardMode;
  }

  /**
   * Once the timer is on, the boss places its component and leaves. Before that, the timer's ratio
   * (below 0.25, 0.5 or 0.75) picks the next stage of actions.
   */
  @Override public final void drawAction(Car header, HitResult view) {
    super.drawAction(header, view);
    // When the timer is on, the boss fires its current stage and leaves. The ratio checks below
    // are skipped.
    if (timer.isOn()) {
      startAttack();
      deactivate();
    } else if (timer.getRatio() < 0.25f) {
      switch (this.stage) {
        case 0, 3 -> {
          startAttack();
          setAnimFrame(3);
          setStage(9, true);
        }
        case 1, 4 -> {
          startAttack();
          setAnimFrame(3);
          setStage(10, false);
        }
        case 2, 5 -> {
          startAttack();
          setAnimFrame(3);
          setStage(11, false);
        }
        // Actions 6 to 8 only change frame and action here; they place no component.
        case 6 -> {
          setAnimFrame(3);
          setStage(9, true);
        }
        case 7 -> {
          setAnimFrame(3);
          setStage(10, false);
        }
        case 8 -> {
          setAnimFrame(3);
          setStage(11, false);
        }
        default -> {
        }
      }
    } else if (timer.getRatio() < 0.50f) {
      switch (this.stage) {
        case 0 -> {
          startAttack();
          setAnimFrame(2);
          setStage(6, true);
        }
        case 1 -> {
          startAttack();
          setAnimFrame(2);
          setStage(7, false);
        }
        case 2 -> {
          startAttack();
          setAnimFrame(2);
          setStage(8, false);
        }
        case 3 -> {
          startAttack();
          setAnimFrame(2);
          setStage(6, true);
        }
        case 4 -> {
          startAttack();
          setAnimFrame(2);
          setStage(7, false);
        }
        case 5 -> {
          startAttack();
          setAnimFrame(2);
          setStage(8, false);
        }
        default -> {
        }
      }
    } else if (timer.getRatio() < 0.75f) {
      switch (this.stage) {
        case 0 -> {
          setAnimFrame(1);
          setStage(3, true);
        }
        case 1 -> {
          setAnimFrame(1);
          setStage(4, false);
        }
        case 2 -> {
          setAnimFrame(1);
          setStage(5, false);
        }
        default -> {
        }
      }
    }
  }

  /**
   * Sets the horizontal velocity away from the target and halves the given speed when the target
   * passes the facing check.
   */
  @Override public final float adjustPower(Car header, float speed) {
    Body targetBody;
    // The header's engine when it is an AnimatedActor, otherwise the owner's partner.
    if (header.engine instanceof AnimatedActor partner) {
      targetBody = partner.body;
    } else {
      targetBody = this.owner.owner.partner.body;
    }
    // The velocity always points away from the target: 800 when the target is to the left, -800
    // when it is to the right.
    this.body.velX = targetBody.x > this.body.x ? -800.0f : 800.0f;
    // When the body is not flipped, this compares the target's x against the boss's x.
    if ((!this.body.flipped && targetBody.x <= this.body.x)
        || (this.body.flipped && targetBody.x >= this.body.x)) {
      speed = speed * 0.5f;
    }
    return speed;
  }

  @Override public final void placeActor(float x, float y, boolean facingLeft, float mobility) {
    super.placeActor(x, y, facingLeft, mobility);
    // The scaleX of 0.98 holds until enrageTimer runs out and drops it to 0.825.
    this.body.scaleX = 0.98f;
    this.enrageTimer = 500.0f;
    this.elapsedTime = 0.0f;
    this.phaseUp = true;
    this.phaseTimer = 0.0f;
    setStage(2, true);
    // Placement always begins at action 2 with 1000 already elapsed.
    this.elapsed = 1000.0f;
  }

  /**
   * Places the component for the current action stage (6, 7, 8 or 9) at the boss's position. The
   * wind-up actions 1, 4, 7 and 10 first switch to actions 2, 5, 8 and 8.
   */
  public final void startAttack() {
    switch (this.stage) {
      // Actions 0 to 2 place component 6, 3 to 5 place 7, 6 to 8 place 8, and 9 to 11 place 9.
      case 0, 2 -> {
        this.owner.setComponentPose(6, 0.0f, this.body.x, this.body.y,
            this.body.flipped);
      }
      case 1 -> {
        setStage(2, true);
        this.owner.setComponentPose(6, 0.0f, this.body.x, this.body.y,
            this.body.flipped);
      }
      case 3, 5 -> {
        this.owner.setComponentPose(7, 0.0f, this.body.x, this.body.y,
            this.body.flipped);
      }
      case 4 -> {
        setStage(5, true);
        this.owner.setComponentPose(7, 0.0f, this.body.x, this.body.y,
            this.body.flipped);
      }
      case 6, 8 -> {
        this.owner.setComponentPose(8, 0.0f, this.body.x, this.body.y,
            this.body.flipped);
      }
      case 7 -> {
        setStage(8, true);
        this.owner.setComponentPose(8, 0.0f, this.body.x, this.body.y,
            this.body.flipped);
      }
      case 9, 11 -> {
        this.owner.setComponentPose(9, 0.0f, this.body.x, this.body.y,
            this.body.flipped);
      }
      // Action 10 switches to action 8, not 11, before placing component 9.
      case 10 -> {
        setStage(8, true);
        this.owner.setComponentPose(9, 0.0f, this.body.x, this.body.y,
            this.body.flipped);
      }
      default -> {
      }
    }
  }

  /** The attack state machine, per stage:
   *
   * <ul>
   *   <li>Actions 0, 3, 6, 9: wait until the target is low enough, in front and in range
   *   <li>Actions 1, 4, 7, 10: after 200, place components 17 and 5 (13 in hard mode)
   *   <li>Actions 2, 5, 8, 11: after 2000, 2500, 3200 or 4000, go back to 0, 3, 6 or 9
   * </ul>
   */
  @Override
  public final void update2(float z) {
    super.update2(z);
    if (active2) {
      // Post-placement timer; when it runs out the body's scaleX drops to 0.825.
      if (this.enrageTimer > 0.0f && (this.enrageTimer -= z) <= 0.0f) {
        this.enrageTimer = 0.0f;
        this.body.scaleX = 0.825f;
      }
      // Blink after 7000, leave after 10000.
      this.elapsedTime += z;
      // Past 10000 the boss fires its current stage and leaves; the blink branch below is skipped.
      if (this.elapsedTime > 10000.0f) {
        startAttack();
        deactivate();
      } else if (this.elapsedTime > 7000.0f) {
        this.phaseTimer += z;
        // The visible phase lasts about 66.7 and the hidden phase about 41.7. For example, from
        // 7000 the boss is hidden at about 7066.7 and shown again at about 7108.3.
        if ((this.phaseUp && this.phaseTimer >= 66.666664f)
            || (!this.phaseUp && this.phaseTimer >= 41.666664f)) {
          this.phaseTimer = 0.0f;
          this.phaseUp = !this.phaseUp;
        }
      }
      // Keep the boss between x 60 and 1420.
      if (this.body.x < 60.0f) {
        // Both x and originX are clamped, so interpolation does not jump across the wall.
        this.body.originX = this.body.x = 60.0f;
      } else if (this.body.x > 1420.0f) {
        this.body.originX = this.body.x = 1420.0f;
      }
      // The body counts as touching within 30 of either clamp, at x of 90 or below, or 1390 or
      // above.
      this.body.touching = this.body.x <= 90.0f || this.body.x >= 1390.0f;
      switch (this.stage) {
        case 0:
          // The range shrinks per stage: 400 for stage 0 (500 in hard mode), then 350/400, 250/300
          // and 200/250.
          if (this.owner.owner.partner.body.y <= 140.0f
              && ((!this.body.flipped && this.owner.owner.partner.body.x > this.body.x)
              || (this.body.flipped
              && this.owner.owner.partner.body.x < this.body.x))
              && Math.abs(this.owner.owner.partner.body.x - this.body.x)
              < (hardMode ? 500.0f : 400.0f)) {
            begin(true);
          }
          break;
        case 1:
        case 7:
        case 10:
          if (hasElapsed(200.0f)) {
            this.owner.setComponentPose(17, 0.0f,
                this.body.x, this.body.y, this.body.flipped);
            // The second component's speed comes from the frames of the owner's part 66.
            this.owner.setComponentPose(hardMode ? 13 : 5,
                this.owner.owner.parts[66].frames, this.body.x, this.body.y,
                this.body.flipped);
            begin(true);
          }
          break;
        case 2:
          if (hasElapsed(2000.0f)) {
            setStage(0, true);
          }
          break;
        case 3:
          if (this.owner.owner.partner.body.y <= 140.0f
              && ((!this.body.flipped && this.owner.owner.partner.body.x > this.body.x)
              || (this.body.flipped
              && this.owner.owner.partner.body.x < this.body.x))
              && Math.abs(this.owner.owner.partner.body.x - this.body.x)
              < (hardMode ? 400.0f : 350.0f)) {
            begin(true);
          }
          break;
        // Case 4 falls through into case 5's check, so after begin it may also test the 2500
        // timeout on the same tick.
        case 4:
          if (hasElapsed(200.0f)) {
            this.owner.setComponentPose(17, 0.0f,
                this.body.x, this.body.y, this.body.flipped);
            this.owner.setComponentPose(hardMode ? 13 : 5,
                this.owner.owner.parts[66].frames, this.body.x, this.body.y,
                this.body.flipped);
            begin(true);
          }
          // falls through
        case 5:
          if (hasElapsed(2500.0f)) {
            setStage(3, true);
          }
          break;
        case 6:
          if (this.owner.owner.partner.body.y <= 140.0f
              && ((!this.body.flipped && this.owner.owner.partner.body.x > this.body.x)
              || (this.body.flipped
              && this.owner.owner.partner.body.x < this.body.x))
              && Math.abs(this.owner.owner.partner.body.x - this.body.x)
              < (hardMode ? 300.0f : 250.0f)) {
            begin(true);
          }
          break;
        case 8:
          // Cases 8 and 11 each return to the first action of their stage after their timeout.
          if (!hasElapsed(3200.0f)) {
            break;
          }
          setStage(6, true);
          break;
        case 9:
          if (this.owner.owner.partner.body.y <= 140.0f
              && ((!this.body.flipped && this.owner.owner.partner.body.x > this.body.x)
              || (this.body.flipped
              && this.owner.owner.partner.body.x < this.body.x))
              && Math.abs(this.owner.owner.partner.body.x - this.body.x)
              < (hardMode ? 250.0f : 200.0f)) {
            begin(true);
          }
          break;
        case 11:
          if (!hasElapsed(4000.0f)) {
            break;
          }
          setStage(9, true);
          break;
        default:
          break;
      }
    }
  }

  @Override public final boolean isActive() {
    return false;
  }

  @Override public final boolean isReady() {
    return false;
  }

  @Override public final boolean isPowered() {
    return false;
  }

  @Override public final float getGain() {
    return 1.0f;
  }

  @Override public final float getScale() {
    return 1.0f;
  }

  @Override public final float getOffset() {
    return 1.0f;
  }

  @Override public final float getLimit() {
    return 1.0f;
  }

  /**
   * Draws the skin, shaking it during the wind-up actions 1, 4, 7 and 10; while blinking it is
   * drawn only in the visible phase.
   */
  @Override
  public final void update(float z) {
    // Skip drawing while blinking in the hidden phase. Before 7000 the boss is always drawn.
    if (active2 && this.skin != null && (this.elapsedTime < 7000.0f || this.phaseUp)) {
      if (this.stage != 1 && this.stage != 4 && this.stage != 7
          && this.stage != 10) {
        this.skin.draw(this.body.interpolateX(z), this.body.interpolateY(z),
            this.scaleX,
            this.body.flipped);
      } else {
        // The wind-up actions draw the skin with a horizontal wobble between -2.5 and 2.5.
        this.skin.draw(
            this.body.interpolateX(z) + super.easeInOutSineFrom(-2.5f, 2.5f, 20.0f, 0.0f),
            this.body.interpolateY(z), this.scaleX,
            this.body.flipped);
      }
    }
  }

  /** Reads the timers and the blink state when active. */
  @Override
  public final Cursor encodeCursor(Cursor cursor) {
    // The read order must match encode: three floats and a boolean, present only when active.
    super.encodeCursor(cursor);
    if (this.active2) {
      BinaryBuffer buffer = (BinaryBuffer) cursor;
      this.enrageTimer = buffer.readFloat();
      this.elapsedTime = buffer.readFloat();
      this.phaseUp = buffer.readBoolean();
      this.phaseTimer = buffer.readFloat();
    }
    return cursor;
  }

  @Override
  public final DataWriter encode(DataWriter c2) {
    super.encode(c2);
    if (this.active2) {
      // Written only when active; encodeCursor reads these back only when active.
      c2.writeFloat(this.enrageTimer).writeFloat(this.elapsedTime).writeBoolean(this.phaseUp)
          .writeFloat(this.phaseTimer);
    }
    return c2;
  }
}
