/*
 * Waits a fixed time: start zeroes elapsed and each running update adds delta, finishing once it
 * reaches duration, e.g. duration 1 with deltas of 0.4 finishes on the third update at 1.2.
 */
package app.action;

public final class Delay extends Action {
   public float elapsed = 0.0F;
   public final float duration;

   public Delay(float duration) {
      this.duration = duration;
   }

   @Override
   public final void start() {
      this.running = true;
      this.elapsed = 0.0F;
   }

   @Override
   public final void update(float delta) {
      if (this.running) {
         float elapsed = this.elapsed + delta;
         this.elapsed = elapsed;
         if (elapsed >= this.duration) {
            this.finish();
         }
      }

   }
}
