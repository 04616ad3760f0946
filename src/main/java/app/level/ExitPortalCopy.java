package app.level;

import app.actor2.CharacterActor;
import app.animation.AnimatedActor;
import app.animation.CompositeActor;
import app.buffer.BinaryBuffer;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class ExitPortalCopy extends AnimatedActor {

  public CharacterActor target;

  @Override
  public final DataWriter encode(DataWriter dataWriter) {
    super.encode(dataWriter);
    // The boolean is present only for active actors; the reader checks active before reading it,
    // so the encoded and restored active states must match.
    if (this.active) {
      dataWriter.writeBoolean(this.owner.game.fighters[0] == this.target);
    }
    return dataWriter;
  }

  @Override
  public final Cursor encodeCursor(Cursor cursor) {
    super.encodeCursor(cursor);
    if (this.active) {
      boolean flag = ((BinaryBuffer) cursor).readBoolean();
      // Only two targets round-trip: true means regions[0], and anything else comes back as
      // regions[1].
      this.target = (flag ? this.owner.game.fighters[0] : this.owner.game.fighters[1]);
    }
    return cursor;
  }

  @Override
  public final void update2(float f) {
    super.update2(f);
    if (this.active) {
      // A target outside state 27 clears pending on its own current action; a null target leaves
      // pending unchanged.
      if (this.target != null && this.target.state != 27) {
        this.target.getCurrentAction().pending = false;
      }
      if (this.hasRenderNode()) this.deactivate();
    }
  }

  @Override
  public final void reset() {
    super.reset();
    // Pending is set on the target's parts[0] here but cleared on its current action, which are the
    // same object only while the target is in state 0. The shared effects have no fighter of their
    // own, and a portal not yet aimed at one has nothing to raise.
    if (this.target != null) {
      this.target.parts[0].pending = true;
    }
  }

  public ExitPortalCopy(CompositeActor compositeActor2, int[] imageIds, float locationX,
      float locationY, float width, float height, boolean flipHorizontal, int group,
      boolean castsShadow, boolean twoSided, boolean exchangeable) {
    super(compositeActor2, imageIds, locationX, locationY, width, height, flipHorizontal, group, castsShadow, twoSided, exchangeable);
  }
}
