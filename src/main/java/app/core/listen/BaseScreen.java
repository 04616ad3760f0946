/*
 * Abstract screen that combines AnimationState timing with Updatable per-frame calls and
 * LoadListener callbacks. onShow resets the state, restores track volume and requests font,
 * control-icon and content loads. For the content load it passes itself as the listener, so
 * onLoaded stores the ids and calls begin. onHide clears input listeners, releases the renderer,
 * resets sound and empties the loader's ready sets. update2 runs the AnimationState step first,
 * then the FadeEffect.
 */
package app.core.listen;

import app.anim.SoundEngine;
import app.animation2.AnimationState;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.geometry.PhysicsWorld;
import app.geometry.World;
import app.loader.LoadListener;
import app.math.FadeEffect;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

public abstract class BaseScreen extends AnimationState implements Updatable, LoadListener {
   /**
    * An empty name means onShow requests no content, so contentIds stays unset.
    */
   public String contentName = "";
   /**
    * Stays null until onLoaded receives the "GameScreen Content" label.
    */
   public int[] contentIds;
   public final FadeEffect animations = new FadeEffect();
   public final boolean active4 = true;
   public boolean needsReload = false;

   public void onEnter(ScreenStack stack, PropertyMap properties) {
   }

   public void onResume(int index) {
   }

   public void onExit() {
   }

   @Override
   public void onLoaded(String label, int[] ids) {
      // The label match ignores case; callbacks under any other label are ignored here.
      if(label.equalsIgnoreCase("GameScreen Content")) {
         this.contentIds = ids;
         this.begin(true);
      }

   }

   @Override
   public void update(float delta) {
      if(this.active4) {
         this.animations.update(delta);
      }

   }

   public void onShow() {
      // The reset comes before the load requests, so a load that completes at once still sees the
      // reset state.
      this.reset(true);
      SoundEngine.setTrackVolume(1.0F);
      GLRenderer renderer = Engine.renderer;
      if(!renderer.fontName.equalsIgnoreCase("")) {
         Engine.loader.load("Font", renderer.fontName, renderer);
      }

      GLRenderer iconRenderer = Engine.renderer;
      // Skipped when the label is null or empty.
      if(iconRenderer.label != null && !iconRenderer.label.isEmpty()) {
         Engine.loader.load("ControlIcons", iconRenderer.label, iconRenderer);
      }

      // Passing this as listener routes the finished content load back to onLoaded.
      if(!this.contentName.equalsIgnoreCase("")) {
         Engine.loader.load("GameScreen Content", this.contentName, this);
      }

      World[] worlds = PhysicsWorld.groups;
      for(int i = 0; i < worlds.length; ++i) {
         worlds[i].initialize();
      }
   }

   public void onHide() {
      Engine.input.clearListeners();
      Engine.renderer.release();
      Engine.sound.reset();
      if(this.needsReload) {
         this.needsReload = false;
      }

      // Content sets still being advanced for this screen are dropped last, after renderer and
      // sounds are released.
      Engine.loader.readySets.clear();
   }

   @Override
   public void update2(float delta) {
      super.update2(delta);
      if(this.active4) {
         this.animations.update2(delta);
      }

   }
}
