package vehicle.physics;

import app.actor2.CharacterActor;
import app.buffer.BinaryBuffer;
import app.geometry.Body;
import app.geometry.BoxShape;
import app.math.Vec2;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

public class Car extends BoxShape implements Codec {

  public int rank;

  public Vec2 velocity;
  public ActionTarget engine;
  public boolean reversing;
  public boolean boosting;
  public boolean slipping;
  public boolean braking;
  public boolean handbrake;
  public boolean drifting;
  public boolean stalled;

  public byte gear; // 1 byte
  public int lapTimer;
  public boolean finished;
  public boolean crashed;
  public boolean airborne;

  public Car(Car other, Body body) {
    // Offsets, sizes and projection come from the source car, but the body is the new one: the
    // box's edges are built for it as any box's are. The stored values are already scaled, so
    // ratios of 1 keep them unchanged.
    super(other.projection, body, other.offsetX, other.offsetY, other.halfWidth, other.halfHeight, 1, 1);

    // A new Vec2 keeps this car's velocity independent of the source car's.
    velocity = new Vec2(other.velocity.x, other.velocity.y);

    // slipping is not copied here; it is set only by encodeCursor.
    reversing = other.reversing;
    boosting = other.boosting;
    handbrake = other.handbrake;
    drifting = other.drifting;
    stalled = other.stalled;
    gear = other.gear;
    lapTimer = other.lapTimer;
    braking = other.braking;
    finished = other.finished;
    crashed = other.crashed;
    airborne = other.airborne;

    rank = other.rank;
  }

  /**
   * Reads exactly one boolean, matching encode; both must change together to keep the stream
   * aligned.
   */
  @Override
  public final Cursor encodeCursor(Cursor cursor) {
    BinaryBuffer buffer = (BinaryBuffer) cursor;
    this.slipping = buffer.readBoolean();
    return buffer;
  }

  /**
   * The sign of velocity.x is inverted when the engine is flipped.
   */
  public float forwardForce(CharacterActor actor) { return velocity.x * (engine.isFlipped() ? -1: 1); }
  public float sideForce(CharacterActor actor) { return velocity.y; }
  /**
   * True only when not airborne and the engine is behind its partner.
   */
  public final boolean isGrounded() { return !airborne && engine.isBehindPartner(); }

  @Override
  public final DataWriter encode(DataWriter buffer) {
    return buffer.writeBoolean(this.slipping);
  }

  public Car(BoxShape other) { super(other); }
}
