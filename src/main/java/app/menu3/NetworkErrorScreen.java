/*
 * Modal network-error box. While active it dims the screen and draws panel frames[0], the caller's
 * errorMessage and a fixed hint, and then the parent update runs. Selecting an item queues pending
 * index 5 on the controller, while confirm calls controller.start; touches are claimed only for
 * pointer 0.
 */
package app.menu3;

import app.anim.SoundVoice;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.screen.MenuScreen;
import app.sprite3.Widget;

public final class NetworkErrorScreen extends NavigableMenu {
    /**
     * Assigned by the caller before activation; drawn at y offset 150, with the fixed hint at 120.
     */
    public String errorMessage;
    public SoundVoice dialogButton;

    public NetworkErrorScreen(MenuScreen controller, int[] frames, int centerX, int centerY, int layout, int option) {
        super(controller, frames, centerX, centerY, layout, option);
    }

    @Override
    public final void selectItem(Widget item) {
        // Every item leads to pending index 5, whichever was chosen.
        this.controller.setPendingIndex(5);
    }

    @Override
    public final boolean selectFocused() {
        // Confirm takes a different path from selectItem: it calls controller.start instead of
        // queuing index 5.
        controller.start();
        return true;
    }

    @Override
    public final boolean matchesRange(int pointerId, float x, float y, float regionTop, float regionLeft, float regionBottom) {
        // Only pointer 0 is handled and claimed; the range variant passes true to handleTouch and
        // the other two pass false.
        if (pointerId == 0) {
            this.handleTouch(x, y, true);
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesArea(int pointerId, float x, float y, float regionTop, float regionLeft, float regionBottom) {
        if (pointerId == 0) {
            this.handleTouch(x, y, false);
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesPoint(int pointerId, float x, float y) {
        if (pointerId == 0) {
            this.handleTouch(x, y, false);
            return true;
        }
        return false;
    }

    @Override
    public final void update(float deltaTime) {
        if (this.active6) {
            int overlay = ColorUtil.withAlpha(-16777216, 0.5F);
            Engine.renderer.drawQuadTinted(overlay, 0.0F, 0.0F, Engine.renderer.virtualWidth, Engine.renderer.virtualHeight, true, overlay);
            Engine.renderer.drawRegionScaled(this.frames[0], this.position.x, this.position.y, false, 480.0F, 200.0F);
            Engine.renderer.drawCenteredText(this.position.x, this.position.y + 150.0F, 0.5F, -1, this.errorMessage);
            Engine.renderer.drawCenteredText(this.position.x, this.position.y + 120.0F, 0.5F, -1, "please verify network connection\nand try again");
        }

        // The parent update runs after the box, even when inactive.
        super.update(deltaTime);
    }

}
