/*
 * Runs the main mode menu as a stage machine driven by update2, with update drawing the parts each
 * stage shows. Stage 0 waits for assets, stage 1 builds the mode submenus, stage 4 lets the player
 * spin a card stack, and stage 5 turns the centred card into a jump to a block of stages per mode
 * (6 to 9, 10 to 13, 14 to 17, 18 to 21, 22 to 24). Each submenu reports back through onFinished,
 * which either returns to stage 3 or reaches a final stage that builds a ScreenStack of match
 * states and jumps to it. The static fields carry the controller slot and a requested submenu
 * across visits.
 */
package app.menu2;

import a4.SessionCache;

import androidx.appcompat.widget.BuildSteps;

import app.particles.ButtonPanel;
import app.particles.Projectile;
import app.screen.LevelScene;
import app.screen.LoaderScreen;
import app.screen.LogoScreen;
import app.screen.MenuScreen;
import app.screen.SaveSelectScreen;
import app.screen.ScreenListener;
import app.screen.SettingsScreen;
import app.screen.TrainingModeScreen;
import app.screen.VersusMenuScreen;

import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import app.player.PlayerInfo;
import app.defaults.Defaults;
import app.dialogue.BattleDialogue;
import app.scene2.GameSettings;
import app.stage.core.Stage;
import app.animation2.AnimationState;
import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.data3.InputSettings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.anim.SoundEngine;
import app.actor2.CharacterActor;
import app.engine.PropertyMap;
import app.engine.TypedValue;
import app.core.listen.BaseScreen;
import app.core.listen.ScreenStack;
import app.core.listen.ScreenState;
import app.math.FadeEffect;
import app.math.Vec2;
import ai.condition.Condition;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.PlacedSprite;
import app.sprite3.Tile;
import app.sprite3.Widget;

import app.menu3.MenuDialog;
import app.menu3.OptionSelector;
import app.menu3.ResetMappingsDialog;
import app.menu3.SecretSelectScreen;
import app.menu3.SettingItem;

import java.util.ArrayList;

public final class ModeSelectScreen extends BaseScreen implements Condition, ScreenListener {
   /**
    * Final y of the chosen mode's title sprite during the stage 5 slide, indexed by the stack's
    * snapIndex minus 2, so only snap positions 2 to 6 have an entry.
    */
   public static final float[] slideOffsets = new float[]{-218.0F, -129.0F, -241.0F, -287.0F, -298.0F};
   /**
    * When non-zero at stage 1, reopens a submenu directly instead of showing the card stack; stage
    * 1 sets it back to 0 after handling cases 1 to 4.
    */
   public static int pendingMode = 0;
   /**
    * Input slot applied by startAt when a submenu opens; set to 0 by touch and key handling in
    * stages 2 and 4, and to -1 by onShow.
    */
   public static int selectedSlot = -1;
   /**
    * Width of the version string at scale 0.45, measured in stage 1, used to right-align the
    * version at x 844.
    */
   public static float titleOffset = 0.0F;
   public int[] textIds;
   public Projectile[] buttons;
   public app.menu3.ModeSelectScreen arcadeStack;
   public SeededRandom random;
   public int selectedButton;
   /**
    * Alpha and scale of the card stack, copied to arcadeStack.scale at the end of each update2; 1
    * fully shown, 0 hidden.
    */
   public float fadeAlpha;
   public ButtonPanel brushFader;
   public LogoScreen headerBanner;
   public LoaderScreen backdrop;
   /**
    * snapIndex of the stack remembered across the submenu visit and restored with resetSelection
    * in stage 1.
    */
   public int savedStackIndex;
   public LevelScene stackMenu;
   public VersusMenuScreen versusMenu;
   public TrainingModeScreen trainingMenu;
   public SaveSelectScreen storyMenu;
   public SettingsScreen survivalMenu;
   public SaveSelectScreen confirmMenu;
   public SaveSelectScreen backMenu;
   /**
    * Gates both update and update2 of backMenu; onShow and the backMenu finish clear it.
    */
   public boolean overlayVisible;

   public ModeSelectScreen() {
      this.selectedButton = 0;
      this.textIds = new int[5];
      this.overlayVisible = false;
      this.buttons = new Projectile[11];
      this.fadeAlpha = 0.0F;
      this.random = new SeededRandom();
   }

   /**
    * Stores the slot as ScreenManager.priorScreenId and routes input to that group; -1 stores -1
    * but still routes input to group 0.
    */
   public static void applyControllerSlot(int slot) {
      ScreenManager.priorScreenId = slot;
      if (slot != -1) {
         Engine.input.setGroup(slot);
      } else {
         Engine.input.setGroup(0);
      }
   }

   /**
    * Only the idle stack stage 4 opens the quit confirmation; startAt(26) then also applies
    * selectedSlot to input.
    */
   public final void requestBack() {
      if (this.stage == 4) {
         this.confirmMenu.reset();
         this.startAt(26);
      }
   }

   /**
    * Stages 2 and 4 are the only ones where the stack accepts scrolling; other stages return false
    * so the key is not consumed.
    */
   public final boolean scrollStackLeft() {
      int stage = this.stage;
      if (stage != 2 && stage != 4) {
         return false;
      }
      app.menu3.ModeSelectScreen stack = this.arcadeStack;
      // Fling speed is negative for left; clearing touchState drops any drag in progress so the
      // fling takes over.
      stack.flingVelocity = -1600.0F;
      stack.touchState = 0;
      return true;
   }

   public final boolean scrollStackRight() {
      int stage = this.stage;
      if (stage != 2 && stage != 4) {
         return false;
      }
      app.menu3.ModeSelectScreen stack = this.arcadeStack;
      stack.flingVelocity = 1600.0F;
      stack.touchState = 0;
      return true;
   }

   /**
    * Key and pad handling. Besides the stage checks, it records which group sent input in stage
    * 15, then maps codes by input mode.
    */
   @Override
   public final boolean matchesIndices(int keyCode, int button) {
      int stage = this.stage;
      if (stage != 2 && stage != 4) {
         if (stage == 15) {
            // In the versus stage, a group other than the current slot and the last recorded one
            // becomes priorStackId, so the versus menu can tell a second device joined.
            int group = Engine.input.findGroup(1);
            if (group != ScreenManager.priorScreenId && group != ScreenManager.priorStackId) {
               ScreenManager.priorStackId = group;
            }
         }
      } else {
         selectedSlot = 0;
      }

      // Mode 0 is handled by the existing comment below; modes 1 and 2 go on; any other mode
      // ignores keys.
      int inputMode = InputManager.getState(0);
      if (inputMode == 0) {
         // touch input only reacts to the system back key
         if (keyCode == 4) {
            this.requestBack();
         }
         return false;
      }
      if (inputMode != 1 && inputMode != 2) {
         return false;
      }

      // A freshly pressed button is matched by its button index alone; keyCode is only consulted
      // when nothing was just pressed.
      if (InputManager.isJustPressed(0)) {
         switch (button) {
            case 0:
               return this.scrollStackLeft();
            case 1:
               return this.scrollStackRight();
            case 8:
            case 12:
            case 15:
               return this.selectStackAndStart();
            case 9:
            case 13:
               this.requestBack();
               return false;
            default:
               return false;
         }
      }

      // Key codes 21 and 22 scroll, 66, 96 and 108 select, 67, 97, 109 and 111 go back; any other
      // key falls back to the button index, where only 0, 1 and 15 act.
      switch (keyCode) {
         case 21:
            return this.scrollStackLeft();
         case 22:
            return this.scrollStackRight();
         case 66:
         case 96:
         case 108:
            return this.selectStackAndStart();
         case 67:
         case 97:
         case 109:
         case 111:
            this.requestBack();
            return false;
         default:
            switch (button) {
               case 0:
                  return this.scrollStackLeft();
               case 1:
                  return this.scrollStackRight();
               case 15:
                  return this.selectStackAndStart();
               default:
                  return false;
            }
      }
   }

   /**
    * Picks a new animated decoration among the 11 buttons, never the one just shown; with more
    * than one button the loop always ends.
    */
   public final void pickRandomButton() {
      SeededRandom random = this.random;
      Projectile[] buttons = this.buttons;
      int newIndex;
      do {
         newIndex = random.nextInt(buttons.length);
      } while (newIndex == this.selectedButton);

      this.selectedButton = newIndex;
      AnimationState button = buttons[newIndex];
      // Restarting the chosen button from stage -1 with elapsed 0 makes it replay its full
      // animation; update2 picks again once it reaches stage 5.
      button.setStage(-1, true);
      button.elapsed = 0.0F;
   }

   /**
    * Release of a touch. Pointer 0 only; drags, slow presses and releases while the stack is still
    * moving go to the stack itself.
    */
   @Override
   public final boolean matchesRange(int pointer, float x, float y, float deltaX, float deltaY, float duration) {
      if (pointer == 0) {
         int stage = this.stage;
         if (stage != 2 && stage != 4) {
            if (stage == 15 && ScreenManager.priorScreenId != 0) {
               ScreenManager.priorStackId = 0;
            }
         } else {
            selectedSlot = 0;
            // A tap here means the stack is aligned, horizontal travel is at most 50 and the press
            // lasted at most 0.2; for example deltaX 30 and duration 0.1 on an aligned stack
            // counts as a tap.
            if (!this.arcadeStack.isAligned() || !(Math.abs(deltaX) <= 50.0F) || !(duration <= 0.2F)) {
               this.arcadeStack.matchesRange(pointer, x, y, deltaX, deltaY, duration);
               return true;
            }

            // a tap on the centre card opens it, taps on either side scroll the stack
            if (x >= 340.0F && x <= 580.0F && y > 20.0F && y <= 430.0F) {
               app.menu3.ModeSelectScreen stack = this.arcadeStack;
               stack.flashTimer = 500.0F;
               stack.touchState = 0;
               this.fadeAlpha = 1.0F;
               this.setStage(5, true);
               return true;
            }

            // A tap at x 300 flings left and one at x 600 flings right; a tap between 340 and 580
            // outside the card's y range matches none of these and returns false.
            if (x < 340.0F) {
               app.menu3.ModeSelectScreen stack = this.arcadeStack;
               stack.flingVelocity = -1600.0F;
               stack.touchState = 0;
               return true;
            }

            if (x > 580.0F) {
               app.menu3.ModeSelectScreen stack = this.arcadeStack;
               stack.flingVelocity = 1600.0F;
               stack.touchState = 0;
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public final boolean matchesSlots(int first, int second) {
      return false;
   }

   /**
    * Called by each submenu when it reaches a stage of interest. The submenu is found by identity,
    * then its stage picks where this screen goes: a confirmed choice fades out with the brush
    * fader and goes to that mode's launch stage, a cancel goes to the stage that returns to the
    * stack.
    */
   @Override
   public final void onFinished(MenuScreen screen) {
      FadeEffect fade = this.animations;
      int nextStage;
      if (screen == this.survivalMenu) {
         // The settings menu has no launch path here; only its stage 12 is acted on and leads back
         // to the stack through stage 24.
         if (this.survivalMenu.stage != 12) {
            return;
         }
         nextStage = 24;
      } else if (screen == this.storyMenu) {
         int stage = this.storyMenu.stage;
         if (stage == 2) {
            // Launch transitions share this pattern: autoFade on, a 1000 ms fade, the fader's
            // exit, then a stage that waits for the fader to go idle.
            fade.autoFade = true;
            fade.updateFade(1000.0F);
            this.brushFader.startExit();
            nextStage = 13;
         } else if (stage == 4) {
            nextStage = 12;
         } else {
            return;
         }
      } else if (screen == this.stackMenu) {
         int stage = this.stackMenu.stage;
         if (stage == 4) {
            fade.autoFade = true;
            fade.updateFade(1000.0F);
            this.brushFader.startExit();
            nextStage = 9;
         } else if (stage == 5) {
            nextStage = 8;
         } else {
            return;
         }
      } else if (screen == this.versusMenu) {
         int stage = this.versusMenu.stage;
         if (stage == 17) {
            fade.autoFade = true;
            fade.updateFade(1000.0F);
            this.brushFader.startExit();
            // The versus launch sets its stage here directly rather than through nextStage, which
            // has the same effect.
            this.setStage(17, true);
            return;
         }
         if (stage != 18) {
            return;
         }
         nextStage = 16;
      } else if (screen == this.trainingMenu) {
         int stage = this.trainingMenu.stage;
         if (stage == 7) {
            fade.autoFade = true;
            fade.updateFade(1000.0F);
            this.brushFader.startExit();
            nextStage = 21;
         } else if (stage == 8) {
            nextStage = 20;
         } else {
            return;
         }
      } else if (screen == this.confirmMenu) {
         int stage = this.confirmMenu.stage;
         // Stage 1 of the confirmation dismisses it back to the stack; stage 2 exits the app
         // through stage 27 once the fader is idle.
         if (stage == 1) {
            this.startAt(4);
            return;
         }
         if (stage != 2) {
            return;
         }
         this.brushFader.startExit();
         nextStage = 27;
      } else if (screen == this.backMenu) {
         int stage = this.backMenu.stage;
         if (stage == 1) {
            throw null;
         }
         if (stage != 2) {
            return;
         }
         // Reopens the versus menu already configured: both fighter panels show hints, the versus
         // mode is 1 (network), the network mode is 2, and the pending index is 7. It then closes
         // the overlay.
         applyControllerSlot(selectedSlot);
         this.versusMenu.reset();
         VersusMenuScreen versus = this.versusMenu;
         // The versus menu listens on the restored controller slot before it is reconfigured, so
         // the same device drives it.
         Engine.input.addListener(ScreenManager.priorScreenId, versus);
         versus.resetPanels(true);
         versus.buttonBar.scale = 1.0F;
         versus.player1Panel.hintsEnabled = true;
         versus.player2Panel.hintsEnabled = true;
         versus.modePanel.selectedIndex = 1;
         versus.networkModePanel.selectedIndex = 2;
         versus.setPendingIndex(7);
         this.setStage(15, true);
         this.overlayVisible = false;
         return;
      } else {
         return;
      }

      this.setStage(nextStage, true);
   }

   /**
    * Builds the animated decoration buttons, the card stack and the mode title list from the
    * loaded content ids. Runs before stage 1, which depends on arcadeStack existing.
    */
   @Override
   public final void onLoaded(String content, int[] ids) {
      super.onLoaded(content, ids);
      Projectile[] buttons = this.buttons;
      // Each button gets a sprite, a scale, two position values and a flag; the values are taken
      // as they stand.
      buttons[0] = new Projectile(ids[167], 1.0F, 200.0F, 72.0F, false);
      buttons[1] = new Projectile(ids[174], 1.05F, 200.0F, 0.0F, false);
      buttons[2] = new Projectile(ids[173], 1.05F, 260.0F, 110.0F, true);
      buttons[3] = new Projectile(ids[176], 1.15F, 280.0F, 115.0F, true);
      buttons[4] = new Projectile(ids[168], 1.01F, 220.0F, 24.0F, false);
      buttons[5] = new Projectile(ids[169], 1.15F, 250.0F, 36.0F, false);
      buttons[6] = new Projectile(ids[172], 1.125F, 320.0F, 110.0F, true);
      buttons[7] = new Projectile(ids[175], 1.025F, 240.0F, 44.0F, false);
      buttons[8] = new Projectile(ids[166], 1.0125F, 240.0F, 60.0F, true);
      buttons[9] = new Projectile(ids[170], 1.0125F, 240.0F, 72.0F, true);
      buttons[10] = new Projectile(ids[171], 1.0F, 300.0F, 120.0F, true);
      int star = ids[224];
      new SeededRandom();
      // The card stack starts at rest: no fling, no drag, snapIndex 0, wrapping off and disabled
      // until stage 1 resets its selection.
      app.menu3.ModeSelectScreen stackSelect = new app.menu3.ModeSelectScreen(null, ids, 0, 0);
      Tile[] items = new Tile[9];
      stackSelect.items2 = items;
      stackSelect.scrollPos = 738.0F;
      stackSelect.touchState = 0;
      stackSelect.flingVelocity = 0.0F;
      stackSelect.snapIndex = 0;
      stackSelect.lastSnapIndex = 0;
      stackSelect.descriptionIndex = 3;
      stackSelect.direction = 0.0F;
      stackSelect.offsetItems = 0.0F;
      stackSelect.lastDirection = 0.0F;
      stackSelect.textX = Engine.renderer.virtualWidth;
      stackSelect.flashTimer = 0.0F;
      stackSelect.lastDragX = 0.0F;
      stackSelect.wrapSelection = false;
      stackSelect.enabled = false;
      // Items 0 to 3 and 5 to 8 repeat the same four sprites in the same order around item 4, so
      // the mode positions 2 to 6 each have a card on both sides.
      items[0] = new Tile(ids[6]);
      items[1] = new Tile(ids[1]);
      items[2] = new Tile(ids[0]);
      items[3] = new Tile(ids[5]);
      items[4] = new Tile(ids[7]);
      items[5] = new Tile(ids[6]);
      items[6] = new Tile(ids[1]);
      items[7] = new Tile(ids[0]);
      items[8] = new Tile(ids[5]);
      stackSelect.sound = null;
      this.arcadeStack = stackSelect;
      stackSelect.activate();
      int[] textIds = this.textIds;
      // Title sprites in snapIndex order 2 to 6; update and slideOffsets index them with snapIndex
      // minus 2.
      textIds[0] = ids[27];
      textIds[1] = ids[24];
      textIds[2] = ids[26];
      textIds[3] = ids[25];
      textIds[4] = ids[23];
      // The first random button is set straight to stage 4 so it shows at once instead of
      // replaying its intro.
      this.pickRandomButton();
      buttons[this.selectedButton].setStage(4, true);
   }

   /**
    * Draws the background, the animated button, the card stack and version text, whichever submenu
    * matches the stage block, the banner, the overlay, the fader, and the backdrop while loading.
    */
   @Override
   public final void update(float delta) {
      if (this.stage >= 2) {
         Engine.renderer.drawSpriteFlipped(this.contentIds[63], 427.0F, 0.0F, 0.6671875F, false);
         int stage = this.stage;
         // The button shows in the stack stages up to 5 and in the exit stages 25 to 27, where the
         // stack stays on screen.
         if (stage <= 5 || stage == 27 || stage == 26 || stage == 25) {
            this.buttons[this.selectedButton].update(delta);
         }
      }

      switch (this.stage) {
         case 2:
         case 3:
         case 4:
         case 5:
         case 25:
         case 26:
         case 27: {
            this.arcadeStack.update(delta);
            Engine.renderer.drawText("v", 844.0F - titleOffset - 14.0F, 458.5F, 0.4F);
            Engine.renderer.drawText(ScreenManager.appVersion, 844.0F - titleOffset, 458.0F, 0.45F);
            int stage = this.stage;
            float[] offsets = slideOffsets;
            int[] textIds = this.textIds;
            // Stage 5 grows the mode title over 500 ms as the stack fades out. At progress 1 it
            // ends at x 154, size 400 by 800, full alpha, and y equal to its slideOffsets entry;
            // for snapIndex 2 that is -218, since travel is -218 - 42 and 42 is added back.
            if (stage == 5) {
               GLRenderer renderer = Engine.renderer;
               int textId = textIds[this.arcadeStack.snapIndex - 2];
               float x = 424.0F - this.getProgress(500.0F, delta) * 270.0F;
               float travel = offsets[this.arcadeStack.snapIndex - 2] + -42.0F;
               renderer.drawRegionScaledFlip(textId, x, this.getProgress(500.0F, delta) * travel + 42.0F, false,
                     this.getProgress(500.0F, delta) * 216.0F + 184.0F,
                     this.getProgress(500.0F, delta) * 432.0F + 368.0F, this.getProgress(500.0F, delta));
            } else if (stage == 3) {
               GLRenderer renderer = Engine.renderer;
               int textId = textIds[this.arcadeStack.snapIndex - 2];
               float x = 424.0F - this.getRemaining(500.0F, delta) * 270.0F;
               float travel = offsets[this.arcadeStack.snapIndex - 2] + -42.0F;
               renderer.drawRegionScaledFlip(textId, x, this.getRemaining(500.0F, delta) * travel + 42.0F, false,
                     this.getRemaining(500.0F, delta) * 216.0F + 184.0F,
                     this.getRemaining(500.0F, delta) * 432.0F + 368.0F, this.getRemaining(500.0F, delta));
            }

            int current = this.stage;
            // The quit confirmation draws over the stack only in stages 26 and 27.
            if (current != 26 && current != 27) {
               break;
            }
            this.confirmMenu.update(delta);
            break;
         }
         case 6:
         case 7:
         case 8:
         case 9:
            this.stackMenu.update(delta);
            break;
         case 10:
         case 11:
         case 12:
         case 13:
            this.storyMenu.update(delta);
            break;
         case 14:
         case 15:
         case 16:
         case 17:
            this.versusMenu.update(delta);
            break;
         case 18:
         case 19:
         case 20:
         case 21:
            this.trainingMenu.update(delta);
            break;
         case 22:
         case 23:
         case 24:
            this.survivalMenu.update(delta);
            break;
         default:
            break;
      }

      int stage = this.stage;
      if (stage >= 2 && stage <= 5 || stage == 27 || stage == 26 || stage == 25) {
         this.headerBanner.update(delta);
      }

      if (this.overlayVisible) {
         this.backMenu.update(delta);
      }

      this.brushFader.update(delta);
      // Before stage 2 the backdrop covers loading; afterwards it is no longer drawn or updated.
      if (this.stage < 2) {
         this.backdrop.update(delta);
      }
   }

   /**
    * Sets the stage and then the input routing that goes with it. The stack stages 1, 2 and 4 go
    * back to group 0 and clear priorStackId; the first stage of each mode and the confirmation use
    * selectedSlot.
    */
   @Override
   public final void startAt(int next) {
      this.setStage(next, true);
      if (next != 1 && next != 2 && next != 4) {
         if (next == 6 || next == 10 || next == 14 || next == 18 || next == 22 || next == 26) {
            applyControllerSlot(selectedSlot);
         }
      } else {
         applyControllerSlot(-1);
         ScreenManager.priorStackId = -1;
      }
   }

   @Override
   public final void update2(float delta) {
      super.update2(delta);
      if (!this.overlayVisible && this.stage == 15) {
         VersusMenuScreen versus = this.versusMenu;
         int versusStage = versus.stage;
         if ((versusStage < 7 || versusStage > 15) && versusStage != 19) {
            int queued = versus.pendingIndex;
         }
      }

      Projectile[] buttons = this.buttons;
      // The decorations only animate while the screen is active and the stack is in view; reaching
      // stage 5 chains to a new random button.
      if (this.active && this.stage <= 5) {
         buttons[this.selectedButton].update2(delta);
         if (buttons[this.selectedButton].stage == 5) {
            this.pickRandomButton();
         }
      }

      this.brushFader.update2(delta);
      this.headerBanner.update2(delta);
      if (this.stage < 2) {
         this.backdrop.update2(delta);
      }

      FadeEffect fade = this.animations;
      if (InputSettings.attractMode) {
         int stage = this.stage;
         if (stage >= 4 && stage <= 24) {
            // leave the menu after a minute without input
            if ((System.nanoTime() - InputManager.lastInput) * 1e-06F >= 60000.0F) {
               fade.autoFade = true;
               fade.updateFade(750.0F);
               this.brushFader.startExit();
               this.setStage(25, true);
            }
         }
      }

      boolean[] unlocked = InputSettings.TECH_POPUP_FLAGS;
      stages:
      switch (this.stage) {
         case 0:
            // Waits until the renderer has icons, the fader has loaded and the banner has left
            // stage -1, so stage 1 can build menus from loaded content.
            if (Engine.renderer.isReady() && Engine.renderer.iconIds != null && this.brushFader.isActive() && this.headerBanner.stage > -1) {
               this.backdrop.advance();
               this.begin(true);
            }
            break;
         case 1:
            if (this.backdrop.stage == 3) {
               // Measured here because the renderer is only known to be ready from this stage on.
               titleOffset = Engine.renderer.measureMaxLineWidth(ScreenManager.appVersion, 0.45F);
               int[] ids = this.contentIds;
               LevelScene menu = new LevelScene(ids, true, this);
               ArrayList pages = menu.items;
               menu.target = new byte[]{30, 45, 60, 90, -1};
               // The stack-size page. resetKind counts how many of the first 8 TECH_POPUP_FLAGS
               // are set.
               ResetMappingsDialog sizeSelect = new ResetMappingsDialog(menu, ids, 427, 155, 0, 2);
               ArrayList options = sizeSelect.items;
               for (int i = 0; i < 8; i++) {
                  if (unlocked[i]) {
                     sizeSelect.resetKind++;
                  }
               }

               // Each size option gets ids[9] once enough flags are set and ids[10] otherwise: at
               // least 2 for SMALL, 6 for MEDIUM, 8 for LARGE. With 5 set, only SMALL gets ids[9].
               options.add(new Widget(ids[sizeSelect.resetKind >= 2 ? 9 : 10], ids[10], -280.0F, 0,
                     new Label("SMALL", 20.0F, 0.65F), new PlacedSprite(ids[2], 0.0F, 55.0F, 0.75F)));
               options.add(new Widget(ids[sizeSelect.resetKind >= 6 ? 9 : 10], ids[10], 0.0F, 1,
                     new Label("MEDIUM", 20.0F, 0.65F), new PlacedSprite(ids[3], 0.0F, 55.0F, 0.75F)));
               options.add(new Widget(ids[sizeSelect.resetKind >= 8 ? 9 : 10], ids[10], 280.0F, 2,
                     new Label("LARGE", 20.0F, 0.65F), new PlacedSprite(ids[4], 0.0F, 55.0F, 0.75F)));
               sizeSelect.focus = new BorderedSprite(sizeSelect, new Vec2(1.0F, 1.0F), 5, new Vec2(0.5F, 3.5F), (Widget) options.get(0));
               pages.add(sizeSelect);
               pages.add(new OptionSelector(menu, ids, 325));
               pages.add(new SettingItem(menu, ids, 4));
               pages.add(new SettingItem(menu, ids, 3));
               pages.add(new SecretSelectScreen(menu, ids));
               // The page at index 5 is the fighter select; it is handed the menu's button bar
               // with every button disabled.
               SecretSelectScreen playerSelect = (SecretSelectScreen) pages.get(5);
               menu.player = playerSelect;
               (playerSelect.panel = menu.buttonBar).setEnabled(false, false, false, false);
               menu.labels = new String[]{"select stack size", "select match options", "select fighter", "", "", ""};
               menu.ticker = new String[]{"   choose how many encounters will make up your arcade mode stack   ",
                     "   choose difficulty, how many rounds must be won to win a match, and how much time is on the clock   ",
                     "   ", "   ", "   ", "   "};
               menu.iconIndex = ids[58];
               menu.drawX = 730;
               menu.drawY = 421;
               menu.frameIcons = new int[]{ids[68], ids[69], ids[70]};
               menu.backgroundId = ids[27];
               menu.rowY = -218;
               menu.subMenu = new BorderedSprite(menu, new Vec2(2.0F, 2.0F), 4, new Vec2(6.0F, 3.0F), null);
               this.stackMenu = menu;
               this.versusMenu = new VersusMenuScreen(this.contentIds, this);
               this.trainingMenu = new TrainingModeScreen(this.contentIds, this);
               this.storyMenu = new SaveSelectScreen(this.contentIds, this, 2);
               this.survivalMenu = new SettingsScreen(this.contentIds, this);
               int[] dialogIds = this.contentIds;
               SaveSelectScreen confirm = new SaveSelectScreen(dialogIds, 1, this);
               ArrayList bindings = confirm.enabledButtons;
               ArrayList confirmPages = confirm.items;
               // The quit dialog; YES carries value 1 and NO value 0, and focus starts on NO so a
               // stray confirm does not quit.
               MenuDialog dialog = new MenuDialog(confirm, dialogIds, 427, 125, 0, 2, 1);
               ArrayList choices = dialog.items;
               choices.add(new Widget(dialogIds[11], dialogIds[12], -98.0F, 30.0F, 154.0F, 61.0F, 1, new Label("YES", 23.0F, 0.5F)));
               choices.add(new Widget(dialogIds[11], dialogIds[12], 98.0F, 30.0F, 154.0F, 61.0F, 0, new Label("NO", 23.0F, 0.5F)));
               dialog.focus = new BorderedSprite(dialog, new Vec2(1.0F, 2.0F), 4, new Vec2(0.0F, 3.0F), (Widget) choices.get(1));
               confirmPages.add(dialog);
               // Every input group is allowed to answer the dialog, whichever device opened it.
               bindings.clear();
               bindings.addAll(Engine.input.getGroup(0));
               bindings.addAll(Engine.input.getGroup(1));
               bindings.addAll(Engine.input.getGroup(2));
               bindings.addAll(Engine.input.getGroup(3));
               this.confirmMenu = confirm;
               this.backMenu = new SaveSelectScreen(this.contentIds, this, 0);
               fade.autoFade = false;
               fade.startFade(500.0F);
               SoundEngine.setTrackVolume(0.4F);
               SoundEngine.switchTrack(this.contentIds[236]);
               // The stack's items are reset and it returns to the card that was centred before
               // the submenu opened.
               this.arcadeStack.resetItemStates();
               this.arcadeStack.resetSelection(this.savedStackIndex);
               // Case 0 takes the normal path to the stack. Cases 1 to 4 skip it: they centre the
               // matching card, hide the stack with fadeAlpha 0, park the banner at y 524 and
               // enter a submenu's running stage directly.
               switch (pendingMode) {
                  case 0:
                     this.fadeAlpha = 1.0F;
                     this.begin(true);
                     break;
                  case 1: {
                     this.arcadeStack.resetSelection(5);
                     // savedStackIndex follows the card centred here, so closing the submenu
                     // returns to that card.
                     this.savedStackIndex = this.arcadeStack.snapIndex;
                     this.fadeAlpha = 0.0F;
                     this.headerBanner.center.y = 524.0F;
                     this.trainingMenu.reset();
                     // Attaching the listener on priorScreenId lets the device that last used the
                     // menu drive the reopened submenu.
                     Engine.input.addListener(ScreenManager.priorScreenId, this.trainingMenu);
                     TrainingModeScreen training = this.trainingMenu;
                     ((MenuDialog) training.trainingTypeMenu).selectedIndex = 0;
                     training.setPendingIndex(1);
                     this.setStage(19, true);
                     pendingMode = 0;
                     break;
                  }
                  case 2: {
                     this.arcadeStack.resetSelection(6);
                     this.savedStackIndex = this.arcadeStack.snapIndex;
                     this.fadeAlpha = 0.0F;
                     this.headerBanner.center.y = 524.0F;
                     SettingsScreen settings = this.survivalMenu;
                     settings.reset();
                     Engine.input.addListener(ScreenManager.priorScreenId, settings);
                     // Cases 2 and 3 open the same menu on tab 4 or tab 3 respectively.
                     settings.mainPanel.tabIndex = 4;
                     settings.resolveTransition(4);
                     this.setStage(23, true);
                     pendingMode = 0;
                     break;
                  }
                  case 3: {
                     this.arcadeStack.resetSelection(6);
                     this.savedStackIndex = this.arcadeStack.snapIndex;
                     this.fadeAlpha = 0.0F;
                     this.headerBanner.center.y = 524.0F;
                     SettingsScreen settings = this.survivalMenu;
                     settings.reset();
                     Engine.input.addListener(ScreenManager.priorScreenId, settings);
                     settings.mainPanel.tabIndex = 3;
                     settings.resolveTransition(3);
                     this.setStage(23, true);
                     pendingMode = 0;
                     break;
                  }
                  case 4:
                     this.arcadeStack.resetSelection(4);
                     this.savedStackIndex = this.arcadeStack.snapIndex;
                     this.fadeAlpha = 0.0F;
                     this.headerBanner.center.y = 524.0F;
                     // The versus menu restores its own previous session before its running stage
                     // 15 starts.
                     this.versusMenu.restoreSession();
                     this.setStage(15, true);
                     pendingMode = 0;
                     break;
                  default:
                     break;
               }

               ButtonPanel fader = this.brushFader;
               // The fader restarts its timer and moves to stage 1; stage 2 waits for it to reach
               // stage 4.
               fader.selector.reset();
               fader.setStage(1, true);
            }
            break;
         case 2:
            if (this.brushFader.stage == 4) {
               this.startAt(4);
            }
            break;
         case 3:
            // Over 500 ms the banner eases from y 524 to 435 while the stack fades in; at the end
            // fadeAlpha is forced to 1 in case the last step fell short.
            this.headerBanner.center.y = this.easeInOutSine(524.0F, 435.0F, 500.0F);
            this.fadeAlpha = this.getProgress(500.0F, 0.0F);
            if (this.hasElapsed(500.0F)) {
               this.fadeAlpha = 1.0F;
               this.startAt(4);
            }
            break;
         case 5: {
            // The centred card is remembered now so returning from the chosen mode restores it.
            this.savedStackIndex = this.arcadeStack.snapIndex;
            this.headerBanner.center.y = this.easeOutInSine(524.0F, 435.0F, 500.0F);
            Projectile button = buttons[this.selectedButton];
            int buttonStage = button.stage;
            // Only a button in stage 1 or 2 is sent to stage 3 with 500 ms; one already in stage 3
            // is left alone.
            if (buttonStage >= 1 && buttonStage <= 3 && buttonStage != 3) {
               button.duration = 500.0F;
               button.setStage(3, true);
            }

            this.fadeAlpha = this.getRemaining(500.0F, 0.0F);
            if (this.hasElapsed(500.0F)) {
               // Snap positions 2 to 6 open the arcade, story, versus, training and settings
               // blocks in that order; any other position goes back to the stack.
               switch (this.arcadeStack.snapIndex) {
                  case 2:
                     this.startAt(6);
                     break;
                  case 3:
                     this.startAt(10);
                     break;
                  case 4:
                     this.startAt(14);
                     break;
                  case 5:
                     this.startAt(18);
                     break;
                  case 6:
                     this.startAt(22);
                     break;
                  default:
                     this.startAt(4);
                     break;
               }
            }
            break;
         }
         // The first stage of each mode block resets its submenu and resumes its transition once;
         // the next stage only forwards update2.
         case 6:
            this.stackMenu.reset();
            this.stackMenu.resumeTransition();
            this.begin(true);
            break;
         case 7:
            this.stackMenu.update2(delta);
            break;
         case 8:
            // The return stages put the stack's text off screen to the right at the virtual width,
            // so it slides back in during stage 3.
            this.arcadeStack.textX = Engine.renderer.virtualWidth;
            this.setStage(3, true);
            break;
         case 9:
            // Builds the arcade ladder once the fader is idle. The menu's results give stack size,
            // fighter, difficulty and rounds; opponents are drawn at random, without repeats, from
            // the unlocked first 8, skipping the player.
            if (this.brushFader.isIdle()) {
               PropertyMap results = this.stackMenu.pointerTracker;
               SeededRandom defaults = Defaults.defaultConfig;
               ScreenStack stack = new ScreenStack();
               ArrayList states = stack.items;
               stack.previousIndex = 2;
               int stackSize = results.getInt("STACK_SIZE", 0);
               int player = results.getInt("PLAYER_CHARACTER", 0);
               int difficulty = results.getInt("DIFFICULTY", 0);
               int roundCount = results.getInt("ROUND_COUNT", 0);
               byte roundTime = results.getByte("ROUND_TIME");
               ArrayList<Integer> available = new ArrayList<>();
               ArrayList<Integer> opponents = new ArrayList<>();
               ArrayList<Integer> stages = new ArrayList<>();
               for (int i = 0; i < 8; i++) {
                  if (unlocked[i]) {
                     available.add(i);
                  }
               }

               int unlockedCount = available.size();
               int picked = 0;
               int doubledSize;
               SeededRandom rng;
               while (true) {
                  doubledSize = stackSize * 2;
                  // Example: stackSize 1 with 8 unlocked gives doubledSize 2 and limit min(5, 7) =
                  // 5 random opponents. Two fixed entries follow, 7 in all, which matches
                  // STACK_SIZE min(2 + 5, 8 + 1) = 7.
                  int limit = Math.min(doubledSize + 3, unlockedCount - 1);
                  rng = Defaults.defaultConfig;
                  if (picked >= limit || available.size() == 0) {
                     break;
                  }

                  Integer opponent;
                  for (opponent = player; opponent.intValue() == player; opponent = available.get(rng.nextInt(available.size()))) {
                  }

                  // Stage.mapSlot gives each opponent's stage; the fixed last opponent 9 uses
                  // stage 10 instead.
                  Integer opponentStage = Stage.mapSlot(opponent);
                  opponents.add(opponent);
                  stages.add(opponentStage);
                  available.remove(opponent);
                  picked++;
               }

               // the player's rival and the final boss close the stack
               int rival = player + 10;
               opponents.add(rival);
               stages.add(Stage.mapSlot(rival));
               opponents.add(9);
               stages.add(10);
               // Each opponent adds two states: a ladder screen (level 6) holding the whole list
               // and its POSITION, then the match (level 3).
               for (int i = 0; i < opponents.size(); i++) {
                  ScreenState ladder = new ScreenState();
                  ladder.level = 6;
                  // POSITION is i - 1, so the first ladder screen stores -1.
                  ladder.state.putInt(i - 1, "POSITION");
                  ladder.state.putInt(Math.min(doubledSize + 5, unlockedCount + 1), "STACK_SIZE");
                  ladder.state.putInt(player, "PLAYER_CHARACTER");
                  for (int j = 0; j < opponents.size(); j++) {
                     PropertyMap ladderProperties = ladder.state;
                     String characterKey = BuildSteps.entryKey(j, "CHARACTER_");
                     ladderProperties.putInt(opponents.get(j), characterKey);
                     PropertyMap stageProperties = ladder.state;
                     String stageKey = BuildSteps.entryKey(j, "STAGE_");
                     stageProperties.putInt(stages.get(j), stageKey);
                  }

                  states.add(ladder);
                  ScreenState match = new ScreenState();
                  match.level = 3;
                  match.state.putByte("LOADER_MODE", (byte) 2);
                  match.state.putInt(player, "CHARACTER_0");
                  match.state.putInt(opponents.get(i), "CHARACTER_1");
                  match.state.putByte("CONTROLMODE_0", (byte) 0);
                  match.state.putByte("CONTROLMODE_1", (byte) 1);
                  match.state.putInt(difficulty, "DIFFICULTY_0");
                  match.state.putInt(difficulty, "DIFFICULTY_1");
                  match.state.putByte("ROUND_TIME", roundTime);
                  match.state.putInt(roundCount, "ROUND_COUNT");
                  match.state.putInt(stages.get(i), "STAGE");
                  // Every match gets its own seed from the shared default generator, drawn in
                  // ladder order.
                  match.state.putSeed(rng.nextLong());
                  match.state.putInt(0, "DISPLAY_MODE");
                  match.state.putInt(0, "GAMEOVER");
                  states.add(match);
               }

               ((ScreenState) states.get(states.size() - 1)).level = 13;
               SessionCache.entries.clear();
               // The built stack replaces slot 1 and play starts at its first state.
               Engine.screenManager.stacks.set(1, stack);
               Engine.screenManager.jumpTo(1, 0);
            }
            break;
         case 10:
            this.storyMenu.reset();
            this.storyMenu.resumeTransition();
            this.begin(true);
            break;
         case 11:
            this.storyMenu.update2(delta);
            break;
         case 12:
            this.arcadeStack.textX = Engine.renderer.virtualWidth;
            this.setStage(3, true);
            break;
         case 13:
            // The story launch waits for the fader and a further 1500 ms in this stage before
            // loading.
            if (this.brushFader.isIdle() && this.hasElapsed(1500.0F)) {
               int saveFile = this.storyMenu.pointerTracker.getInt("SAVE_FILE", 0);
               int chapter = this.storyMenu.pointerTracker.getInt("STORY_CHAPTER", 0);
               SeededRandom settings = GameSettings.random;
               InputSettings.presetIndex = saveFile;
               ScreenManager screens = Engine.screenManager;
               int scene;
               // Chapters 1 to 9 map to their first scene in stack 0, for example chapter 3 to
               // scene 20; any other chapter starts stack 0 at scene 0.
               switch (chapter) {
                  case 1:
                     scene = 2;
                     break;
                  case 2:
                     scene = 10;
                     break;
                  case 3:
                     scene = 20;
                     break;
                  case 4:
                     scene = 27;
                     break;
                  case 5:
                     scene = 37;
                     break;
                  case 6:
                     scene = 46;
                     break;
                  case 7:
                     scene = 55;
                     break;
                  case 8:
                     scene = 65;
                     break;
                  case 9:
                     scene = 75;
                     break;
                  default:
                     screens.jumpTo(0, 0);
                     break stages;
               }

               screens.jumpTo(0, scene);
            }
            break;
         case 14:
            this.versusMenu.reset();
            this.versusMenu.resumeTransition();
            this.begin(true);
            break;
         case 15:
            this.versusMenu.update2(delta);
            break;
         case 16:
            this.arcadeStack.textX = Engine.renderer.virtualWidth;
            this.setStage(3, true);
            break;
         case 17:
            // Builds the versus match once the fader is idle, using the versus menu's results map
            // directly as the match state.
            if (this.brushFader.isIdle()) {
               PropertyMap results = this.versusMenu.pointerTracker;
               SeededRandom defaults = Defaults.defaultConfig;
               ScreenStack stack = new ScreenStack();
               ArrayList states = stack.items;
               stack.previousIndex = 2;
               int character = results.getInt("CHARACTER_0", 0);
               int versusMode = results.getInt("VERSUS_MODE", 0);
               // The PlayerInfo holding the versus settings is created only the first time; later
               // launches reuse it and only update the characters and stage below.
               if (ScreenManager.analytics == null) {
                  int networkMode = results.getInt("NETWORK_MODE", 0);
                  int clientMode = results.getInt("CLIENT_MODE", 0);
                  int roundTimeId = results.getInt("ROUND_TIME_ID", 0);
                  int roundCount = results.getInt("ROUND_COUNT", 0);
                  int difficulty = results.getInt("DIFFICULTY_0", 0);
                  String opponentName = versusMode == 0 ? "CPU" : "PLAYER 2";
                  PlayerInfo created = new PlayerInfo();
                  created.health = versusMode;
                  created.posX = networkMode;
                  created.posY = clientMode;
                  created.sizeW = roundTimeId;
                  created.sizeH = roundCount;
                  created.targetIndex = difficulty;
                  created.firstName = PlayerInfo.sanitizeName("PLAYER 1", "local player");
                  created.secondName = PlayerInfo.sanitizeName(opponentName, "remote player");
                  BattleDialogue.rng = new SeededRandom();
                  BattleDialogue.pendingLine = -1;
                  BattleDialogue.lastChoice = -1;
                  BattleDialogue.lastTarget = -1;
                  ScreenManager.analytics = created;
               }

               PlayerInfo info = ScreenManager.analytics;
               info.score = character;
               info.lives = results.getInt("CHARACTER_1", 0);
               ScreenManager.analytics.level = results.getInt("STAGE", 0);
               ScreenState match = new ScreenState();
               results.putInt(-1, "GAMEOVER");
               // Multiplayer uses level 9; a local match uses level 3 with a fresh seed and
               // display mode 0.
               if (results.getBoolean("IS_MULTIPLAYER", false)) {
                  match.level = 9;
               } else {
                  match.level = 3;
                  results.putSeed(Defaults.defaultConfig.nextLong());
                  results.putInt(0, "DISPLAY_MODE");
               }

               match.state = results;
               states.add(match);
               SessionCache.entries.clear();
               // The result screen (level 16) shares the same results map as the match, plus a
               // HUE_SHIFT taken from the player's character.
               ScreenState result = new ScreenState();
               result.level = 16;
               result.state = results;
               results.putInt(-1, "GAMEOVER");
               PropertyMap resultProperties = result.state;
               short hueShift = CharacterActor.OFFSETS_B[character];
               TypedValue value = new TypedValue(hueShift);
               resultProperties.entries.put("HUE_SHIFT", value);
               states.add(result);
               Engine.screenManager.stacks.set(1, stack);
               Engine.screenManager.jumpTo(1, 0);
            }
            break;
         case 18:
            this.trainingMenu.reset();
            this.trainingMenu.resumeTransition();
            this.begin(true);
            break;
         case 19:
            this.trainingMenu.update2(delta);
            break;
         case 20:
            this.arcadeStack.textX = Engine.renderer.virtualWidth;
            this.setStage(3, true);
            break;
         case 21:
            if (this.brushFader.isIdle()) {
               PropertyMap results = this.trainingMenu.pointerTracker;
               SeededRandom defaults = Defaults.defaultConfig;
               ScreenStack stack = new ScreenStack();
               stack.previousIndex = 2;
               ScreenState training = new ScreenState();
               // Training type 0 uses level 5 and type 1 level 4; other values keep the
               // ScreenState's default level.
               int trainingType = results.getInt("TRAINING_TYPE", 0);
               if (trainingType == 0) {
                  training.level = 5;
               } else if (trainingType == 1) {
                  training.level = 4;
               }

               training.state = results;
               results.putInt(-1, "GAMEOVER");
               // The training state reuses the menu's results, with ROUND_TIME set to -1 and a
               // fresh seed.
               training.state.putInt(-1, "ROUND_TIME");
               training.state.putSeed(Defaults.defaultConfig.nextLong());
               training.state.putInt(0, "DISPLAY_MODE");
               stack.items.add(training);
               Engine.screenManager.stacks.set(1, stack);
               Engine.screenManager.jumpTo(1, 0);
            }
            break;
         case 22:
            this.survivalMenu.reset();
            this.survivalMenu.resumeTransition();
            this.begin(true);
            break;
         case 23:
            this.survivalMenu.update2(delta);
            break;
         case 24:
            this.arcadeStack.textX = Engine.renderer.virtualWidth;
            this.setStage(3, true);
            break;
         case 25:
            // The idle timeout returns to screen 14 once the fader is idle, after restoring input
            // to group 0.
            if (this.brushFader.isIdle()) {
               applyControllerSlot(-1);
               ScreenManager.priorStackId = -1;
               Engine.screenManager.switchTo(14);
            }
            break;
         case 26:
            this.confirmMenu.update2(delta);
            break;
         case 27:
            this.confirmMenu.update2(delta);
            // Once the fader has finished, the app's activities are closed and the process exits.
            if (this.brushFader.isIdle()) {
               Engine.activity.finishAffinity();
               System.exit(0);
               this.begin(true);
            }
            break;
         default:
            break;
      }

      if (this.overlayVisible) {
         this.backMenu.update2(delta);
      }

      // arcadeStack is null until onLoaded runs, so early frames skip it; its scale follows
      // fadeAlpha each frame.
      app.menu3.ModeSelectScreen stack = this.arcadeStack;
      if (stack != null) {
         stack.scale = this.fadeAlpha;
         stack.update2(delta);
      }
   }

   @Override
   public final void onEnter(ScreenStack stack, PropertyMap properties) {
   }

   /**
    * Forwards pointer 0 drag moves to the stack in stages 2 and 4; in stage 15 a touch marks group
    * 0 as the second device when the menu is driven by another slot.
    */
   @Override
   public final boolean matchesArea(int pointer, float x, float y, float deltaX, float deltaY, float duration) {
      if (pointer == 0) {
         int stage = this.stage;
         if (stage == 2 || stage == 4) {
            selectedSlot = 0;
            this.arcadeStack.matchesArea(pointer, x, y, deltaX, deltaY, duration);
            return true;
         }

         if (stage == 15 && ScreenManager.priorScreenId != 0) {
            ScreenManager.priorStackId = 0;
         }
      }

      return false;
   }

   @Override
   public final boolean matchesPoint(int pointer, float x, float y) {
      if (pointer == 0) {
         int stage = this.stage;
         if (stage == 2 || stage == 4) {
            selectedSlot = 0;
            this.arcadeStack.matchesPoint(pointer, x, y);
            return true;
         }

         if (stage == 15 && ScreenManager.priorScreenId != 0) {
            ScreenManager.priorStackId = 0;
         }
      }

      return false;
   }

   /**
    * Creates the backdrop, brush fader and banner before super.onShow, so stage 0 has objects to
    * check, and resets the static input routing for a fresh visit.
    */
   @Override
   public final void onShow() {
      this.backdrop = new LoaderScreen();
      ButtonPanel faderScreen = new ButtonPanel();
      // The fader's timer is created before its content loads, so it exists when stage 1 resets
      // it.
      faderScreen.selector = new LoopTimer(41.666664F, 15, false);
      Engine.loader.load("BrushFader Content", "Interface/BrushFader/BrushFader.cbin", faderScreen, (short) 0, false);
      this.brushFader = faderScreen;
      this.headerBanner = new LogoScreen(156.0F, 435.0F, 0.36F, 1.0F);
      ScreenManager.priorScreenId = 0;
      ScreenManager.priorStackId = -1;
      selectedSlot = -1;
      super.onShow();
      Engine.input.addListener(0, this);
      Engine.input.addListener(1, this);
      Engine.input.addListener(2, this);
      Engine.input.addListener(3, this);
      this.overlayVisible = false;
   }

   /**
    * Select from keys or pad: in stage 4 only, it flashes the centre card and shows the stack as a
    * centre tap does, but calls begin instead of setting stage 5.
    */
   public final boolean selectStackAndStart() {
      if (this.stage == 4) {
         app.menu3.ModeSelectScreen stack = this.arcadeStack;
         stack.flashTimer = 500.0F;
         stack.touchState = 0;
         this.fadeAlpha = 1.0F;
         this.begin(true);
         return true;
      }
      return false;
   }
}
