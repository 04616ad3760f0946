/*
 * Confirmation dialog and versus header share one class; the constructor used fixes mode10. Mode 0
 * draws two mirrored player panels with names from ScreenManager.analytics. Mode 1 is a modal
 * YES/NO prompt: YES sends a type-127 request (only when health is 1) and leaves the match through
 * the controller, and NO dismisses the prompt. Every input and update override checks mode10 and
 * hands mode 0 back to NavigableMenu, so mode 0 acts like its parent apart from drawing. In mode 1
 * the prompt closes only through the NO path or closeDialog, because the unbindInputs override
 * ignores calls.
 */
package app.menu3;

import app.buffer.PacketReader;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.math.Vec2;
import app.screen.MenuScreen;
import app.screen.VersusMenuScreen;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;

public final class ExitMatchDialog extends NavigableMenu {
    /**
     * Offsets from each side's anchor, which is x 30 on the left and virtualWidth minus 30 on the
     * right; the right side subtracts the x offset so the two panels mirror each other.
     */
    public static final Vec2 nameOffset = new Vec2(28.0F, -4.5F);
    public static final Vec2 iconOffset = new Vec2(95.0F, -15.0F);
    public static final Vec2 labelOffset = new Vec2(0.0F, 8.0F);
    public static final Vec2 markerOffset = new Vec2(0.0F, -52.0F);
    // 0: versus header, 1: exit confirmation dialog
    public final int mode10;
    /**
     * In mode 1 this holds the player number (0 or 1) rather than a frame, and selectItem branches
     * on it.
     */
    public int avatarIcon;
    public int leftIcon;
    public int rightIcon;
    public int markerIcon;

    /**
     * Mode 0 constructor. variant 0 or 1 picks four frames from the shared table; any other value
     * leaves all four icons at 0.
     */
    public ExitMatchDialog(MenuScreen controller, int variant, int[] frames) {
        super(controller, frames, 427, 435);
        this.mode10 = 0;

        switch (variant) {
            case 0:
                this.avatarIcon = frames[70];
                this.leftIcon = frames[211];
                this.rightIcon = frames[212];
                this.markerIcon = frames[88];
                break;
            case 1:
                this.avatarIcon = frames[3];
                this.leftIcon = frames[0];
                this.rightIcon = frames[1];
                this.markerIcon = frames[2];
                break;
        }
    }

    /**
     * Mode 1 constructor. player is stored in avatarIcon, and 0 or 1 picks the panel frame and
     * both button frames; other values leave those icons at 0.
     */
    public ExitMatchDialog(MenuScreen controller, int[] frames, int player) {
        super(controller, frames, 427, 125, 0, 2);
        this.mode10 = 1;
        this.repeating = true;
        int button;

        switch (this.avatarIcon = player) {
            case 0:
                this.leftIcon = frames[85];
                this.rightIcon = frames[11];
                button = frames[12];
                this.markerIcon = button;
                break;
            case 1:
                this.leftIcon = frames[19];
                this.rightIcon = frames[4];
                button = frames[5];
                this.markerIcon = button;
                break;
        }

        // Each widget's mode field carries the answer, 1 for YES and 0 for NO; selectItem copies
        // it into selectedIndex.
        this.items.add(new Widget(this.rightIcon, this.markerIcon, -98.0F, 30.0F, 154.0F, 61.0F, 1, new Label("YES", 23.0F, 0.5F)));
        this.items.add(new Widget(this.rightIcon, this.markerIcon, 98.0F, 30.0F, 154.0F, 61.0F, 0, new Label("NO", 23.0F, 0.5F)));
        // Focus starts on items.get(1), the NO button, so confirming without moving takes the NO
        // path.
        this.focus = new BorderedSprite(this, new Vec2(1.0F, 2.0F), 4, new Vec2(0.0F, 3.0F), this.items.get(1));
    }

    private void reset() {
    }

    /**
     * Calls the parent's unbindInputs directly, because this class's override does nothing in mode
     * 1; outside code dismisses the prompt this way.
     */
    public void closeDialog() {
        super.unbindInputs();
    }

    @Override
    public boolean goBack() {
        // In mode 1, back behaves like pressing NO (items.get(1), mode 0), so it dismisses the
        // prompt instead of using the parent's back handling.
        switch (this.mode10) {
            case 1:
                selectItem(this.items.get(1));
                return true;
            default:
                return super.goBack();
        }
    }

    @Override
    public void selectItem(Widget item) {
        switch (this.mode10) {
            case 1:
                this.selectedIndex = item.mode;
                int player = this.avatarIcon;
                MenuScreen controller = this.controller;
                if (this.selectedIndex == 1) {
                    // health == 1 picks the branch that first sends a type-127 request to the
                    // network; any other value skips the packet, uses pending index 0 instead of
                    // 6, and switches the music to ScreenManager.priorScreenId.
                    if (ScreenManager.analytics.health == 1) {
                        PacketReader writer = PacketReader.withType((byte) 127);
                        Engine.network.sendRequest(writer, false);

                        // Player 0 requires the controller to be a VersusMenuScreen, or the cast
                        // throws; player 1 only calls onRight.
                        switch (player) {
                            case 0:
                                ((VersusMenuScreen) controller).resetPanels(true);
                                // Clearing analytics after queuing the index stops the mode 0
                                // header from drawing, since it checks for null.
                                controller.setPendingIndex(6);
                                ScreenManager.analytics = null;
                                break;
                            case 1:
                                controller.onRight();
                                break;
                        }
                    } else {
                        switch (player) {
                            case 0:
                                ((VersusMenuScreen) controller).resetPanels(true);
                                controller.setPendingIndex(0);
                                ScreenManager.analytics = null;
                                break;
                            case 1:
                                controller.onRight();
                                break;
                        }

                        // Runs after the player switch, for both players.
                        Engine.sound.switchTrack(ScreenManager.priorScreenId);
                    }
                } else {
                    // NO path: player 1 still calls onRight and player 0 does nothing extra; then
                    // the parent's unbindInputs closes the prompt, bypassing this class's
                    // override.
                    switch (player) {
                        case 0:
                            break;
                        case 1:
                            controller.onRight();
                            break;
                    }

                    super.unbindInputs();
                }
                break;
            default:
                super.selectItem(item);
        }
    }

    @Override
    public boolean matchesRange(int pointerId, float x, float y, float regionTop, float regionLeft, float regionBottom) {
        switch (this.mode10) {
            case 1:
                // While active, any pointer's event is claimed by returning true, but only pointer
                // 0 reaches handleTouch; the range variant passes true as the last argument and
                // the area and point variants pass false.
                if (this.active6) {
                    if (pointerId == 0) {
                        this.handleTouch(x, y, true);
                    }

                    return true;
                }

                return false;
            default:
                return super.matchesRange(pointerId, x, y, regionTop, regionLeft, regionBottom);
        }
    }

    @Override
    public boolean matchesArea(int pointerId, float x, float y, float regionTop, float regionLeft, float regionBottom) {
        switch (this.mode10) {
            case 1:
                if (this.active6) {
                    if (pointerId == 0) {
                        this.handleTouch(x, y, false);
                    }

                    return true;
                }

                return false;
            default:
                return super.matchesArea(pointerId, x, y, regionTop, regionLeft, regionBottom);
        }
    }

    @Override
    public boolean matchesPoint(int pointerId, float x, float y) {
        switch (this.mode10) {
            case 1:
                if (this.active6) {
                    if (pointerId == 0) {
                        this.handleTouch(x, y, false);
                    }

                    return true;
                }

                return false;
            default:
                return super.matchesPoint(pointerId, x, y);
        }
    }

    @Override
    public final void update(float deltaTime) {
        switch (this.mode10) {
            case 0:
                // The parent update runs first here, so the header panels are drawn above anything
                // it draws.
                super.update(deltaTime);
                if (this.active6) {
                    // Headers draw only while analytics is set; selectItem sets it to null when
                    // player 0 leaves.
                    if (ScreenManager.analytics != null) {
                        Engine.renderer.drawSpriteAlpha(this.avatarIcon, 30.0F + iconOffset.x, this.position.y + iconOffset.y, 0.6F, this.scale, false);
                        Engine.renderer.drawSpriteAlpha(this.leftIcon, 30.0F, this.position.y, 0.6666667F, this.scale, false);
                        Engine.renderer.drawTextLayout("1P", 30.0F, this.position.y + labelOffset.y, 0.4F, -1, 2, false, 1);
                        Engine.renderer.drawSpriteAlpha(this.markerIcon, 30.0F, this.position.y + markerOffset.y, 0.6666667F, this.scale, false);
                        // Name scale is min(0.5, 148 / width at scale 1), which caps the name at
                        // 148 units wide: a 370-unit name gets 0.4, and a 200-unit name (0.74) is
                        // held at 0.5.
                        Engine.renderer.drawTextColored(30.0F + nameOffset.x, this.position.y + nameOffset.y, Math.min(0.5F, 148.0F / Engine.renderer.measureMaxLineWidth(ScreenManager.analytics.firstName, 1.0F)), -1, ScreenManager.analytics.firstName);
                        // The right side mirrors the left about the screen centre: x is
                        // virtualWidth - 30 - offset, and this avatar draw passes true for its
                        // last flag where the left copy passes false.
                        Engine.renderer.drawSpriteAlpha(this.avatarIcon, Engine.renderer.virtualWidth - 30.0F - iconOffset.x, this.position.y + iconOffset.y, 0.6F, this.scale, true);
                        Engine.renderer.drawSpriteAlpha(this.rightIcon, Engine.renderer.virtualWidth - 30.0F, this.position.y, 0.6666667F, this.scale, false);
                        Engine.renderer.drawTextLayout("2P", Engine.renderer.virtualWidth - 30.0F, this.position.y + labelOffset.y, 0.4F, -1, 2, false, 1);
                        Engine.renderer.drawSpriteAlpha(this.markerIcon, Engine.renderer.virtualWidth - 30.0F, this.position.y + markerOffset.y, 0.6666667F, this.scale, false);
                        // The count argument is secondName.length(), just as the two-character
                        // labels pass 2, and alignment 2 is used where the labels use 1.
                        Engine.renderer.drawTextLayout(ScreenManager.analytics.secondName, Engine.renderer.virtualWidth - 30.0F - nameOffset.x, this.position.y + nameOffset.y, Math.min(0.5F, 148.0F / Engine.renderer.measureMaxLineWidth(ScreenManager.analytics.secondName, 1.0F)), -1, ScreenManager.analytics.secondName.length(), false, 2);
                    }
                }
                break;
            default:
                if (this.active6) {
                    // Panel and prompt are drawn before super.update, so anything the parent draws
                    // appears above them; all of it is skipped while inactive.
                    Engine.renderer.drawRegionScaled(this.leftIcon, this.position.x, this.position.y, false, 460.0F, 220.0F);
                    Engine.renderer.drawCenteredText(this.position.x, this.position.y + 160.0F, 0.65F, -1, "Are you sure you want\nto exit match?");
                    super.update(deltaTime);
                }
        }
    }

    @Override
    public void unbindInputs() {
        // In mode 1 calls are ignored, so callers that go through this override cannot dismiss the
        // prompt.
        switch (this.mode10) {
            case 1:
                break;
            default:
                super.unbindInputs();
        }
    }
}
