/*
 * Draws a padded, round-cornered frame around a Sized target on every update, placed relative to a
 * Rotatable owner, and animates the frame when the target changes. setTarget records the old
 * target and enters stage 1, in which update interpolates every bound between the old and new
 * target; update2 drops back to stage 0 once 100 has elapsed. updateHoldState, called from
 * update2, setTarget and resetTarget, parks the sprite in stage 2 while InputManager reports idle
 * for the prior screen, and update draws nothing in that stage. The stage, its timing and the
 * easing come from AnimationState.
 */
package app.sprite2;

import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.Vec2;
import app.sprite3.Widget;

import com.taltabex.aeaeaengine.platform.input.InputManager;

public final class BorderedSprite extends AnimationState implements Updatable {
   /**
    * Added to every drawn coordinate on top of the owner's position.
    */
   public final Vec2 offset;
   /**
    * Width of each edge quad and radius of each corner arc; it lies outside the padding, so the
    * frame's inner edge sits exactly on the padded bounds.
    */
   public final int thickness;
   /**
    * Gap between the target's bounds and the inside of the frame; x pads the left and right sides,
    * y pads the low-y and high-y sides.
    */
   public final Vec2 padding;
   /**
    * Supplies the base position and the angle passed to ColorUtil.withAlpha for every draw call.
    */
   public final Rotatable owner;
   /**
    * Only stored by the constructor; target stays null, and nothing is drawn, until resetTarget
    * copies this in or setTarget is called.
    */
   public Sized defaultTarget;
   public Sized target;
   /**
    * Start point of the stage-1 interpolation; set by setTarget and read only in stage 1.
    */
   public Sized previousTarget;
   /**
    * Stage active when the hold began, restored once input is no longer idle.
    */
   public int stageBeforeHold;

   public BorderedSprite(Rotatable owner, Vec2 padding, int thickness, Vec2 offset, Widget target) {
      this.owner = owner;
      this.padding = padding;
      this.thickness = thickness;
      this.offset = offset;
      this.defaultTarget = target;
   }

   // Stage 0 frames the current target; stage 1 eases the frame from the previous target to the current one.
   @Override
   public final void update(float deltaTime) {
      // Without a target there is nothing to frame; stage 1 also needs previousTarget, which
      // setTarget always fills before entering it.
      if(this.target != null) {
         int thickness = this.thickness;
         Vec2 offset = this.offset;
         Vec2 onboardingWidget = this.padding;
         Rotatable owner = this.owner;
         // Only stages 0 and 1 have cases, so stage 2, the hold, draws nothing.
         switch(this.stage) {
         case 0:
            // Target x is treated as a centre and y as the low edge: the frame spans x from pos.x
            // - size.x/2 - padding.x to pos.x + size.x/2 + padding.x, and y from pos.y - padding.y
            // to pos.y + size.y + padding.y. For pos (100,50), size (40,20), padding (4,2),
            // thickness 3 and zero owner and offset, left is 76, right 124, the high-y row 72 and
            // the low-y row 48. Corners and edges alternate round the frame, starting with this
            // corner at (76,72).
            Engine.renderer.drawArc(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + this.target.position().x - this.target.getSize().x / 2.0F - onboardingWidget.x, offset.y + owner.position().y + this.target.position().y + this.target.getSize().y + onboardingWidget.y, (float)thickness, 0.0F, -90.0F);
            Engine.renderer.drawQuadTinted(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + this.target.position().x - this.target.getSize().x / 2.0F - onboardingWidget.x, offset.y + owner.position().y + this.target.position().y + this.target.getSize().y + onboardingWidget.y, this.target.getSize().x + onboardingWidget.x * 2.0F, (float)thickness, true, ColorUtil.withAlpha(-1, owner.getAngle()));
            Engine.renderer.drawArc(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + this.target.position().x - this.target.getSize().x / 2.0F - onboardingWidget.x + this.target.getSize().x + onboardingWidget.x * 2.0F, offset.y + owner.position().y + this.target.position().y + this.target.getSize().y + onboardingWidget.y, (float)thickness, 0.0F, 90.0F);
            // Right side: x 124 in the example, height size.y + 2 * padding.y = 24, starting at y
            // 48.
            Engine.renderer.drawQuadTinted(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + this.target.position().x + this.target.getSize().x / 2.0F + onboardingWidget.x, offset.y + owner.position().y + this.target.position().y - onboardingWidget.y, (float)thickness, this.target.getSize().y + onboardingWidget.y * 2.0F, true, ColorUtil.withAlpha(-1, owner.getAngle()));
            Engine.renderer.drawArc(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + this.target.position().x - this.target.getSize().x / 2.0F - onboardingWidget.x + this.target.getSize().x + onboardingWidget.x * 2.0F, offset.y + owner.position().y + this.target.position().y - onboardingWidget.y, (float)thickness, 90.0F, 180.0F);
            // The low-y edge is shifted down by thickness (y 45 in the example) so it lies outside
            // the padded bounds, just as the left side below is shifted to x 73.
            Engine.renderer.drawQuadTinted(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + this.target.position().x - this.target.getSize().x / 2.0F - onboardingWidget.x, offset.y + owner.position().y + this.target.position().y - onboardingWidget.y - (float)thickness, this.target.getSize().x + onboardingWidget.x * 2.0F, (float)thickness, true, ColorUtil.withAlpha(-1, owner.getAngle()));
            Engine.renderer.drawArc(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + this.target.position().x - this.target.getSize().x / 2.0F - onboardingWidget.x, offset.y + owner.position().y + this.target.position().y - onboardingWidget.y, (float)thickness, 180.0F, 270.0F);
            Engine.renderer.drawQuadTinted(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + this.target.position().x - this.target.getSize().x / 2.0F - onboardingWidget.x - (float)thickness, offset.y + owner.position().y + this.target.position().y - onboardingWidget.y, (float)thickness, this.target.getSize().y + onboardingWidget.y * 2.0F, true, ColorUtil.withAlpha(-1, owner.getAngle()));
            break;
         case 1:
            // Same frame as stage 0, but each bound and size is eased separately from
            // previousTarget to target over 100, matching the elapsed check in update2. When
            // setTarget found no earlier target, both ends are the same and the frame appears
            // without moving.
            Engine.renderer.drawArc(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + easeInOutSine(this.previousTarget.position().x - this.previousTarget.getSize().x / 2.0F, this.target.position().x - this.target.getSize().x / 2.0F, 100f) - onboardingWidget.x, offset.y + owner.position().y + easeInOutSine(this.previousTarget.position().y + this.previousTarget.getSize().y, this.target.position().y + this.target.getSize().y, 100f) + onboardingWidget.y, (float)thickness, 0.0F, -90.0F);
            Engine.renderer.drawQuadTinted(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + easeInOutSine(this.previousTarget.position().x - this.previousTarget.getSize().x / 2.0F, this.target.position().x - this.target.getSize().x / 2.0F, 100f) - onboardingWidget.x, offset.y + owner.position().y + easeInOutSine(this.previousTarget.position().y + this.previousTarget.getSize().y, this.target.position().y + this.target.getSize().y, 100f) + onboardingWidget.y, easeInOutSine(this.previousTarget.getSize().x, this.target.getSize().x, 100f) + onboardingWidget.x * 2.0F, (float)thickness, true, ColorUtil.withAlpha(-1, owner.getAngle()));
            Engine.renderer.drawArc(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + easeInOutSine(this.previousTarget.position().x - this.previousTarget.getSize().x / 2.0F, this.target.position().x - this.target.getSize().x / 2.0F, 100f) - onboardingWidget.x + easeInOutSine(this.previousTarget.getSize().x, this.target.getSize().x, 100f) + onboardingWidget.x * 2.0F, offset.y + owner.position().y + easeInOutSine(this.previousTarget.position().y + this.previousTarget.getSize().y, this.target.position().y + this.target.getSize().y, 100f) + onboardingWidget.y, (float)thickness, 0.0F, 90.0F);
            Engine.renderer.drawQuadTinted(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + easeInOutSine(this.previousTarget.position().x + this.previousTarget.getSize().x / 2.0F, this.target.position().x + this.target.getSize().x / 2.0F, 100f) + onboardingWidget.x, offset.y + owner.position().y + easeInOutSine(this.previousTarget.position().y, this.target.position().y, 100f) - onboardingWidget.y, (float)thickness, easeInOutSine(this.previousTarget.getSize().y, this.target.getSize().y, 100f) + onboardingWidget.y * 2.0F, true, ColorUtil.withAlpha(-1, owner.getAngle()));
            Engine.renderer.drawArc(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + easeInOutSine(this.previousTarget.position().x - this.previousTarget.getSize().x / 2.0F, this.target.position().x - this.target.getSize().x / 2.0F, 100f) - onboardingWidget.x + easeInOutSine(this.previousTarget.getSize().x, this.target.getSize().x, 100f) + onboardingWidget.x * 2.0F, offset.y + owner.position().y + easeInOutSine(this.previousTarget.position().y, this.target.position().y, 100f) - onboardingWidget.y, (float)thickness, 90.0F, 180.0F);
            Engine.renderer.drawQuadTinted(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + easeInOutSine(this.previousTarget.position().x - this.previousTarget.getSize().x / 2.0F, this.target.position().x - this.target.getSize().x / 2.0F, 100f) - onboardingWidget.x, offset.y + owner.position().y + easeInOutSine(this.previousTarget.position().y, this.target.position().y, 100f) - onboardingWidget.y - (float)thickness, easeInOutSine(this.previousTarget.getSize().x, this.target.getSize().x, 100f) + onboardingWidget.x * 2.0F, (float)thickness, true, ColorUtil.withAlpha(-1, owner.getAngle()));
            Engine.renderer.drawArc(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + easeInOutSine(this.previousTarget.position().x - this.previousTarget.getSize().x / 2.0F, this.target.position().x - this.target.getSize().x / 2.0F, 100f) - onboardingWidget.x, offset.y + owner.position().y + easeInOutSine(this.previousTarget.position().y, this.target.position().y, 100f) - onboardingWidget.y, (float)thickness, 180.0F, 270.0F);
            Engine.renderer.drawQuadTinted(ColorUtil.withAlpha(-1, owner.getAngle()), offset.x + owner.position().x + easeInOutSine(this.previousTarget.position().x - this.previousTarget.getSize().x / 2.0F, this.target.position().x - this.target.getSize().x / 2.0F, 100f) - onboardingWidget.x - (float)thickness, offset.y + owner.position().y + easeInOutSine(this.previousTarget.position().y, this.target.position().y, 100f) - onboardingWidget.y, (float)thickness, easeInOutSine(this.previousTarget.getSize().y, this.target.getSize().y, 100f) + onboardingWidget.y * 2.0F, true, ColorUtil.withAlpha(-1, owner.getAngle()));
         }
      }

   }

   @Override
   public final void update2(float deltaTime) {
      super.update2(deltaTime);
      this.updateHoldState();
      // The hold check runs first, so while the sprite is held in stage 2 this timeout cannot
      // fire.
      if(this.stage == 1 && this.hasElapsed(100.0F)) {
         this.setStage(0, true);
      }

   }

   /**
    * Returns to the constructor's target with a static frame; the hold check afterwards can still
    * switch straight to stage 2.
    */
   public final void resetTarget() {
      this.target = this.defaultTarget;
      this.setStage(0, true);
      this.updateHoldState();
   }

   // Stage 2 is held while the input check is on; afterwards the earlier stage is restored.
   public final void updateHoldState() {
      // Entering saves the current stage so the other branch can restore it; the stage tests stop
      // repeated idle calls from overwriting stageBeforeHold with 2.
      if(this.stage != 2 && InputManager.isIdle(ScreenManager.priorScreenId)) {
         this.stageBeforeHold = this.stage;
         this.setStage(2, true);
      } else if(this.stage == 2 && !InputManager.isIdle(ScreenManager.priorScreenId)) {
         this.setStage(this.stageBeforeHold, true);
      }

   }

   public final void setTarget(Sized screen) {
      // With no current target, the new one also serves as its own start point.
      this.previousTarget = this.target == null?screen:this.target;
      this.target = screen;
      // Stage 1 is set before the hold check, so if input is idle, 1 is saved as stageBeforeHold
      // and the move animates once the hold ends.
      this.setStage(1, true);
      this.updateHoldState();
   }
}
