/*
 * A controller for a peer that produces no input: it only forwards the peer id to the base class,
 * and its four hooks are empty.
 */
package app.input;

/**
 * Input controller whose hooks do nothing.
 */
public final class PassiveInputHandler extends InputController {

    public PassiveInputHandler(byte peerId) {
        super(peerId);
    }

    @Override
    public void activate() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onExit() {
    }
}
