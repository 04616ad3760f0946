/*
 * Sets the target's X scale in mode 0 or its Y scale in any other mode on every update, finishing
 * only on the first running one.
 */
package app.action;

public final class SetScalar extends InstantAction {
   public float value;
   public final int mode;

   public SetScalar(int mode) {
      this.mode = mode;
   }

   @Override
   public final void update(float delta) {
      switch (this.mode) {
         case 0:
            this.target.setScaleX(this.value);
            if (this.running) {
               this.finish();
            }
            break;
         default:
            this.target.setScaleY(this.value);
            if (this.running) {
               this.finish();
            }
      }

   }
}
