package app.action;

/**
 * Notified when an action finishes, so a container can advance or finish itself.
 */
public interface Listener {
   void onActionDone(Action action);
}
