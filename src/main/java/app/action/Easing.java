/*
 * Interpolates between from and to over a duration along a curve picked by the easing code; the
 * base update runs first, and the progress it reports through getProgress(duration, 0) feeds the
 * curve. Once hasElapsed reports the duration has passed, value snaps to to and stage moves to 1,
 * after which update2 changes nothing.
 */
package app.action;

import app.animation2.AnimationState;

public final class Easing extends AnimationState {
   public final float from;
   public final float to;
   public final float duration;
   public float value = 0.0F;
   public final int easing;

   public Easing(int easing, float from, float to, float duration) {
      this.from = from;
      this.to = to;
      this.duration = duration;
      this.easing = easing;
   }

   @Override
   public final void update2(float delta) {
      if (this.stage == 0) {
         super.update2(delta);
         float duration = this.duration;
         // Each curve gives from at progress 0 and to at progress 1; sine in-out at 0 is half the
         // range plus half the range times sin(3π/2) = -1, which is 0, plus from. Codes 5, 6 and
         // any other leave value unchanged until the final snap.
         switch (this.easing) {
            case 0:
               // linear
               this.value = this.from + (this.to - this.from) * this.getProgress(duration, 0.0F);
               break;
            case 1:
               // sine in-out
               this.value = (this.to - this.from) / 2.0F + (this.to - this.from) / 2.0F * (float)Math.sin(4.71238898038469 - this.getProgress(duration, 0.0F) * 3.141592653589793) + this.from;
               break;
            case 2:
               // sine ease-out
               this.value = (float)Math.sin(3.141592653589793 - this.getProgress(duration, 0.0F) * 1.5707963267948966) * (this.to - this.from) + this.from;
               break;
            case 3:
               // sine ease-in
               this.value = this.to - (this.to - this.from) * (float)Math.sin(this.getProgress(duration, 0.0F) * 1.5707963267948966 + 1.5707963267948966);
               break;
            // At progress 1 this gives 1 - e^-5, about 0.993 of the range, so the snap below
            // supplies the exact end value.
            case 4:
               // exponential ease-out
               this.value = this.from + (1.0F - (float)Math.pow(Math.E, (double)(5.0F * (-this.getProgress(duration, 0.0F))))) * (this.to - this.from);
               break;
            case 7:
               // quadratic ease-in
               this.value = this.from + (this.to - this.from) * (this.getProgress(duration, 0.0F) * this.getProgress(duration, 0.0F));
         }

         if (this.hasElapsed(duration)) {
            this.value = this.to;
            this.setStage(1, true);
         }
      }

   }
}
