/*
 * Shows one adjustable match setting chosen by mode3: 0 AI behaviour, 1 charge-up, 2 health, 3
 * round timeout, and any other value the rounds needed to win. Pressing an arrow widget makes
 * selectItem add its step to selectedIndex and clamp the result to the mode's range without
 * wrapping. It then hands the value to markSelected, which stores the index and rebuilds the label
 * text and its centering offset. update draws a backing sprite and that label each frame while
 * active.
 */
package app.menu3;

import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.screen.MenuScreen;
import app.sprite3.Widget;

/**
 * Single setting row whose value is stepped with its left/right arrows; the mode selects the setting shown.
 */
public final class SettingItem extends NavigableMenu {

    /**
     * Indexed by selectedIndex in mode 0, where the clamp in selectItem keeps the index within
     * 0..5.
     */
    public static final String[] AI_MODE_NAMES =
            {"no action", "jump (straight)", "jump (angled)", "block", "attack", "full ai"};
    public static final String[] CHARGE_MODE_NAMES =
            {"standard", "regenerate"};
    public static final String[] HEALTH_MODE_NAMES =
            {"standard", "regenerate"};
    public static final String[] TIMEOUT_NAMES =
            {"30", "45", "60", "90", " \u0080"};
    /**
     * Fixed at construction; every switch in the class branches on it, and the default branches
     * cover mode 4 and any other value.
     */
    public final int mode3;
    public String label;
    /**
     * Half the label's measured width at scale 0.8; update subtracts it from position.x so the
     * text is centered there.
     */
    public float labelOffset;

    public SettingItem(MenuScreen parent, int[] items, int width, int height, int mode) {
        // This form adds no arrow widgets and leaves the inherited wrapSelection value as it is.
        super(parent, items, width, height);
        mode3 = mode;
    }

    public SettingItem(MenuScreen parent, int[] items, int mode) {
        // Mode 4 gets a taller height, 230 instead of 135.
        super(parent, items, 427, mode != 4 ? 135 : 230);
        mode3 = mode;
        wrapSelection = false;
        // Arrow widgets carry a step of -1 (left) or +1 (right), which selectItem adds to the
        // current index.
        this.items.add(new Widget(items[64], items[65], -294F, 3F, 86F, 56.666668F, -1, false));
        this.items.add(new Widget(items[66], items[67], 306F, 3F, 86F, 56.666668F, 1, false));
        updateBounds();
    }

    @Override
    public boolean navigateLeft() {
        // In modes 3 and 4, horizontal navigation presses the matching arrow directly, so left
        // lowers the value by one step; other modes fall back to the inherited navigation.
        switch (mode3) {
            case 3:
                selectItem(items.get(0));
                return true;

            case 4:
                selectItem(items.get(0));
                return true;
        }
        return super.navigateLeft();
    }

    @Override
    public boolean navigateRight() {
        switch (mode3) {
            case 3:
                selectItem(items.get(1));
                return true;

            case 4:
                selectItem(items.get(1));
                return true;
        }
        return super.navigateRight();
    }

    @Override
    public void selectItem(Widget widget) {
        switch (mode3) {
            case 0:
                // Clamped, not wrapped: at index 5 a right step gives 6, which is held at 5.
                int aiChange = selectedIndex + widget.mode;
                if (aiChange < 0) {
                    aiChange = 0;
                }
                if (aiChange > 5) {
                    aiChange = 5;
                }
                markSelected(aiChange);
                break;

            case 1:
                // Clamped to 0..1, the valid indices of CHARGE_MODE_NAMES.
                int chargeChange = selectedIndex + widget.mode;
                if (chargeChange < 0) {
                    chargeChange = 0;
                }
                if (chargeChange > 1) {
                    chargeChange = 1;
                }
                markSelected(chargeChange);
                break;

            case 2:
                int healthChange = selectedIndex + widget.mode;
                if (healthChange < 0) {
                    healthChange = 0;
                }
                if (healthChange > 1) {
                    healthChange = 1;
                }
                markSelected(healthChange);
                break;

            case 3:
                // The upper bound follows the array length, so with five entries the index stays
                // within 0..4.
                int timeoutChange = selectedIndex + widget.mode;
                if (timeoutChange < 0) {
                    timeoutChange = 0;
                }
                if (timeoutChange > TIMEOUT_NAMES.length - 1) {
                    timeoutChange = TIMEOUT_NAMES.length - 1;
                }
                markSelected(timeoutChange);
                break;

            default:
                // Rounds count from 1 rather than 0: at 1 a left step gives 0, which is raised
                // back to 1, and the top is 5.
                int winsChange = selectedIndex + widget.mode;
                if (winsChange < 1) {
                    winsChange = 1;
                }
                if (winsChange > 5) {
                    winsChange = 5;
                }
                markSelected(winsChange);
                break;
        }
    }

    @Override
    public void clearSelection() {
        // Defaults go through markSelected, so the label is rebuilt along with the index.
        switch (mode3) {
            case 0:
                markSelected(0);
                break;

            case 1:
                markSelected(0);
                break;

            case 2:
                markSelected(0);
                break;

            case 3:
                // The timeout default is index 3, the "90" entry.
                markSelected(3);
                break;

            default:
                // Rounds default to 2.
                markSelected(2);
                break;
        }

    }

    @Override
    public void markSelected(int index) {
        switch (mode3) {
            case 0:
                selectedIndex = index;
                label = (new StringBuilder()).append("AI Mode:  ").append(AI_MODE_NAMES[index]).toString();
                labelOffset = Engine.renderer.measureMaxLineWidth(label, 0.8F) / 2.0F;
                break;

            case 1:
                selectedIndex = index;
                label = (new StringBuilder()).append("Chargeup Mode:  ").append(CHARGE_MODE_NAMES[index]).toString();
                labelOffset = Engine.renderer.measureMaxLineWidth(label, 0.8F) / 2.0F;
                break;

            case 2:
                selectedIndex = index;
                label = (new StringBuilder()).append("Health Mode:  ").append(HEALTH_MODE_NAMES[index]).toString();
                labelOffset = Engine.renderer.measureMaxLineWidth(label, 0.8F) / 2.0F;
                break;

            case 3:
                selectedIndex = index;
                label = (new StringBuilder()).append(TIMEOUT_NAMES[index]).append(" Seconds").toString();
                labelOffset = Engine.renderer.measureMaxLineWidth(label, 0.8F) / 2.0F;
                break;

            default:
                selectedIndex = index;
                // For example, index 3 yields "3 Rounds (to win)".
                label = (new StringBuilder()).append(index).append(" Rounds (to win)").toString();
                labelOffset = Engine.renderer.measureMaxLineWidth(label, 0.8F) / 2.0F;
                break;
        }
    }

    @Override
    public void update(float dt) {
        // In every mode, drawing happens only while active6 is set, and the inherited update runs
        // before the backing sprite and label are drawn.
        switch (mode3) {
            case 0:
                if (active6) {
                    super.update(dt);
                    Engine.renderer.drawSpriteAlpha(frames[71], position.x + 6F, position.y + 8.5F, 0.6666667F, scale, false);
                    Engine.renderer.drawTextColored((position.x - labelOffset) + 6F, position.y + 17F, 0.8F, ColorUtil.toColor(scale), label);
                }
                break;

            case 1:
                if (active6) {
                    super.update(dt);
                    Engine.renderer.drawSpriteAlpha(frames[71], position.x + 6F, position.y + 8.5F, 0.6666667F, scale, false);
                    Engine.renderer.drawTextColored((position.x - labelOffset) + 6F, position.y + 17F, 0.8F, ColorUtil.toColor(scale), label);
                }
                break;

            case 2:
                if (active6) {
                    super.update(dt);
                    Engine.renderer.drawSpriteAlpha(frames[71], position.x + 6F, position.y + 8.5F, 0.6666667F, scale, false);
                    // Unlike the other modes, this label is drawn at position.x - labelOffset
                    // without the extra 6-unit shift.
                    Engine.renderer.drawTextColored(position.x - labelOffset, position.y + 17F, 0.8F, ColorUtil.toColor(scale), label);
                }
                break;

            case 3:
                if (active6) {
                    super.update(dt);
                    Engine.renderer.drawSpriteAlpha(frames[71], position.x + 6F, position.y + 8.5F, 0.6666667F, scale, false);
                    Engine.renderer.drawTextColored((position.x - labelOffset) + 6F, position.y + 17F, 0.8F, ColorUtil.toColor(scale), label);
                }
                break;

            default:
                if (active6) {
                    super.update(dt);
                    Engine.renderer.drawSpriteAlpha(frames[71], position.x + 6F, position.y + 8.5F, 0.6666667F, scale, false);
                    Engine.renderer.drawTextColored((position.x - labelOffset) + 6F, position.y + 17F, 0.8F, ColorUtil.toColor(scale), label);
                }
                break;
        }
    }
}
