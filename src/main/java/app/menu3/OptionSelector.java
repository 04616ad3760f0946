/*
 * Left/right option picker whose behaviour branches on mode7 in every overridden method. Control
 * mode writes its choice into the InputManager state for ScreenManager.priorScreenId. Difficulty
 * only keeps an index from 0 to 5. Touch mode stores its choice in KeyBindings.mappingVersion and
 * saves InputSettings. A step goes through selectItem, which adds the pressed widget's mode to
 * selectedIndex, bounds or wraps the sum and hands it to markSelected; markSelected rebuilds the
 * label and its half width. clearSelection loads the starting value, update draws the sprite and
 * the centred label, and update2 dims the control when enabled4 is false.
 */
package app.menu3;

import app.data3.InputSettings;
import app.data3.KeyBindings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.Vec2;
import app.screen.MenuScreen;
import app.sprite3.Widget;
import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;

public final class OptionSelector extends NavigableMenu
{
    /**
     * While false, touches and steps are ignored and update2 forces scale to 0.5.
     */
    public boolean  enabled4;
    /**
     * Half of the measured label width. It is subtracted from position.x so the text sits centred
     * on the control.
     */
    public float    labelWidth;
    // 0 control mode, 1 difficulty, otherwise touch mode
    public final int        mode7;
    /**
     * Indexed by selectedIndex in markSelected: three control modes, six difficulties and four
     * touch modes.
     */
    public static final String[] INPUT_MODE_NAMES;
    public static final String[] DIFFICULTY_NAMES;
    public static final String[] TOUCH_MODE_NAMES;
    public String label;
    
    /**
     * Difficulty selector. It fixes mode7 at 1 and puts two widgets at items index 0 and 1, which
     * navigateLeft and navigateRight pick.
     */
    public OptionSelector(final MenuScreen watch, final int[] frames, final int index) {
        super(watch, frames, 427, index);
        this.mode7 = 1;
        this.enabled4 = true;
        this.wrapSelection = false;
        this.items.add(new Widget(frames[64], frames[65], -294.0f, 3.0f, 86.0f, 56.666668f, -1, false));
        this.items.add(new Widget(frames[66], frames[67], 306.0f, 3.0f, 86.0f, 56.666668f, 1, false));
        this.updateBounds();
    }
    
    /**
     * Sets the mode but adds no widgets and leaves enabled4 at its default false, so handleTouch
     * and selectItem do nothing until enabled4 is set.
     */
    public OptionSelector(final MenuScreen watch, final int[] frames, final int width, final int index, final int mode) {
        super(watch, frames, width, index);
        this.mode7 = mode;
    }
    
    @Override
    public final boolean handleTouch(final float px, final float py, final boolean val) {
        // In every mode the touch reaches the superclass only while enabled4 is true.
        switch (this.mode7) {
            case 1: {
                return this.enabled4 && super.handleTouch(px, py, val);
            }
            case 0: {
                return this.enabled4 && super.handleTouch(px, py, val);
            }
            default: {
                return this.enabled4 && super.handleTouch(px, py, val);
            }
        }
    }
    
    @Override
    public final boolean navigateLeft() {
        // Every mode steps through the widget at index 0. How far it moves comes from that
        // widget's mode in selectItem.
        switch (this.mode7) {
            case 0: {
                this.selectItem((Widget)this.items.get(0));
                return true;
            }
            case 1: {
                this.selectItem((Widget)this.items.get(0));
                return true;
            }
            default: {
                this.selectItem((Widget)this.items.get(0));
                return true;
            }
        }
    }
    
    @Override
    public final void selectItem(final Widget wig) {
        // The new index is selectedIndex plus the pressed widget's mode. Each mode then bounds the
        // result in its own way.
        switch (this.mode7) {
            case 0: {
                if (this.enabled4) {
                    int markSelected = this.selectedIndex + wig.mode;
                    // On a touch device the index wraps past 2 to 0, and a negative index falls to
                    // the else branch and becomes 2. Without touch it is always 2. Example on
                    // touch: 2 + 1 = 3 wraps to 0, and 0 - 1 = -1 becomes 2.
                    if (Engine.isTouchDevice() && markSelected >= 0) {
                        if (markSelected > 2) {
                            markSelected = 0;
                        }
                    }
                    else {
                        markSelected = 2;
                    }
                    this.markSelected(markSelected);
                    final InputManager input = Engine.input;
                    final int n2 = ScreenManager.priorScreenId;
                    final int n3 = markSelected;
                    input.getClass();
                    // Stores the choice as a byte in the prior screen's input state, where
                    // clearSelection and update2 read it back.
                    InputManager.setState(n2, (byte)n3);
                    break;
                }
                break;
            }
            case 1: {
                if (this.enabled4) {
                    int markSelected2 = this.selectedIndex + wig.mode;
                    // Difficulty clamps instead of wrapping: 5 + 1 stays 5 and 0 - 1 stays 0.
                    if (markSelected2 < 0) {
                        markSelected2 = 0;
                    }
                    if (markSelected2 > 5) {
                        markSelected2 = 5;
                    }
                    this.markSelected(markSelected2);
                    break;
                }
                break;
            }
            default: {
                if (this.enabled4) {
                    final int n4 = ScreenManager.priorScreenId;
                    // Touch mode changes only while InputManager reports the prior screen idle;
                    // otherwise the press is dropped.
                    if (InputManager.isIdle(n4)) {
                        int markSelected3 = this.selectedIndex + wig.mode;
                        // Touch devices wrap both ways over 0 to 3, so 3 + 1 gives 0 and 0 - 1
                        // gives 3. Other devices are pinned to 0.
                        if (Engine.isTouchDevice()) {
                            if (markSelected3 < 0) {
                                markSelected3 = 3;
                            }
                            else if (markSelected3 > 3) {
                                markSelected3 = 0;
                            }
                        }
                        else {
                            markSelected3 = 0;
                        }
                        this.markSelected(markSelected3);
                        // Kept in KeyBindings.mappingVersion and saved at once. clearSelection
                        // reads it as the starting value.
                        KeyBindings.mappingVersion = markSelected3;
                        InputSettings.save();
                        break;
                    }
                }
                break;
            }
        }
    }
    
    @Override
    public final void clearSelection() {
        // Loads the current value into the label without storing it anywhere. Control mode reads
        // the prior screen's input state, touch mode reads KeyBindings.mappingVersion, and
        // difficulty always starts at 2.
        switch (this.mode7) {
            case 0: {
                final InputManager input = Engine.input;
                final int n = ScreenManager.priorScreenId;
                input.getClass();
                this.markSelected(InputManager.getState(n));
                break;
            }
            case 1: {
                this.markSelected(2);
                break;
            }
            default: {
                this.markSelected(KeyBindings.mappingVersion);
                break;
            }
        }
    }
    
    @Override
    public final boolean navigateRight() {
        switch (this.mode7) {
            case 0: {
                this.selectItem((Widget)this.items.get(1));
                return true;
            }
            case 1: {
                this.selectItem((Widget)this.items.get(1));
                return true;
            }
            default: {
                this.selectItem((Widget)this.items.get(1));
                return true;
            }
        }
    }
    
    @Override
    public final void markSelected(final int selected) {
        switch (this.mode7) {
            case 0: {
                this.selectedIndex = selected;
                // selected indexes INPUT_MODE_NAMES with no bounds check, so it must lie in 0 to
                // 2.
                this.label = "CONTROL MODE: " + OptionSelector.INPUT_MODE_NAMES[selected];
                // The text scale 0.52 must match the one used when drawing, or the centring in
                // update is off; difficulty uses 0.8 in both places.
                this.labelWidth = Engine.renderer.measureMaxLineWidth(this.label, 0.52f) * 0.5f;
                break;
            }
            case 1: {
                this.selectedIndex = selected;
                // An out-of-range value still sets selectedIndex but keeps the previous label and
                // width.
                if (selected >= 0 && selected < 6) {
                    this.label = "Difficulty:  " + OptionSelector.DIFFICULTY_NAMES[selected];
                    this.labelWidth = Engine.renderer.measureMaxLineWidth(this.label, 0.8f) * 0.5f;
                    break;
                }
                break;
            }
            default: {
                this.selectedIndex = selected;
                this.label = "TOUCH MODE: " + OptionSelector.TOUCH_MODE_NAMES[selected];
                this.labelWidth = Engine.renderer.measureMaxLineWidth(this.label, 0.52f) * 0.5f;
                break;
            }
        }
    }
    
    @Override
    public final void update(final float delta) {
        switch (this.mode7) {
            case 1: {
                if (this.active6) {
                    super.update(delta);
                    final GLRenderer renderer = Engine.renderer;
                    // The background sprite is drawn first, then the label at position.y + 17 in
                    // difficulty's larger 0.8 text.
                    renderer.drawSpriteAlpha(this.frames[71], this.position.x + 6.0f, this.position.y + 8.5f, 0.6666667f, this.scale, false);
                    final GLRenderer renderer2 = Engine.renderer;
                    final float n = this.position.x - this.labelWidth + 6.0f;
                    final Vec2 position = this.position;
                    final float y = position.y;
                    final int color = ColorUtil.toColor(this.scale);
                    final String label = this.label;
                    renderer2.drawTextColored(n, y + 17.0f, 0.8f, color, label);
                    break;
                }
                break;
            }
            case 0: {
                if (this.active6) {
                    super.update(delta);
                    // Control mode draws the sprite and the text colour at full scale on touch
                    // devices, and at three quarters of scale otherwise.
                    if (Engine.isTouchDevice()) {
                        Engine.renderer.drawSpriteAlpha(this.frames[71], this.position.x + 6.0f, this.position.y + 8.5f, 0.53333336f, this.scale, false);
                        final GLRenderer renderer3 = Engine.renderer;
                        final float lx = this.position.x - this.labelWidth + 6.0f;
                        final Vec2 position2 = this.position;
                        final float y2 = position2.y;
                        final int color = ColorUtil.toColor(this.scale);
                        final String label2 = this.label;
                        final float n2 = 0.52f;
                        renderer3.drawTextColored(lx, y2 + 17.0f, n2, color, label2);
                        break;
                    }
                    Engine.renderer.drawSpriteAlpha(this.frames[71], this.position.x + 6.0f, this.position.y + 8.5f, 0.53333336f, this.scale * 0.75f, false);
                    final GLRenderer renderer4 = Engine.renderer;
                    final float n3 = this.position.x - this.labelWidth + 6.0f;
                    final Vec2 vec2 = this.position;
                    final float y3 = vec2.y;
                    final float n4 = 17.0f;
                    final float n5 = y3 + n4;
                    final int color = ColorUtil.toColor(this.scale * 0.75f);
                    final String label = this.label;
                    final float n6 = 0.52f;
                    renderer4.drawTextColored(n3, n5, n6, color, label);
                    break;
                }
                break;
            }
            default: {
                if (this.active6) {
                    super.update(delta);
                    final int n7 = ScreenManager.priorScreenId;
                    // Touch mode draws at full scale only while the prior screen's input is idle,
                    // the same condition under which selectItem accepts steps.
                    if (InputManager.isIdle(n7)) {
                        final GLRenderer renderer5 = Engine.renderer;
                        renderer5.drawSpriteAlpha(this.frames[71], this.position.x + 6.0f, this.position.y + 8.5f, 0.53333336f, this.scale, false);
                        final GLRenderer renderer6 = Engine.renderer;
                        final float n8 = this.position.x - this.labelWidth + 6.0f;
                        final Vec2 position3 = this.position;
                        final float y4 = position3.y;
                        final int color = ColorUtil.toColor(this.scale);
                        final String label2 = this.label;
                        final float n9 = 0.52f;
                        renderer6.drawTextColored(n8, y4 + 17.0f, n9, color, label2);
                        break;
                    }
                    Engine.renderer.drawSpriteAlpha(this.frames[71], this.position.x + 6.0f, this.position.y + 8.5f, 0.53333336f, this.scale * 0.75f, false);
                    final GLRenderer renderer7 = Engine.renderer;
                    final float n10 = this.position.x - this.labelWidth + 6.0f;
                    final Vec2 vec3 = this.position;
                    final float y5 = vec3.y;
                    final float n11 = 17.0f;
                    final float n12 = y5 + n11;
                    final int color = ColorUtil.toColor(this.scale * 0.75f);
                    final String label = this.label;
                    final float n13 = 0.52f;
                    renderer7.drawTextColored(n10, n12, n13, color, label);
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public final void update2(final float n) {
        switch (this.mode7) {
            case 0: {
                // Control mode resyncs from the input state on every tick, so a value stored there
                // by any code shows in the label.
                super.update2(n);
                final InputManager input = Engine.input;
                final int n2 = ScreenManager.priorScreenId;
                input.getClass();
                this.markSelected(InputManager.getState(n2));
                if (!this.enabled4) {
                    // Assigned after super.update2, so it replaces any scale set there for this
                    // tick and dims the drawing.
                    this.scale = 0.5f;
                    break;
                }
                break;
            }
            case 1: {
                super.update2(n);
                if (!this.enabled4) {
                    this.scale = 0.5f;
                    break;
                }
                break;
            }
            default: {
                super.update2(n);
                if (!this.enabled4) {
                    this.scale = 0.5f;
                    break;
                }
                break;
            }
        }
    }
    
    static {
        INPUT_MODE_NAMES = new String[] { "TOUCH", "KEYBOARD", "GAMEPAD" };
        DIFFICULTY_NAMES = new String[] { "easy", "moderate", "normal", "advanced", "hard", "extreme" };
        TOUCH_MODE_NAMES = new String[] { "STANDARD", "SOUTHPAW", "INVERTED", "STHPAW INV" };
    }
}
