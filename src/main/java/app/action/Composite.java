/*
 * In mode 0, attach routes each child's completion back here, start launches all children at once,
 * update feeds only the unfinished ones, and onActionDone finishes the group when the last one is
 * done. In mode 1 the two fields are cast to Easing and stepped together. As a StunMessage the
 * class can serve as a target, though its getters return fixed values and its setters do nothing.
 */
package app.action;

import java.util.ArrayList;

/**
 * Mode 0 runs its child actions in parallel; mode 1 eases the target's
 * X and Y with the two easings held in its fields.
 */
public class Composite extends Action implements StunMessage, Listener {
   public final int mode;
   /**
    * Mode 0: list of every child action; mode 1: the Easing for X.
    */
   public Object children;
   /**
    * Mode 0: children started but not yet finished; mode 1: the Easing for Y.
    */
   public Object active;

   public Composite(int mode) {
      this.mode = mode;
      // Only modes other than 1 get lists here; in mode 1 both fields stay null, so both easings
      // must be assigned before start.
      switch (mode) {
         case 1:
            break;
         default:
            this.children = new ArrayList();
            this.active = new ArrayList();
      }

   }

   @Override
   public void setVariable(int key) {
   }

   @Override
   public void setVariableText(int key, String text) {
   }

   @Override
   public void setVariableIndexed(int key, int index) {
   }

   @Override
   public int getValue(int key) {
      return -1;
   }

   @Override
   public float getX() {
      return 0.0F;
   }

   @Override
   public float getY() {
      return 0.0F;
   }

   @Override
   public float getAngle() {
      return 0.0F;
   }

   @Override
   public float getRadius() {
      return 0.0F;
   }

   @Override
   public void setX(float x) {
   }

   @Override
   public void setY(float y) {
   }

   @Override
   public void setScale(float scale) {
   }

   @Override
   public void setScaleX(float scaleX) {
   }

   @Override
   public void setScaleY(float scaleY) {
   }

   @Override
   public void setAngle(float angle) {
   }

   @Override
   public void attach(StunMessage target, Listener listener) {
      switch (this.mode) {
         case 0:
            this.target = target;
            this.listener = listener;

            // Children get this composite as listener, so their finish reaches onActionDone here
            // and the outer listener hears only about the whole group.
            for(int i = 0; i < ((ArrayList)this.children).size(); ++i) {
               ((Action)((ArrayList)this.children).get(i)).attach(target, this);
            }

            return;
         default:
            super.attach(target, listener);
      }
   }

   @Override
   public void start() {
      Easing easing;
      switch (this.mode) {
         case 0:
            ArrayList active = (ArrayList)this.active;
            active.clear();

            for(int i = 0; i < ((ArrayList)this.children).size(); ++i) {
               Action child = (Action)((ArrayList)this.children).get(i);
               active.add(child);
               child.start();
            }

            return;
         default:
            this.running = true;
            easing = (Easing)this.children;
            // Each easing is rewound to its from value and stage 0 so a restart replays it from
            // the beginning.
            easing.value = easing.from;
            easing.setStage(0, true);
            easing = (Easing)this.active;
            easing.value = easing.from;
            easing.setStage(0, true);
            return;
      }
   }

   @Override
   public final void update(float delta) {
      switch (this.mode) {
         case 0:
            for(int i = 0; i < ((ArrayList)this.active).size(); ++i) {
               ((Action)((ArrayList)this.active).get(i)).update(delta);
            }

            return;
         default:
            if (this.running) {
               Easing xEasing = (Easing)this.children;
               xEasing.update2(delta);
               Easing yEasing = (Easing)this.active;
               yEasing.update2(delta);
               this.target.setX(xEasing.value);
               this.target.setY(yEasing.value);
               // Both axes must reach stage 1; with durations 1 and 2, Y keeps moving for another
               // unit after X has settled at its to value.
               if (xEasing.stage == 1 && yEasing.stage == 1) {
                  this.finish();
               }
            }
      }

   }

   @Override
   public void onActionDone(Action action) {
      ArrayList active = (ArrayList)this.active;
      active.remove(action);
      // With two children the first completion leaves one in active; the second empties it and the
      // group finishes, notifying its own listener.
      if (active.size() == 0) {
         this.finish();
      }

   }
}
