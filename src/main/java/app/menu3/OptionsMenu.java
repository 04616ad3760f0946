/*
 * Steps a tab index through the six names in TAB_NAMES, using the first two widgets as back and
 * forward arrows that wrap at both ends, and passes each resulting index to the settings screen's
 * resolveTransition. Delete and confirm press those two arrows, and focus-based selection is
 * declined by returning false. While active, each update draws a backing sprite and the centered
 * tab name, then runs the inherited update.
 */
package app.menu3;

import androidx.appcompat.widget.BuildSteps;

import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.screen.MenuScreen;
import app.screen.SettingsScreen;
import app.sprite3.Widget;

/**
 * Tab selector of the settings screen, cycled with its two arrow widgets.
 */
public final class OptionsMenu extends NavigableMenu {

    public static final String[] TAB_NAMES =
            {"VIDEO", "AUDIO", "CONTROLS", "CONTROLLER CONFIG", "KEYBOARD CONFIG", "GAME"};
    public int tabIndex;
    public SettingsScreen screen;

    public OptionsMenu(MenuScreen parent, int[] items, int buttonW, int buttonH, int offsetX, int offsetY) {
        super(parent, items, buttonW, buttonH, offsetX, offsetY);
    }

    @Override
    public boolean onDelete() {
        // Widget 0 decrements the index in selectItem, so delete steps one tab back.
        selectItem(items.get(0));
        return true;
    }

    @Override
    public boolean onConfirm() {
        selectItem(items.get(1));
        return true;
    }

    @Override
    public boolean selectFocused() {
        return false;
    }

    @Override
    public void clearSelection() {
        // Returns to the first tab without calling resolveTransition, so the screen is not told of
        // this reset.
        selectedIndex = -1;
        tabIndex = 0;
    }

    @Override
    public void selectItem(Widget widget) {
        // A widget not in items gives -1 and falls to default, so the index stays put, yet
        // resolveTransition still runs below.
        switch (items.indexOf(widget)) {
            default:
                break;

            case 0:
                --tabIndex;
                if (tabIndex < 0) {
                    // Wraps from the first tab to the last: 0 becomes -1, which is replaced by 5.
                    tabIndex = 5;
                }
                break;

            case 1:
                ++tabIndex;
                if (tabIndex > 5) {
                    tabIndex = 0;
                }
                break;
        }
        // screen must be assigned before any selection, since it is dereferenced here on every
        // path.
        screen.resolveTransition(tabIndex);
    }

    @Override
    public void update(float dt) {
        if (active6) {
            Engine.renderer.drawSpriteAlpha(frames[71], position.x, position.y + 339F, 0.48F, scale, false);
            // tabIndex is kept in 0..5 by selectItem and clearSelection, so this lookup stays
            // in bounds.
            String tabName = TAB_NAMES[tabIndex];
            Engine.renderer.drawTextColored(BuildSteps.centeredTextX(Engine.renderer, tabName, 0.48F, 2.0F, position.x), position.y + 346.5F, 0.48F, ColorUtil.toColor(scale), tabName);
            super.update(dt);
        }
    }
}
