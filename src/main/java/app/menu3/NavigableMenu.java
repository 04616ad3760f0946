/*
 * Provides the base behaviour for a menu that draws a list of Widget items around a position and
 * moves a focus sprite among them in response to input. bindInputs turns the menu on. It shows the
 * items, gathers the key codes of each input group into heldKeys, and registers the menu as a
 * listener. unbindInputs hides the items and removes the menu from the two groups that activate()
 * binds. While active, matchesIndices turns key codes and button indices into calls to the
 * navigate, select, back, confirm, delete and special hooks, which subclasses override. update
 * draws the items and focus, and update2 advances the animation state.
 */
package app.menu3;

import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.math.Vec2;
import app.screen.MenuScreen;
import app.sprite2.BorderedSprite;
import app.sprite2.Rotatable;
import app.sprite2.Sized;
import app.sprite3.Widget;
import ai.condition.Condition;
import ai.condition.ConditionList;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class NavigableMenu extends AnimationState implements Updatable, Condition, Rotatable, Sized {
   public final MenuScreen controller;
   /**
    * Holds the int array passed to the constructor, which subclasses index as drawing frames.
    */
   public final int[] frames;
   public final ArrayList<Widget> items = new ArrayList<>();
   /**
    * Sprite whose target is the focused Widget; every navigate and select hook does nothing and
    * returns false while it is null.
    */
   public BorderedSprite focus;
   /**
    * Minus one means nothing is selected. Otherwise it holds the value that selectItem copies from
    * a widget's mode, not the widget's position in items.
    */
   public int selectedIndex = -1;
   public final Vec2 position = new Vec2();
   public final Vec2 size = new Vec2();
   public float scale = 1.0F;
   public boolean hit;
   /**
    * When set, a touch that activates but hits no item clears the selection.
    */
   public boolean wrapSelection;
   public boolean enabled;
   public boolean selectable;
   public boolean visible = true;
   /**
    * Zero lets left and right move the focus, and one lets up and down move it. With any other
    * value the navigate hooks still consume input but move nothing.
    */
   public int orientation = -1;
   /**
    * Modes 0 and 2 allow focus movement; modes 1 and 2 allow selectFocused and goBack. Mode 2
    * therefore allows both.
    */
   public int mode = -1;
   /**
    * True between bindInputs and unbindInputs; drawing, touch and key handling all check it.
    */
   public boolean active6;
   public int lastKey;
   /**
    * Key codes gathered from the bound input groups. matchesIndices ignores any event whose
    * InputManager.keyButton is not in this list.
    */
   public final ArrayList heldKeys;
   /**
    * Chooses how bindInputs registers the menu: at the front of each listener list for groups 0 to
    * 3, or through addListener.
    */
   public boolean repeating;

   public NavigableMenu(MenuScreen screen, int[] keyCodes, int x, int y) {
      this(screen, keyCodes, x, y, -1, -1);
   }

   public NavigableMenu(MenuScreen s, int[] keyCodes, int x, int y, int orient, int mode) {
      this.lastKey = -1;
      this.heldKeys = new ArrayList();
      this.repeating = false;
      this.controller = s;
      this.frames = keyCodes;
      this.orientation = orient;
      this.mode = mode;
      this.wrapSelection = true;
      this.enabled = true;
      this.selectable = true;
      this.position.x = (float)x;
      this.position.y = (float)y;
      // Starts with no selection, so selectedIndex is -1 until an item is selected.
      this.clearSelection();
   }

   /**
    * Skips a null list, negative codes and codes already held. Given [3, -1, 3, 5], it adds 3 and
    * then 5.
    */
   public final void addKeyCodes(List codes) {
      if(codes != null) {
         Iterator iterator = codes.iterator();

         while(iterator.hasNext()) {
            Integer code = (Integer)iterator.next();
            if(code.intValue() > -1 && !this.heldKeys.contains(code)) {
               this.heldKeys.add(code);
            }
         }

      }
   }

   /**
    * Binds the two groups taken from ScreenManager, the same pair that unbindInputs removes.
    */
   public void activate() {
      this.bindInputs(new int[]{ScreenManager.priorScreenId, ScreenManager.priorStackId});
   }

   public final void bindInputs(int... groupIds) {
      this.active6 = true;

      int fkey;
      for(fkey = 0; fkey < this.items.size(); ++fkey) {
         ((Widget)this.items.get(fkey)).visible = true;
      }

      // Cleared first so codes from an earlier binding do not linger.
      this.heldKeys.clear();
      int[] ids = groupIds;
      int count = groupIds.length;

      for(int n = 0; n < count; ++n) {
         fkey = ids[n];
         this.addKeyCodes(Engine.input.getGroup(fkey));
         // In repeating mode, group ids outside 0 to 3 are read for key codes but not registered
         // as listeners.
         if(this.repeating) {
            Engine.input.getClass();
            if(fkey >= 0 && fkey <= 3) {
               // put this menu in front of every listener list of the group
               List keys = (List)Engine.input.groups.get(fkey);

               for(int k = 0; k < keys.size(); ++k) {
                  ((ConditionList)Engine.input.listeners.get(keys.get(k))).add(0, this);
               }
            }
         } else {
            Engine.input.addListener(fkey, this);
         }
      }

      // Resets the focus sprite's target so it starts fresh each time the menu is bound.
      if(this.focus != null) {
         this.focus.resetTarget();
      }

   }

   /**
    * Tests every item against the point relative to position. When activating, each hit item is
    * selected in turn, so the last hit item in list order ends up as selectedIndex.
    */
   public boolean handleTouch(float x, float y, boolean activateIfHit) {
      this.hit = false;
      if(!this.active6) {
         return this.hit;
      } else {
         for(int i = 0; i < this.items.size(); ++i) {
            Widget item = (Widget)this.items.get(i);
            if(item.hitTest(x, y, this.position.x, this.position.y)) {
               if(activateIfHit) {
                  this.selectItem(item);
               }

               this.hit = true;
            }
         }

         if(!this.hit && this.wrapSelection && activateIfHit) {
            this.clearSelection();
         }

         return this.hit;
      }
   }

   /**
    * Measures the items' extent from their offsets. Each item spans size.x centred on offset.x and
    * size.y upward from offset.y. The bounds start at zero, so the origin is always inside. One
    * item at offset (10, 5) with size (20, 8) gives x from 0 to 20 and y from 0 to 13, so size is
    * (20, 13).
    */
   public final void updateBounds() {
      float maxX = 0.0F;
      float minX = 0.0F;
      float minY = 0.0F;
      float maxY = 0.0F;
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         Widget item = (Widget)iterator.next();
         if(item.offset.x - item.size.x / 2.0F < minX) {
            minX = item.offset.x - item.size.x / 2.0F;
         }

         if(item.offset.x + item.size.x / 2.0F > maxX) {
            maxX = item.offset.x + item.size.x / 2.0F;
         }

         if(item.offset.y < minY) {
            minY = item.offset.y;
         }

         if(item.offset.y + item.size.y > maxY) {
            maxY = item.offset.y + item.size.y;
         }
      }

      this.size.x = maxX - minX;
      this.size.y = maxY - minY;
   }

   public void markSelected(int index) {
      this.selectedIndex = index;
   }

   public void selectItem(Widget item) {
      this.selectedIndex = item.mode;
   }

   public void clearSelection() {
      this.resetSelection(-1);
   }

   public void resetSelection(int index) {
      this.selectedIndex = -1;
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * Works only in modes 1 and 2. At controller stage 0 it activates the controller's item; at any
    * other stage it transitions back. The event counts as handled either way.
    */
   public boolean goBack() {
      if(this.mode != 1 && this.mode != 2) {
         return false;
      } else {
         if(this.controller.stage == 0) {
            this.controller.activateItem();
         } else {
            this.controller.transitionBack();
         }

         return true;
      }
   }

   /**
    * Hooks for subclasses; returning false leaves the event unhandled.
    */
   public boolean onConfirm() {
      return false;
   }

   public boolean onDelete() {
      return false;
   }

   public boolean onSpecialAction() {
      return false;
   }

   /**
    * Returns true whenever focus exists and the mode allows movement, even if the focus stays put.
    * The focus moves only to an adjacent active item and never wraps past either end.
    */
   public boolean navigateLeft() {
      if(this.focus != null && (this.mode == 0 || this.mode == 2)) {
         if(this.orientation == 0 && this.items.indexOf(this.focus.target) > 0) {
            Widget next = (Widget)this.items.get(this.items.indexOf(this.focus.target) - 1);
            if(next.active) {
               this.focus.setTarget(next);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public boolean navigateRight() {
      if(this.focus != null && (this.mode == 0 || this.mode == 2)) {
         // If the focus target is not in items, indexOf gives -1, so this test passes and the
         // focus moves to the first item.
         if(this.orientation == 0 && this.items.indexOf(this.focus.target) < this.items.size() - 1) {
            Widget next = (Widget)this.items.get(this.items.indexOf(this.focus.target) + 1);
            if(next.active) {
               this.focus.setTarget(next);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public boolean navigateUp() {
      if(this.focus != null && (this.mode == 0 || this.mode == 2)) {
         if(this.orientation == 1 && this.items.indexOf(this.focus.target) > 0) {
            Widget next = (Widget)this.items.get(this.items.indexOf(this.focus.target) - 1);
            if(next.active) {
               this.focus.setTarget(next);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public boolean navigateDown() {
      if(this.focus != null && (this.mode == 0 || this.mode == 2)) {
         if(this.orientation == 1 && this.items.indexOf(this.focus.target) < this.items.size() - 1) {
            Widget next = (Widget)this.items.get(this.items.indexOf(this.focus.target) + 1);
            if(next.active) {
               this.focus.setTarget(next);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Selects the focused widget's target in modes 1 and 2 only.
    */
   public boolean selectFocused() {
      if(this.focus == null) {
         return false;
      } else if(this.mode != 1 && this.mode != 2) {
         return false;
      } else {
         this.selectItem((Widget)this.focus.target);
         return true;
      }
   }

   /**
    * This menu does not respond to pointer input through these checks.
    */
   @Override
   public boolean matchesPoint(int pointer, float x, float y) {
      return false;
   }

   @Override
   public boolean matchesRange(int pointer, float x, float y, float dx, float dy, float amount) {
      return false;
   }

   @Override
   public boolean matchesArea(int pointer, float x, float y, float dx, float dy, float amount) {
      return false;
   }

   @Override
   public boolean matchesSlots(int keyCode, int button) {
      return false;
   }

   /**
    * Returns true only when a hook reports it handled the event. Nothing happens unless the menu
    * is active, the controller stage is not -1, and the current key or button is one of the bound
    * held keys.
    */
   @Override
   public boolean matchesIndices(int keyCode, int button) {
      if(this.active6 && this.controller.stage != -1) {
         if(!this.heldKeys.contains(InputManager.keyButton)) {
            return false;
         } else {
            Engine.input.getClass();
            // The state of input group 0 picks the handling. State 0 only accepts code 4, which
            // goes back. States 1 and 2 use the full mapping, and any other state rejects the
            // event.
            int state = InputManager.getState(0);
            if(state != 0) {
               if(state != 1 && state != 2) {
                  return false;
               }

               this.lastKey = 1;
               Engine.input.getClass();
               // A fresh press in group 0 is decoded by button index; otherwise the key code
               // decides first.
               if(InputManager.isJustPressed(0)) {
                  switch(button) {
                  case 0:
                     return this.navigateLeft();
                  case 1:
                     return this.navigateRight();
                  case 2:
                     return this.navigateUp();
                  case 3:
                     return this.navigateDown();
                  case 7:
                     return this.onConfirm();
                  case 8:
                  case 12:
                  case 15:
                     return this.selectFocused();
                  case 9:
                  case 13:
                     return this.goBack();
                  case 10:
                     return this.onDelete();
                  case 17:
                     return this.onSpecialAction();
                  default:
                     return false;
                  }
               } else {
                  switch(keyCode) {
                  case 19:
                     return this.navigateUp();
                  case 20:
                     return this.navigateDown();
                  case 21:
                     return this.navigateLeft();
                  case 22:
                     return this.navigateRight();
                  case 59:
                     return this.onDelete();
                  case 60:
                     return this.onConfirm();
                  case 62:
                  case 99:
                     return this.onSpecialAction();
                  case 66:
                     return this.selectFocused();
                  case 67:
                     return this.goBack();
                  case 96:
                     return this.selectFocused();
                  case 97:
                     return this.goBack();
                  case 102:
                     return this.onDelete();
                  case 103:
                     return this.onConfirm();
                  case 108:
                     return this.selectFocused();
                  case 109:
                  case 111:
                     return this.goBack();
                  default:
                     // keys without a mapping fall back to the button index
                     switch(button) {
                     case 0:
                        return this.navigateLeft();
                     case 1:
                        return this.navigateRight();
                     case 2:
                        return this.navigateUp();
                     case 3:
                        return this.navigateDown();
                     case 15:
                        return this.selectFocused();
                     case 17:
                        return this.onSpecialAction();
                     default:
                        return false;
                     }
                  }
               }
            } else if(keyCode == 4) {
               return this.goBack();
            }

            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Draws each item at the menu's position and scale, then the focus sprite, so the focus is
    * drawn over the items.
    */
   @Override
   public void update(float delta) {
      if(this.active6) {
         for(int i = 0; i < this.items.size(); ++i) {
            ((Widget)this.items.get(i)).render(this.position.x, this.position.y, this.scale);
         }

         if(this.focus != null) {
            this.focus.update(delta);
         }
      }

   }

   /**
    * Advances the inherited animation and the focus sprite only while active.
    */
   @Override
   public void update2(float delta) {
      if(this.active6) {
         super.update2(delta);
         if(this.focus != null) {
            this.focus.update2(delta);
         }
      }

   }

   /**
    * Releases the pressed flag on items that are active but not enabled.
    */
   public void resetItemStates() {
      if(this.active6) {
         for(int i = 0; i < this.items.size(); ++i) {
            Widget item = (Widget)this.items.get(i);
            if(!item.enabled && item.active) {
               item.pressed = false;
            }
         }
      }

   }

   /**
    * Item states are reset before active6 is cleared, because resetItemStates does nothing once
    * the menu is inactive.
    */
   public void unbindInputs() {
      this.resetItemStates();
      this.active6 = false;

      for(int i = 0; i < this.items.size(); ++i) {
         ((Widget)this.items.get(i)).visible = false;
      }

      Engine.input.removeListener(ScreenManager.priorScreenId, this);
      Engine.input.removeListener(ScreenManager.priorStackId, this);
   }

   @Override
   public final Vec2 position() {
      return this.position;
   }

   @Override
   public final Vec2 getSize() {
      return this.size;
   }

   @Override
   public final float getAngle() {
      return this.scale;
   }
}
