/*
 * Implements two menu flows chosen by constructor: the three-argument form gives mode 0, the
 * seven-argument form mode 1. Mode 0 walks a setup sequence of a count menu, three option menus
 * and a character selector, scaling each group with the fader and, at stage 4, writing the chosen
 * values into pointerTracker before releasing. Mode 1 drives a key-mapping screen, binding four
 * actions on entry and, on leaving, publishing a mode number to ModeSelectScreen and unbinding
 * them.
 */
package app.screen;

import app.data3.ScreenManager;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.math.FadeEffect;
import app.menu2.ModeSelectScreen;
import app.menu3.KeyMappingScreen;
import app.menu3.LevelEndMenu;
import app.menu3.NavigableMenu;
import app.menu3.SecretSelectScreen;
import app.results.UpdateChoiceScreen;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class LevelScene extends MenuScreen {
   /**
    * Mode 0 reads it as a byte table indexed by the fourth option menu, mode 1's onCancel as an
    * UpdateChoiceScreen; player is likewise a SecretSelectScreen in mode 0 and a KeyMappingScreen
    * in mode 1.
    */
   public Object target;
   public NavigableMenu player;
   public final int mode;

   public LevelScene(int[] layout, boolean modal, boolean animated, int x, int y, int width, ScreenListener context) {
      super(layout, modal, animated, x, y, width, context);
      this.mode = 1;
   }

   public LevelScene(int[] layout, boolean modal, ScreenListener context) {
      super(layout, modal, context);
      this.mode = 0;
   }

   public void start() {
      switch(this.mode) {
      case 0:
         // At stage 2 the superclass start is skipped for step 3, which disables the bar;
         // otherwise a pending index 4 also rewinds after the superclass start.
         if (this.stage == 2) {
            this.startAt(3);
         } else {
            super.start();
            if (this.pendingIndex == 4) {
               this.rewind();
            }
         }
         break;
      default:
         super.start();
      }

   }

   /**
    * Index 5 lets update2 stage 0 scale the bar with the fader at its stage 3.
    */
   public final void activateItem() {
      switch(this.mode) {
      case 0:
         this.setPendingIndex(5);
         this.rewind();
      default:
      }
   }

   public void onShow() {
      switch(this.mode) {
      case 0:
         if (this.stage == 2) {
            ((SecretSelectScreen)this.player).selectFocused();
         }
         break;
      default:
      }
   }

   public final void update2(float delta) {
      int currentMode = this.mode;
      super.update2(delta);
      int currentPhase = this.stage;
      switch(currentMode) {
      case 0:
         LevelEndMenu bar = this.buttonBar;
         SecretSelectScreen selector = (SecretSelectScreen)this.player;
         ArrayList menus = this.items;
         FadeEffect fade = this.fader;
         NavigableMenu menu;
         switch(currentPhase) {
         case -1:
            Engine.input.addListener(ScreenManager.priorScreenId, this);
            break;
         case 0:
            if (this.previousIndex < 0 && fade.stage == 1 || this.pendingIndex == 5 && fade.stage == 3) {
               bar.scale = fade.getDefaultProgress(0.0F);
            }

            menu = (NavigableMenu)menus.get(1);
            menu.scale = fade.getDefaultProgress(0.0F);
            return;
         case 1:
            ((NavigableMenu)menus.get(2)).scale = fade.getDefaultProgress(0.0F);
            ((NavigableMenu)menus.get(3)).scale = fade.getDefaultProgress(0.0F);
            ((NavigableMenu)menus.get(4)).scale = fade.getDefaultProgress(0.0F);
            // The whole screen also scales, 0.025 above the fade progress, when index 2 is pending
            // or index 1 follows 2; a progress of 1 gives 1.025.
            if (this.pendingIndex == 2 || this.pendingIndex == 1 && this.previousIndex == 2) {
               this.scale = fade.getDefaultProgress(0.0F) + 0.025F;
            }
            return;
         case 2:
            menu = (NavigableMenu)menus.get(5);
            menu.scale = fade.getDefaultProgress(0.0F);
            return;
         case 3:
            // The bar scales only once the fade has left stage 1 and a pending index above 3 is
            // queued.
            if (fade.stage != 1 && this.pendingIndex > 3) {
               bar.scale = fade.getDefaultProgress(0.0F);
            }

            ((NavigableMenu)menus.get(5)).scale = fade.getDefaultProgress(0.0F);
            // The stage waits while the selector is revealing or index 4 is pending; otherwise the
            // break reaches start(), which at stage 3 calls the superclass start.
            if (selector.isRevealing() || this.pendingIndex == 4) {
               return;
            }
            break;
         case 4:
            // stores the chosen match settings before closing
            PropertyMap settings = this.pointerTracker;
            settings.putInt(((NavigableMenu)menus.get(1)).getSelectedIndex(), "STACK_SIZE");
            settings.putInt(selector.getSelectedIndex(), "PLAYER_CHARACTER");
            settings.putInt(((NavigableMenu)menus.get(2)).getSelectedIndex(), "DIFFICULTY");
            // ROUND_TIME stores a byte looked up in target rather than the index, so target needs
            // an entry at that index; putByte takes the key first, unlike putInt.
            int timeIndex = ((NavigableMenu)menus.get(4)).getSelectedIndex();
            settings.putByte("ROUND_TIME", ((byte[])this.target)[timeIndex]);
            settings.putInt(((NavigableMenu)menus.get(3)).getSelectedIndex(), "ROUND_COUNT");
         // Stage 4 falls through here, so storing settings is always followed by release.
         case 5:
            this.release();
            return;
         default:
            return;
         }

         this.start();
         return;
      default:
         // Mode 1 sets up on its first update: it registers input groups 0 to 3, preselects
         // key-mapping entry 1 and enters step 0.
         if (currentPhase == -1) {
            Engine.input.addListener(0, this);
            Engine.input.addListener(1, this);
            Engine.input.addListener(2, this);
            Engine.input.addListener(3, this);
            ((KeyMappingScreen)this.player).selectedIndex = 1;
            this.startAt(0);
         }
      }

   }

   public void reset() {
      ArrayList buttons;
      switch(this.mode) {
      case 0:
         super.reset();
         buttons = this.enabledButtons;
         buttons.clear();
         // Enabled buttons are rebuilt from the prior screen's input group, the same group update2
         // registers at stage -1.
         buttons.addAll(Engine.input.getGroup(ScreenManager.priorScreenId));
         NavigableMenu menu;
         for(Iterator iterator = this.items.iterator(); iterator.hasNext(); menu.clearSelection()) {
            menu = (NavigableMenu)iterator.next();
         }

         this.buttonBar.setEnabled(false, false, false, false);
         break;
      default:
         super.reset();
      }

   }

   public boolean onCancel() {
      boolean handled;
      switch(this.mode) {
      case 1:
         // Cancel is handled only at stage 0 while target is at its stage 2, and step 1 then
         // publishes the mode and releases.
         if (this.stage == 0 && ((UpdateChoiceScreen)this.target).stage == 2) {
            handled = true;
            this.startAt(1);
         } else {
            handled = false;
         }
         return handled;
      default:
         return super.onCancel();
      }
   }

   private void clearState() {
   }

   public final void startAt(int step) {
      ArrayList menus;
      KeyMappingScreen keyMapping;
      SecretSelectScreen selector;
      LevelEndMenu bar;
      switch(this.mode) {
      case 0:
         super.startAt(step);
         menus = this.items;
         bar = this.buttonBar;
         switch(step) {
         case 0:
            ((NavigableMenu)menus.get(1)).activate();
            // Step 0 leaves the second bar flag off; step 1 enables all four and opens the first
            // option menu; step 2 switches the bar to mode 1 for the selector.
            bar.setEnabled(true, false, true, true);
            bar.activate();
            return;
         case 1:
            ((NavigableMenu)menus.get(2)).activate();
            ((NavigableMenu)menus.get(3)).activate();
            ((NavigableMenu)menus.get(4)).activate();
            bar.setEnabled(true, true, true, true);
            bar.activate();
            this.openItem((NavigableMenu)menus.get(2));
            return;
         case 2:
            selector = (SecretSelectScreen)this.player;
            selector.setMode(0);
            selector.activate();
            bar.setMode(1);
            return;
         case 3:
         case 4:
            bar.setEnabled(false, false, false, false);
            return;
         default:
            return;
         }
      default:
         super.startAt(step);
         keyMapping = (KeyMappingScreen)this.player;
         // With entry 0 selected the published mode is 2 when InputManager.getState(0) returns 1,
         // else 3; any other entry, such as the 1 set at stage -1, gives 0.
         int nextMode = 3;
         switch(step) {
         case 0:
            int[] actions = new int[]{0, 1, 2, 3};
            KeyMappingScreen.applyInputMode(0);
            keyMapping.bindInputs(actions);
            keyMapping.interactive = true;
            bar = this.buttonBar;
            bar.setEnabled(true, true, false, false);
            bar.setMode(1);
            break;
         case 1:
            if (keyMapping.selectedIndex == 0) {
               if (InputManager.getState(0) == 1) {
                  nextMode = 2;
               }
            } else {
               nextMode = 0;
            }

            ModeSelectScreen.pendingMode = nextMode;
            // Bindings are cleared after release, so the key mapping holds no actions once this
            // screen is left.
            this.release();
            // releases all bound actions when leaving the key mapping
            int[] noActions = new int[0];
            KeyMappingScreen.applyInputMode(0);
            keyMapping.bindInputs(noActions);
            keyMapping.interactive = false;
            if (keyMapping.focus != null) {
               keyMapping.focus = null;
            }
            break;
         default:
         }
      }

   }
}
