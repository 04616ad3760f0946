/*
 * Drives one scale axis from an Easing: start rewinds it to its from value and stage 0, and each
 * running update advances it, writes its value to the target and finishes once it reaches stage 1.
 */
package app.action;

/**
 * Eases the target's X scale (mode 0) or Y scale (mode 1).
 */
public final class EaseAction extends Action {
   public final int mode;
   public Easing easing;

   /**
    * Mode 0 builds a linear easing (type 0) from the given range and duration and drives the X
    * scale.
    */
   public EaseAction(float from, float to, float duration) {
      this.mode = 0;
      this.easing = new Easing(0, from, to, duration);
   }

   /**
    * Mode 1 leaves easing null, so an Easing must be assigned before start; it drives the Y scale.
    */
   public EaseAction() {
      this.mode = 1;
   }

   @Override
   public final void start() {
      switch (this.mode) {
         case 0:
            this.running = true;
            Easing easing = this.easing;
            easing.value = easing.from;
            easing.setStage(0, true);
            break;
         case 1:
            this.running = true;
            Easing yEasing = this.easing;
            yEasing.value = yEasing.from;
            yEasing.setStage(0, true);
      }

   }

   @Override
   public final void update(float delta) {
      switch (this.mode) {
         case 0:
            if (this.running) {
               Easing easing = this.easing;
               easing.update2(delta);
               this.target.setScaleX(easing.value);
               if (easing.stage == 1) {
                  this.finish();
               }
            }
            break;
         case 1:
            if (this.running) {
               Easing yEasing = this.easing;
               yEasing.update2(delta);
               this.target.setScaleY(yEasing.value);
               if (yEasing.stage == 1) {
                  this.finish();
               }
            }
      }

   }
}
