package app.menu2;

import app.core.listen.BaseScreen;
import app.emoji.Engine;
import ai.condition.Condition;

/**
 * Copyright screen shown at start: the notice (content id 0) fades in from black, holds for 3000
 * ms, fades out and hands over to the title sequence, screen 14. A released touch or any key
 * while it holds ends the hold early.
 */
public final class LogoScreen extends BaseScreen implements Condition {
    public boolean touchHeld;
    public boolean touchHeldPrev;

    @Override
    public final void onShow() {
        super.onShow();
        // Every input group reaches the screen, so touch, keyboard and pad can all skip.
        Engine.input.addListener(0, this);
        Engine.input.addListener(1, this);
        Engine.input.addListener(2, this);
        Engine.input.addListener(3, this);
    }

    @Override
    public final boolean matchesIndices(int keyCode, int button) {
        // The return value says whether the key was used. A key at any stage other than 1 is not
        // consumed.
        return this.skip();
    }

    @Override
    public final boolean matchesSlots(int keyCode, int button) {
        return false;
    }

    @Override
    public final boolean matchesPoint(int pointer, float x, float y) {
        // A press only marks the touch as held. The skip comes on release, when update2 sees held
        // last frame but not now.
        this.touchHeld = true;
        return true;
    }

    @Override
    public final boolean matchesRange(int pointer, float x, float y, float dx, float dy, float duration) {
        // This marks the release that update2 tests for.
        this.touchHeld = false;
        return true;
    }

    @Override
    public final boolean matchesArea(int pointer, float x, float y, float dx, float dy, float duration) {
        return false;
    }

    /**
     * Starts the fade-out when the notice is holding; at any other stage the input is ignored.
     */
    public final boolean skip() {
        if (this.stage == 1) {
            // A 500 ms fade-out starts, and begin moves on to stage 2, which waits for it to
            // finish.
            this.animations.updateFade(500.0F);
            this.begin(true);
            return true;
        }
        return false;
    }

    @Override
    public final void update(float delta) {
        // contentIds arrives with onLoaded, which also moves the stage to 0.
        if (this.stage > -1) {
            // The notice is centred horizontally at the bottom and drawn on every frame from stage
            // 0, through both fades.
            Engine.renderer.drawSpriteAlpha(this.contentIds[0], Engine.renderer.virtualWidth / 2.0F, 0.0F, 0.6671875F, 1.0F, false);
        }
        super.update(delta);
    }

    @Override
    public final void update2(float delta) {
        super.update2(delta);
        switch (this.stage) {
            case 0:
                // The fade is driven by hand here, so it runs only when this screen starts it.
                this.animations.autoFade = false;
                // Stage 0 lasts a single frame: the fade-in starts and the hold begins.
                this.animations.startFade(500.0F);
                this.begin(true);
                break;
            case 1:
                if (this.hasElapsed(3000.0F) || (this.touchHeldPrev && !this.touchHeld)) {
                    this.skip();
                }
                break;
            case 2:
                // The switch waits for the fade-out to finish, and begin moves past stage 2 first
                // so the switch is not repeated.
                if (this.animations.isIdle()) {
                    this.begin(true);
                    Engine.screenManager.switchTo(14);
                }
                break;
            default:
                break;
        }
        // This is copied last so that the next frame compares against this frame's touch state.
        this.touchHeldPrev = this.touchHeld;
    }
}
