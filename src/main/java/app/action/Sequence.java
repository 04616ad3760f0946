/*
 * Reuses Composite's lists, so its mode must not be 1; start rewinds step to -1 so next begins at
 * child 0, and each completion starts the following child.
 */
package app.action;

import java.util.ArrayList;

/**
 * Runs its children one after another.
 */
public final class Sequence extends Composite {
   public int step;

   public Sequence(int mode) {
      super(mode);
   }

   @Override
   public final void onActionDone(Action action) {
      ((ArrayList)this.active).remove(action);
      this.next();
   }

   @Override
   public final void start() {
      ((ArrayList)this.active).clear();
      this.step = -1;
      this.next();
   }

   public final void next() {
      ++this.step;
      ArrayList children = (ArrayList)this.children;
      // With three children, the third completion raises step to 3 and the sequence finishes.
      if (this.step < children.size()) {
         Action child = (Action)children.get(this.step);
         ((ArrayList)this.active).add(child);
         child.start();
      } else {
         this.finish();
      }
   }
}
