/*
 * Carries throttle and steer as one signed byte each, read back by encodeCursor in the same order
 * that encode writes them.
 */
package vehicle.physics;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class InputState implements Codec {
  public byte throttle;
  public byte steer;

  @Override
  public final Cursor encodeCursor(Cursor cursor) {
    // Any Cursor that is not a BinaryBuffer fails here with ClassCastException.
    BinaryBuffer buffer = (BinaryBuffer) cursor;
    this.throttle = buffer.readByte();
    this.steer = buffer.readByte();
    return buffer;
  }

  @Override
  public final DataWriter encode(DataWriter buffer) {
    return buffer.writeByte(this.throttle)
                 .writeByte(this.steer);
  }
}
