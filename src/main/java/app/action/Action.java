/*
 * Base for every action: attach stores the target and the listener, and finish clears running and
 * calls that listener back, so attach has to come before any finish.
 */
package app.action;

public abstract class Action {
   public StunMessage target;
   public Listener listener;
   public boolean running = true;

   public abstract void update(float delta);

   public void start() {
      this.running = true;
   }

   public final void finish() {
      this.running = false;
      this.listener.onActionDone(this);
   }

   public void attach(StunMessage target, Listener listener) {
      this.target = target;
      this.listener = listener;
   }
}
