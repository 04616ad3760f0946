package app.level;

import app.actor2.CharacterActor;
import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.buffer.BinaryBuffer;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class ExitPortal extends AnimatedActor {
  public CharacterActor target;

  @Override
  public final DataWriter encode(DataWriter w) {
    super.encode(w);
    // The flag is written only while active, and encodeCursor reads it under the same condition;
    // both sides must agree on active or the stream shifts by one byte.
    if (this.active) {
      w.writeBoolean(this.owner.game.fighters[0] == this.target);
    }
    return w;
  }

  @Override
  public final Cursor encodeCursor(Cursor c) {
    super.encodeCursor(c);
    if (this.active) {
      boolean isFirst = ((BinaryBuffer) c).readBoolean();
      // False selects regions[1], so any target other than regions[0] restores as regions[1].
      this.target = isFirst ? this.owner.game.fighters[0] : this.owner.game.fighters[1];
    }
    return c;
  }

  @Override
  public final void update2(float dt) {
    super.update2(dt);
    if (this.active) {
      // Once the target leaves state 27, the target's current action has its pending flag cleared.
      if (this.target != null && this.target.state != 27) {
        this.target.getCurrentAction().pending = false;
      }
      if (this.hasRenderNode()) {
        this.deactivate();
      }
    }
  }

  @Override
  public final void reset() {
    super.reset();
    // Reset raises the target's pending flag again, so a later update2 must clear it; the shared
    // effects have no fighter of their own, and a portal not yet aimed at one has nothing to raise.
    if (this.target != null) {
      this.target.parts[0].pending = true;
    }
  }

  public ExitPortal(CompositeActor actorGroup, int[] skinData, float x, float y, float w, float h, boolean s, int c, boolean sensor, boolean bullet, boolean fixedRotation) {
    super(actorGroup, skinData, x, y, w, h, s, c, sensor, bullet, fixedRotation);
  }
}
