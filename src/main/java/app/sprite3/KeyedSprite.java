/*
 * A sprite drawn only while the input button for ScreenManager.priorScreenId is pressed or held,
 * further gated by its mode and key.
 */
package app.sprite3;

import com.taltabex.aeaeaengine.platform.input.InputManager;

import app.data3.ScreenManager;

import app.emoji.Engine;

public final class KeyedSprite extends PlacedSprite {
    public final int key, mode;
    public KeyedSprite(int frame, float x, float y, float width, int mode, int key) {
        super(frame, x, y, width);
        this.mode = mode;
        this.key = key;
    }
    @Override
    public final void draw(float dx, float dy, float alpha) {
        // If the button is neither pressed nor held, nothing is drawn in any mode.
        if (!(InputManager.isPressed(ScreenManager.priorScreenId) || InputManager.isHeld(ScreenManager.priorScreenId))) return;
        // Mode 0 always draws, mode 1 needs the matching sub-state, mode 2 needs the button held.
        switch(mode) {
            case 0: break;
            // Passes only when buttonState is 2, the sub-state is between 0 and 4, and key equals
            // the engine's current sub-state.
            case 1: if (InputManager.buttonState[ScreenManager.priorScreenId] != 2 || (InputManager.buttonSubState[ScreenManager.priorScreenId] != 0 && InputManager.buttonSubState[ScreenManager.priorScreenId] != 2 && InputManager.buttonSubState[ScreenManager.priorScreenId] != 3 && InputManager.buttonSubState[ScreenManager.priorScreenId] != 4 && InputManager.buttonSubState[ScreenManager.priorScreenId] != 1) || key != Engine.input.getSubState(ScreenManager.priorScreenId)) return; break;
            case 2: if (!InputManager.isHeld(ScreenManager.priorScreenId)) return; break;
            // Any mode other than 0, 1 or 2 draws nothing.
            default: return;
        }
        Engine.renderer.drawIcon(this.frame, this.offset.x + dx, this.offset.y + dy, this.width, alpha);
    }
}
