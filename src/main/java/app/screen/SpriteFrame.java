/*
 * Draws one loaded sprite centred horizontally on the virtual screen at a size eased by stage.
 * onLoaded stores the sprite ids and begins the animation, and update2 begins it again once 2800
 * has elapsed in stages 1 or 2; stage 3 draws at full size.
 */
package app.screen;

import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.loader.LoadListener;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

public final class SpriteFrame extends AnimationState implements Updatable, LoadListener {
   public int[] spriteIds;

   public final void update(float delta) {
      GLRenderer renderer;
      switch(this.stage) {
      case 1:
         renderer = Engine.renderer;
         // 138.6 and 19.8 are a fifth of the full 693 by 99 size, so an ease value of 1 draws
         // 554.4 by 79.2; the 49.5 offset from mid-screen is half the full height.
         renderer.drawRegionScaled(this.spriteIds[0], renderer.virtualWidth / 2.0F, renderer.virtualHeight / 2.0F - 49.5F, false, 693.0F - this.easeInOutSine(0.25F, 0.5F, 2800.0F) * 138.6F, 99.0F - this.easeInOutSine(0.25F, 0.5F, 2800.0F) * 19.8F);
         return;
      case 2:
         renderer = Engine.renderer;
         renderer.drawRegionScaled(this.spriteIds[0], renderer.virtualWidth / 2.0F, renderer.virtualHeight / 2.0F - 49.5F, false, 693.0F - this.easeInSine(0.25F, 0.0F, 2800.0F) * 138.6F, 99.0F - this.easeInSine(0.25F, 0.0F, 2800.0F) * 19.8F);
         return;
      case 3:
         renderer = Engine.renderer;
         renderer.drawRegionScaled(this.spriteIds[0], renderer.virtualWidth / 2.0F, renderer.virtualHeight / 2.0F - 49.5F, false, 693.0F, 99.0F);
         return;
      default:
      }
   }

   public final void onLoaded(String name, int[] ids) {
      this.spriteIds = ids;
      this.begin(true);
   }

   public final void update2(float delta) {
      super.update2(delta);
      int currentPhase = this.stage;
      if (currentPhase == 1 || currentPhase == 2) {
         if (this.hasElapsed(2800.0F)) {
            this.begin(true);
         }
      }

   }
}
