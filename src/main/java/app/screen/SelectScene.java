/*
 * Shows a single choice menu, the second entry of items, and closes once an item is activated.
 * activateItem queues index 1, and the next start() then copies that menu's selected index into
 * selection and releases the screen, so selection holds the choice afterwards.
 */
package app.screen;

import app.data3.ScreenManager;
import app.emoji.Engine;
import app.menu3.LevelEndMenu;
import app.menu3.NavigableMenu;

import java.util.ArrayList;

public final class SelectScene extends MenuScreen {
   public int selection;

   public SelectScene(int[] layout, boolean modal, boolean animated, int x, int y, int width, ScreenListener context) {
      super(layout, modal, animated, x, y, width, context);
   }

   public final void activateItem() {
      this.setPendingIndex(1);
   }

   public final void start() {
      super.start();
      if (this.pendingIndex == 1) {
         this.selection = ((NavigableMenu)this.items.get(1)).getSelectedIndex();
         this.release();
      }

   }

   public final void startAt(int step) {
      super.startAt(step);
      switch(step) {
      case 0:
         ((NavigableMenu)this.items.get(1)).activate();
         LevelEndMenu bar = this.buttonBar;
         bar.setEnabled(true, false, false, false);
         bar.activate();
      default:
      }
   }

   public final void update2(float delta) {
      super.update2(delta);
      int currentPhase = this.stage;
      ArrayList menus = this.items;
      switch(currentPhase) {
      case -1:
         Engine.input.addListener(ScreenManager.priorScreenId, this);
         ((NavigableMenu)menus.get(1)).markSelected(1);
         this.start();
         return;
      case 0:
         ((NavigableMenu)menus.get(1)).scale = this.fader.getDefaultProgress(0.0F);
         return;
      case 1:
         this.start();
      default:
      }
   }
}
