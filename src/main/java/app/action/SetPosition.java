/*
 * Writes targetX and targetY on every update but finishes only while running, so the listener
 * hears once.
 */
package app.action;

public final class SetPosition extends InstantAction {
   public float targetX;
   public float targetY;

   @Override
   public final void update(float delta) {
      this.target.setX(this.targetX);
      this.target.setY(this.targetY);
      if (this.running) {
         this.finish();
      }

   }
}
