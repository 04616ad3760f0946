package app.action;

/**
 * Subclasses apply their effect in one update call and then finish.
 */
public abstract class InstantAction extends Action {
}
