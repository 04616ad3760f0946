/*
 * Polls the target each update: mode 0 finishes once getValue(18) returns 0, any other mode once
 * getValue(4) returns 2.
 */
package app.action;

public final class WaitForVariable extends Action {
   public final int mode;

   public WaitForVariable(int mode) {
      this.mode = mode;
   }

   @Override
   public final void update(float delta) {
      switch (this.mode) {
         case 0:
            if (this.target.getValue(18) == 0) {
               this.finish();
            }
            break;
         default:
            if (this.target.getValue(4) == 2) {
               this.finish();
            }
      }

   }
}
