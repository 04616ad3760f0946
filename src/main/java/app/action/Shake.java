/*
 * Jitters the target's position by noise scaled by the easing value, so the amplitude follows the
 * easing and the action finishes when it reaches stage 1.
 */
package app.action;

import app.animation2.SeededRandom;

public final class Shake extends Action {
   public SeededRandom noise;
   public Easing ease;
   public float baseX;
   public float baseY;
   public boolean relative;

   @Override
   public final void start() {
      this.running = true;
      Easing ease = this.ease;
      ease.value = ease.from;
      ease.setStage(0, true);
   }

   @Override
   public final void update(float delta) {
      if (this.running) {
         Easing ease = this.ease;
         ease.update2(delta);
         StunMessage target = this.target;
         // In relative mode the offset is added to the current position, so each frame's jitter
         // builds on the last; otherwise it centres on baseX and baseY.
         float x = this.relative ? target.getX() : this.baseX;
         SeededRandom noise = this.noise;
         target.setX((noise.nextFloat() - 0.5F) * ease.value + x);
         float y = this.relative ? target.getY() : this.baseY;
         target.setY((this.noise.nextFloat() - 0.5F) * ease.value + y);
         if (ease.stage == 1) {
            this.finish();
         }
      }

   }
}
