/*
 * Shows a full-screen prompt that captures one key or button for one action and stores it through
 * KeyBindings. Pressing the key code chosen for the current input state starts a countdown instead
 * of binding it. If the same code arrives in matchesSlots, the countdown is cancelled. If update2
 * runs it down to zero, the prompt moves to stage 2 and control goes back to the controller
 * screen. Any other code pressed in stage 0 or 1 is offered to KeyBindings for that stage, and
 * start() is called again each time an assignment succeeds.
 */
package app.menu3;

import app.data3.InputSettings;
import app.data3.KeyBindings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.screen.MenuScreen;
import com.taltabex.aeaeaengine.platform.input.InputManager;

public final class KeyBindPrompt extends NavigableMenu {
   /**
    * Picks the binding path: 0 uses assignAltBinding, secondaryKeys, the "key" wording, a 510-wide
    * panel and controller stage 7; 1 uses assignBinding, primaryKeys, the "button" wording, a
    * 540-wide panel and controller stage 4.
    */
   public final int slot;
   public final String[] hintTexts;
   /**
    * Zero means no hold is in progress; a hold sets it to 1000, and update2 counts it down by
    * delta.
    */
   public float holdTimer;
   /**
    * Index into KeyBindings.actionShortNames, actionDescriptions and the key tables, so it must be
    * within range for all of them while the prompt is drawn or bound.
    */
   public int actionIndex;

   public KeyBindPrompt(MenuScreen controller, int[] keyCodes, int slot) {
      // Places the menu at (427, 80) with orientation 0 and mode 2, so the base class allows both
      // navigation and select or back for it.
      super(controller, keyCodes, 427, 80, 0, 2);
      this.slot = slot;
      this.hintTexts = InputManager.formatLabels("or hold the {0} {KB}", "Back", "Menu", "B", "Escape");
   }

   @Override
   public final void start() {
      this.begin(true);
      // The stage read here is the one left by begin(true); stage 0 needs nothing more.
      switch(this.stage) {
      case 1:
         switch(this.slot) {
         case 0:
            // On entering stage 1, the stage-1 entry for this action is cleared to -1 before a new
            // code is captured, then applied and saved at once.
            KeyBindings.secondaryKeys[1][this.actionIndex] = -1;
            KeyBindings.applyBindings();
            InputSettings.save();
            return;
         case 1:
            KeyBindings.primaryKeys[1][this.actionIndex] = -1;
            KeyBindings.applyBindings();
            InputSettings.save();
         default:
            return;
         }
      case 2:
         // Stage 2 means both codes are done, so the prompt closes the same way a finished hold
         // does.
         this.startAt(2);
      }

   }

   @Override
   public final boolean matchesSlots(int keyCode, int button) {
      // While inactive, the event is left to other listeners; while active, the method returns
      // true whether or not a branch matched, so no one else sees the event.
      if(this.active6) {
         Engine.input.getClass();
         // Cancels the hold when the code that started it arrives again, using the same per-state
         // choice of code as matchesIndices.
         switch(InputManager.getState(ScreenManager.priorScreenId)) {
         case 1:
            if(keyCode == 111) {
               this.holdTimer = 0.0F;
            }
            break;
         case 2:
            Engine.input.getClass();
            if(InputManager.getSubState(ScreenManager.priorScreenId) == 1) {
               // Only a running hold in a capturing stage is cancelled; the code is then also
               // offered as a binding for the current stage.
               if(keyCode == 108 && this.holdTimer > 0.0F && (this.stage == 0 || this.stage == 1)) {
                  this.holdTimer = 0.0F;
                  switch(this.slot) {
                  case 0:
                     Engine.input.getClass();
                     if(InputManager.getState(ScreenManager.priorScreenId) == 1 && KeyBindings.assignAltBinding(this.stage, this.actionIndex, keyCode)) {
                        this.start();
                        return true;
                     }
                     break;
                  case 1:
                     Engine.input.getClass();
                     if(InputManager.getState(ScreenManager.priorScreenId) == 2 && KeyBindings.assignBinding(this.stage, this.actionIndex, keyCode)) {
                        this.start();
                        return true;
                     }
                  }
               }
            } else if(keyCode == 97 && this.holdTimer > 0.0F && (this.stage == 0 || this.stage == 1)) {
               this.holdTimer = 0.0F;
               switch(this.slot) {
               case 0:
                  Engine.input.getClass();
                  if(InputManager.getState(ScreenManager.priorScreenId) == 1 && KeyBindings.assignAltBinding(this.stage, this.actionIndex, keyCode)) {
                     this.start();
                     return true;
                  }
                  break;
               case 1:
                  Engine.input.getClass();
                  if(InputManager.getState(ScreenManager.priorScreenId) == 2 && KeyBindings.assignBinding(this.stage, this.actionIndex, keyCode)) {
                     this.start();
                     return true;
                  }
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean matchesIndices(int keyCode, int button) {
      if(this.active6) {
         // In stages other than 0 and 1, the event is still consumed but ignored.
         if(this.stage == 0 || this.stage == 1) {
            // pressing the back key starts the hold timer that ends configuration
            Engine.input.getClass();
            switch(InputManager.getState(ScreenManager.priorScreenId)) {
            case 1:
               if(keyCode == 111) {
                  this.holdTimer = 1000.0F;
                  return true;
               }
               break;
            case 2:
               Engine.input.getClass();
               if(InputManager.getSubState(ScreenManager.priorScreenId) != 1) {
                  if(keyCode == 97) {
                     this.holdTimer = 1000.0F;
                     return true;
                  }
               } else if(keyCode == 108) {
                  this.holdTimer = 1000.0F;
                  return true;
               }
            }

            // Any code that did not start a hold is offered as the binding. On success, start()
            // reruns and handles whatever stage it then finds.
            switch(this.slot) {
            case 0:
               Engine.input.getClass();
               if(InputManager.getState(ScreenManager.priorScreenId) == 1 && KeyBindings.assignAltBinding(this.stage, this.actionIndex, keyCode)) {
                  this.start();
               }
               break;
            case 1:
               Engine.input.getClass();
               if(InputManager.getState(ScreenManager.priorScreenId) == 2 && KeyBindings.assignBinding(this.stage, this.actionIndex, keyCode)) {
                  this.start();
               }
            }
         }

         return true;
      } else {
         // When inactive, the base navigation handling applies instead.
         return super.matchesIndices(keyCode, button);
      }
   }

   @Override
   public final void startAt(int stage) {
      // The own stage is set first, then the controller is sent to the screen stage matching this
      // slot.
      this.setStage(stage, true);
      switch(stage) {
      case 2:
         MenuScreen screen = this.controller;
         int nextStage;
         // A slot other than 0 or 1 leaves the controller where it is.
         switch(this.slot) {
         case 0:
            nextStage = 7;
            break;
         case 1:
            nextStage = 4;
            break;
         default:
            return;
         }

         screen.startAt(nextStage);
      }

   }

   @Override
   public final void update2(float delta) {
      super.update2(delta);
      // count the hold down and leave once it runs out
      if(this.holdTimer > 0.0F) {
         // Starting from 1000 with a delta of 16 per update, the hold ends on the 63rd update,
         // when the value first drops to 0 or below.
         this.holdTimer -= delta;
         if(this.holdTimer <= 0.0F) {
            this.holdTimer = 0.0F;
            // Cleared before startAt so the progress bar and hold checks see no running hold.
            this.startAt(2);
         }
      }

   }

   @Override
   public final void update(float delta) {
      // Drawn only while capturing; in stage 2 the prompt draws nothing, not even its items.
      if(this.active6 && this.stage >= 0 && this.stage <= 1) {
         int shade = ColorUtil.fromFloats(0.5F, 0.0F, 0.0F, 0.0F);
         Engine.renderer.drawQuadTinted(shade, 0.0F, 0.0F, (float)Engine.renderer.virtualWidth, (float)Engine.renderer.virtualWidth, true, shade);
         // Draws frame 85 of the supplied frame table as the backing panel.
         Engine.renderer.drawRegionScaled(this.frames[85], this.position.x, this.position.y + 18.0F, false, this.slot == 0?510.0F:540.0F, 240.0F);
         Engine.renderer.drawCenteredText(this.position.x, this.position.y + 198.0F, 0.65F, -1, "Press the " + (this.stage == 0?"primary":"secondary") + " " + (this.slot == 0?"key":"button"));
         Engine.renderer.drawCenteredText(this.position.x, this.position.y + 176.0F, 0.65F, -1, "to use for:");
         Engine.renderer.drawCenteredText(this.position.x, this.position.y + 138.0F, 0.65F, -1, KeyBindings.actionShortNames[this.actionIndex]);
         Engine.renderer.drawCenteredText(this.position.x, this.position.y + 120.0F, 0.45F, -1, KeyBindings.actionDescriptions[this.actionIndex]);
         // The hint line is chosen from the formatted labels by an index that InputManager bounds
         // by the array length.
         Engine.renderer.drawCenteredText(this.position.x, this.position.y + 80.0F, 0.65F, -1, this.hintTexts[InputManager.clampIndex(this.hintTexts.length)]);
         Engine.renderer.drawCenteredText(this.position.x, this.position.y + 58.0F, 0.65F, -1, "to end configuration.");
         if(this.holdTimer > 0.0F) {
            Engine.renderer.drawQuadTinted(-16777216, this.position.x - 50.0F, this.position.y + 50.0F, 100.0F, 5.0F, true, -16777216);
            // The white bar grows as the hold runs: with holdTimer at 250, its width is 100 * (1 -
            // 0.25) = 75.
            Engine.renderer.drawQuadTinted(-1, this.position.x - 50.0F, this.position.y + 50.0F, 100.0F * (1.0F - this.holdTimer / 1000.0F), 5.0F, true, -1);
         }

         super.update(delta);
      }

   }
}
