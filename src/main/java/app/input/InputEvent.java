package app.input;

import app.gameplay.BaseState;

/**
 * Tells a fighter's controller that its fighter has entered a state; the CPU's move steps wait
 * for these.
 */
public final class InputEvent {
    /**
     * The state that was entered, fixed when the event is built.
     */
    public final BaseState source;

    public InputEvent(BaseState source) {
        this.source = source;
    }
}
