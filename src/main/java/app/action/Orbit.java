/*
 * Circles the target around a fixed centre while stepping its scale through timed phases: phase 0
 * sets the start scale, phase 1 holds it until firstPhaseTime, phase 2 ramps linearly to the end
 * scale over secondPhaseDuration, and phase 3 finishes after thirdPhaseTime. phaseTime accumulates
 * delta and is reset at each later phase change.
 */
package app.action;

public final class Orbit extends Action {
   public final float centerX;
   public final float centerY;
   public final float speed;
   public final float startValue;
   public final float endValue;
   public final float firstPhaseTime;
   public final float secondPhaseDuration;
   public final float thirdPhaseTime;
   public int phase = 0;
   public float phaseTime = 0.0F;

   public Orbit(float centerX, float centerY, float speed, float startValue, float endValue, float firstPhaseTime, float secondPhaseDuration, float thirdPhaseTime) {
      this.centerX = centerX;
      this.centerY = centerY;
      this.speed = speed;
      this.startValue = startValue;
      this.endValue = endValue;
      this.firstPhaseTime = firstPhaseTime;
      this.thirdPhaseTime = thirdPhaseTime;
      this.secondPhaseDuration = secondPhaseDuration;
   }

   @Override
   public final void update(float delta) {
      if (this.running) {
         float time = this.phaseTime + delta;
         this.phaseTime = time;
         switch (this.phase) {
            // phaseTime is not reset here, so the first delta counts toward phase 1: with delta
            // 0.25 and firstPhaseTime 1, phase 2 begins on the fourth update.
            case 0:
               this.target.setScale(this.startValue);
               ++this.phase;
               break;
            case 1:
               if (time >= this.firstPhaseTime) {
                  this.phaseTime = 0.0F;
                  ++this.phase;
               }
               break;
            case 2:
               this.target.setScale((this.endValue - this.startValue) * (time / this.secondPhaseDuration) + this.startValue);
               if (this.phaseTime >= this.secondPhaseDuration) {
                  this.target.setScale(this.endValue);
                  this.phaseTime = 0.0F;
                  ++this.phase;
               }
               break;
            case 3:
               // A negative thirdPhaseTime keeps the action in phase 3 without ever finishing.
               if (this.thirdPhaseTime >= 0.0F && time >= this.thirdPhaseTime) {
                  this.phaseTime = 0.0F;
                  ++this.phase;
                  this.finish();
               }
         }

         // Runs on every running update, the finishing one included; angle 0 places the target at
         // (centerX, centerY + radius).
         this.target.setAngle(this.target.getAngle() + this.speed * delta);
         this.target.setX(this.centerX + this.target.getRadius() * (float)Math.sin(this.target.getAngle()));
         this.target.setY(this.centerY + this.target.getRadius() * (float)Math.cos(this.target.getAngle()));
      }

   }
}
