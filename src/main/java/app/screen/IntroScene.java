/*
 * Runs a menu screen whose behaviour is fixed by the mode passed at construction, with each
 * override branching on it. In mode 0 it drives a selector held in view, scales its menus and
 * button bar with the fader, and at stage 1 passes the selected index to the next screen state
 * before releasing. Mode 1 only wires the button bar and a cancel path. Other modes step through
 * two menus and listen to input groups 0 to 3.
 */
package app.screen;

import app.animation2.AnimationState;
import app.core.listen.ScreenState;
import app.core.listen.ScreenStack;
import app.data3.InputSettings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.math.FadeEffect;
import app.menu3.LevelEndMenu;
import app.menu3.NavigableMenu;
import app.menu3.SecretSelectScreen;
import app.results.IntroStage;

import java.util.ArrayList;
import java.util.Iterator;

public final class IntroScene extends MenuScreen {
   /**
    * Its runtime type must match the mode: mode 0 casts it to SecretSelectScreen and mode 1 to
    * IntroStage, so any other value throws ClassCastException on those paths.
    */
   public AnimationState view;
   /**
    * Values other than 0 and 1 take the multi-step branch in startAt, but only 2 makes
    * matchesIndices return false.
    */
   public final int mode;

   public IntroScene(int[] layout, boolean modal, ScreenListener context, int mode) {
      super(layout, modal, context);
      this.mode = mode;
   }

   public IntroScene(int[] layout, int style, ScreenListener context) {
      super(layout, style, context);
      this.mode = 1;
   }

   public final void startAt(int step) {
      ArrayList menus;
      LevelEndMenu bar;
      switch(this.mode) {
      case 0:
         super.startAt(step);
         if (step == 0) {
            ((NavigableMenu)this.items.get(1)).activate();
            SecretSelectScreen selector = (SecretSelectScreen)this.view;
            int selected = selector.getSelectedIndex();
            bar = this.buttonBar;
            // The first two bar buttons are enabled only when something is selected and the flag
            // table marks that index; a selected index of -1 skips the lookup, which would be out
            // of range.
            if (selected > -1 && InputSettings.TECH_POPUP_FLAGS[selector.getSelectedIndex()]) {
               bar.setEnabled(true, true, false, false);
            } else {
               bar.setEnabled(false, false, false, false);
            }

            bar.activate();
         }
         return;
      case 1:
         super.startAt(step);
         if (step != 0) {
            if (step == 1) {
               this.release();
            }
         } else {
            bar = this.buttonBar;
            bar.setEnabled(true, true, false, false);
            bar.activate();
         }
         return;
      default:
         super.startAt(step);
         menus = this.items;
         switch(step) {
         // Steps -1 and 0 register this screen for input groups 0 to 3 before activating the first
         // menu.
         case -1:
         case 0:
            Engine.input.addListener(0, this);
            Engine.input.addListener(1, this);
            Engine.input.addListener(2, this);
            Engine.input.addListener(3, this);
            ((NavigableMenu)menus.get(0)).activate();
            break;
         case 1:
            ((NavigableMenu)menus.get(0)).activate();
            // The first menu's choice picks the next index only when arriving from index 0: choice
            // 0 queues 3, choice 1 queues 4, and any other choice leaves the pending index
            // unchanged.
            if (this.previousIndex == 0) {
               int choice = ((NavigableMenu)menus.get(0)).getSelectedIndex();
               if (choice == 0) {
                  this.setPendingIndex(3);
               } else if (choice == 1) {
                  this.setPendingIndex(4);
               }
            }
            break;
         case 3:
            ((NavigableMenu)menus.get(0)).activate();
            this.release();
            break;
         case 4:
            ((NavigableMenu)menus.get(1)).activate();
            break;
         // Step 5 calls start() after reactivating the second menu, while steps 3 and 6 release
         // the screen.
         case 5:
            ((NavigableMenu)menus.get(1)).activate();
            this.start();
            break;
         case 6:
            ((NavigableMenu)menus.get(1)).activate();
            this.release();
            break;
         default:
         }
      }

   }

   public void update2(float delta) {
      int currentMode = this.mode;
      super.update2(delta);
      switch(currentMode) {
      case 0:
         int currentPhase = this.stage;
         switch(currentPhase) {
         case -1:
            this.start();
            Engine.input.addListener(ScreenManager.priorScreenId, this);
            return;
         case 0:
            int previous = this.previousIndex;
            FadeEffect fade = this.fader;
            // The bar follows the fade when there is no previous index and the fade is at stage 1,
            // or when activateItem queued index 2 and the fade is at stage 3.
            if (previous < 0 && fade.stage == 1 || this.pendingIndex == 2 && fade.stage == 3) {
               float progress = fade.getDefaultProgress(0.0F);
               this.buttonBar.scale = progress;
            }

            ((NavigableMenu)this.items.get(1)).scale = fade.getDefaultProgress(0.0F);
            return;
         case 1:
            // hands the chosen character to the screen that follows on the stack
            ScreenManager manager = Engine.screenManager;
            // The entry one past the stack's selectedIndex must exist or get throws
            // IndexOutOfBoundsException; putInt takes the value first and the key second.
            ArrayList states = ((ScreenStack)manager.stacks.get(manager.stackIndex)).items;
            ScreenManager sameManager = Engine.screenManager;
            ((ScreenState)states.get(((ScreenStack)sameManager.stacks.get(sameManager.stackIndex)).selectedIndex + 1)).state.putInt(((SecretSelectScreen)this.view).getSelectedIndex(), "CHARACTER_0");
            this.release();
            return;
         case 2:
            this.release();
            return;
         default:
            return;
         }
      default:
      }
   }

   private void clearOverlay() {
   }

   private void clearIntro() {
   }

   public boolean onCancel() {
      boolean handled;
      switch(this.mode) {
      case 1:
         // Cancel is consumed only at stage 0 while the IntroStage view is at its stage 5, and
         // step 1 then releases the screen; otherwise false is returned without asking the
         // superclass.
         if (this.stage == 0 && ((IntroStage)this.view).stage == 5) {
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

   public boolean matchesArea(int pointer, float x, float y, float dx, float dy, float velocity) {
      switch(this.mode) {
      case 0:
         boolean hit = false;
         // Only pointer 0 is tested, and only while no index is pending; the first menu that
         // reports a hit ends the scan.
         if (pointer == 0 && this.pendingIndex == -1) {
            Iterator iterator = this.items.iterator();
            while(iterator.hasNext()) {
               if (((NavigableMenu)iterator.next()).handleTouch(x, y, false)) {
                  hit = true;
                  break;
               }
            }
         }

         return hit;
      default:
         return super.matchesArea(pointer, x, y, dx, dy, velocity);
      }
   }

   public boolean matchesIndices(int firstIndex, int secondIndex) {
      switch(this.mode) {
      case 2:
         return false;
      default:
         return super.matchesIndices(firstIndex, secondIndex);
      }
   }

   /**
    * Unlike the two hit tests, this passes true to handleTouch and clears item states on each menu
    * the touch missed before the hit, and on the hit menu when it is enabled.
    */
   public boolean matchesRange(int pointer, float x, float y, float dx, float dy, float velocity) {
      switch(this.mode) {
      case 0:
         boolean handled = false;
         if (pointer == 0 && this.pendingIndex == -1) {
            this.touchConsumed = false;
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
               NavigableMenu menu = (NavigableMenu)iterator.next();
               if (!this.touchConsumed && menu.handleTouch(x, y, true)) {
                  this.touchConsumed = true;
                  if (menu.enabled) {
                     menu.resetItemStates();
                  }

                  return true;
               }

               menu.resetItemStates();
            }

            return handled;
         }

         return handled;
      default:
         return super.matchesRange(pointer, x, y, dx, dy, velocity);
      }
   }

   public boolean matchesPoint(int pointer, float x, float y) {
      switch(this.mode) {
      case 0:
         boolean hit = false;
         if (pointer == 0 && this.pendingIndex == -1) {
            Iterator iterator = this.items.iterator();
            while(iterator.hasNext()) {
               if (((NavigableMenu)iterator.next()).handleTouch(x, y, false)) {
                  hit = true;
                  break;
               }
            }
         }

         return hit;
      default:
         return super.matchesPoint(pointer, x, y);
      }
   }

   public final void activateItem() {
      switch(this.mode) {
      case 0:
         // The queued index 2 lets update2 scale the bar with the fader once the fade reaches
         // stage 3.
         this.setPendingIndex(2);
      default:
      }
   }
}
