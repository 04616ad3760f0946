/*
 * Asks the user to confirm resetting key mappings and, on a yes answer, reloads and applies a
 * stored binding set before returning to the previous screen. The three-argument constructor
 * builds the two answer widgets and sets variant 0. The six-argument one sets variant 1, which
 * adds no widgets and draws only the base menu. In variant 1, selectItem starts the controller
 * when resetKind is large enough for the chosen widget's mode.
 */
package app.menu3;

import app.data3.KeyBindings;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.Vec2;
import app.screen.MenuScreen;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;

/**
 * Confirmation dialog for resetting keyboard or controller mappings.
 *
 */
public final class ResetMappingsDialog extends NavigableMenu {

    /**
     * In variant 0 it picks the binding set and the prompt text; in variant 1 it is the value
     * tested in selectItem, and it stays 0 under the six-argument constructor until assigned.
     */
    public int resetKind;
    public final int variant;

    public ResetMappingsDialog(MenuScreen menuManager, int[] menuSprites, int reset) {
        super(menuManager, menuSprites, 427, 125, 0, 2);
        this.resetKind = reset; // 0 = keyboard, 1 = controller
        variant = 0;
        // YES carries widget mode 1 and NO carries mode 0; selectItem acts on these modes, not on
        // positions.
        items.add(new Widget(menuSprites[11], menuSprites[12], -98.0F, 30.0F, 154.0F, 61.0F, 1, new Label("YES", -24.0F, 23.0F, 0.5F)));
        items.add(new Widget(menuSprites[11], menuSprites[12], 98.0F, 30.0F, 154.0F, 61.0F, 0, new Label("NO", -16.0F, 23.0F, 0.5F)));
        this.focus = new BorderedSprite(this, new Vec2(1.0F, 2.0F), 4, new Vec2(0.0F, 3.0F), this.items.get(1));
    }

    @Override
    public void selectItem(Widget w) {
        switch(variant) {
            case 0:
                this.selectedIndex = w.mode;
                // Only mode 1 resets: kind 0 loads the secondary bindings and kind 1 the primary
                // ones, each followed by applyBindings; any other kind or answer just closes the
                // dialog.
                if (this.selectedIndex == 1) {
                    if (this.resetKind == 0) {
                        KeyBindings.loadSecondaryBindings();
                        KeyBindings.applyBindings();
                    } else if (this.resetKind == 1) {
                        KeyBindings.loadPrimaryBindings();
                        KeyBindings.applyBindings();
                    }
                }
                this.controller.transitionBack();
                return;

            default:
                int mode = w.mode;
                // For example, widget mode 0 needs a resetKind of at least 2 and mode 1 at least
                // 4, so resetKind 3 starts on mode 0 but ignores mode 1.
                if (this.resetKind >= 2 + mode * 2) {
                    this.selectedIndex = mode;
                    this.controller.start();
                    return;
                }

                return;
        }

    }


    @Override
    public void update(float dt) {
        switch(variant) {
            case 0:
                if (this.active6) {
                    int color;

                    Engine.renderer.drawQuadTinted(color = ColorUtil.fromFloats(0.5F, 0.0F, 0.0F, 0.0F), 0.0F, 0.0F,
                            Engine.renderer.virtualWidth, Engine.renderer.virtualWidth,
                            true,
                            color);
                    Engine.renderer.drawRegionScaled(this.frames[85], this.position.x, this.position.y, false, 460.0F, 220.0F);

                    if (this.resetKind == 0) {
                        // Only kinds 0 and 1 draw a prompt; -1 is white at full alpha.
                        Engine.renderer.drawCenteredText(this.position.x, 166.0F + this.position.y, 0.65F, -1, "Are you sure you\nwant to reset all\nkeyboard mappings?");
                    } else if (this.resetKind == 1) {
                        Engine.renderer.drawCenteredText(this.position.x, 166.0F + this.position.y, 0.65F, -1, "Are you sure you\nwant to reset all\ncontroller mappings?");
                    }
                    super.update(dt);
                }
                break;

            default:
                super.update(dt);
                break;
        }
    }

    public ResetMappingsDialog(MenuScreen menuManager, int[] menuSprites, int npcSprite, int charIndex, int menuGfx2, int menuGfx3) {
        super(menuManager, menuSprites, npcSprite, charIndex, menuGfx2, menuGfx3);
        variant = 1;
    }
}
