package app.action;

/**
 * Turns the target to a fixed angle in one update, then finishes.
 */
public final class SetAngle extends InstantAction {
   public final float angle;

   public SetAngle(float angle) {
      this.angle = angle;
   }

   @Override
   public final void update(float delta) {
      // The angle is applied on every update, but finish is called only while the action is
      // running.
      this.target.setAngle(this.angle);
      if (this.running) {
         this.finish();
      }

   }
}
