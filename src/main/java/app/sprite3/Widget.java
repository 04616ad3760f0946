/*
 * A rectangular on-screen control that draws a background frame, an icon chosen by the current
 * input state and sub-state, child sprites and labels. It also reports hits against its bounds,
 * centred on x and extending down from y. Both rendering and hit testing are filtered by
 * allowedKeys against the input state for ScreenManager.priorScreenId, and a hit sets pressed,
 * which selects the frame drawn next.
 */
package app.sprite3;

import app.data3.ScreenManager;

import app.emoji.Engine;

import app.gfx.ColorUtil;

import app.math.Vec2;

import app.sprite2.Sized;

import java.util.ArrayList;
import java.util.HashMap;

public class Widget implements Sized {
    public final int normalFrame, pressedFrame;
    public boolean mirrored = false;
    public boolean flag = false;
    public boolean pressed;
    public int mode;
    public boolean enabled;
    public final ArrayList<Label> labels = new ArrayList<>();
    /**
     * Holds PlacedSprite instances and is cast to that type when rendering.
     */
    public final ArrayList children = new ArrayList();
    public boolean active, visible = false;
    /**
     * Maps an input state to an inner map from sub-state to an index into the renderer's icon
     * table.
     */
    public final HashMap bindings = new HashMap();
    /**
     * An empty list allows every input state.
     */
    public final ArrayList allowedKeys = new ArrayList();
    public float scale = 1.0f;
    /**
     * When set, a miss in hitTest clears pressed on an active widget.
     */
    public boolean sticky = true;
    public final Vec2 offset = new Vec2();
    public final Vec2 size = new Vec2();

    /**
     * A frame of -1 means no background is drawn for that state.
     */
    public Widget(float x, float y, int m, Label l) {
        this(-1, -1, x, y, 32.0f, 32.0f, m, false);
        this.labels.add(l);
    }

    public Widget(int normF, int presF, float x, int m, Label l) {
        this(normF, presF, x, 0.0f, 70.0f, 300.0f, m, false);
        this.scale = 0.625f;
        this.labels.add(l);
    }

    public Widget(int normF, int presF, float x, int m, Label l, PlacedSprite c) {
        this(normF, presF, x, 0.0f, 196.0f, 184.0f, m, l);
        this.children.add(c);
    }

    public Widget(int normF, int presF, float x, float y, float w, float h, int m, Label l) {
        this(normF, presF, x, y, w, h, m, false);
        this.labels.add(l);
    }

    /**
     * Widgets start invisible, and render and hitTest do nothing for them until visible is set.
     */
    public Widget(int normF, int presF, float x, float y, float w, float h, int m, boolean g) {
        this.active = true;
        this.enabled = true;
        this.normalFrame = normF;
        this.pressedFrame = presF;
        this.mirrored = false;
        this.mode = m;
        this.flag = g;
        this.offset.x = x;
        this.offset.y = y;
        this.size.x = w;
        this.size.y = h;
    }

    /**
     * Creates the inner map on first use. Binding the same state and sub-state again replaces the
     * earlier icon index.
     */
    public final Widget bind(int dialogType, int optionIndex, int iconRef) {
        if (!this.bindings.containsKey(Integer.valueOf(dialogType))) {
            this.bindings.put(Integer.valueOf(dialogType), new HashMap());
        }
        ((HashMap) this.bindings.get(Integer.valueOf(dialogType))).put(Integer.valueOf(optionIndex), Integer.valueOf(iconRef));
        return this;
    }

    public final void addChild(PlacedSprite child) {
        this.children.add(child);
    }

    @Override public final Vec2 position() { return this.offset; }
    @Override public final Vec2 getSize() { return this.size; }

    public void render(float xOff, float yOff, float alpha) {
        if (!this.visible) {
            return;
        }
        if (!this.allowedKeys.isEmpty() && !this.allowedKeys.contains(Integer.valueOf(Engine.input.getState(ScreenManager.priorScreenId)))) {
            return;
        }
        // Draws the pressed or normal frame only if that frame is not -1.
        if ((this.pressed && this.pressedFrame > -1) || (!this.pressed && this.normalFrame > -1)) {
            Engine.renderer.drawRegionScaledFlip(this.pressed ? this.pressedFrame : this.normalFrame, this.offset.x + xOff, this.offset.y + yOff, this.mirrored, this.size.x, this.size.y, this.scale * alpha);
        }
        int buttonEmojiId = Engine.input.getState(ScreenManager.priorScreenId);
        int swipe = Engine.input.getSubState(ScreenManager.priorScreenId);
        if (this.bindings.containsKey(Integer.valueOf(buttonEmojiId)) && ((HashMap) this.bindings.get(Integer.valueOf(buttonEmojiId))).containsKey(Integer.valueOf(swipe))) {
            // Bound values index the renderer's texture table; out-of-range ones draw nothing.
            int iconRef = ((Integer) ((HashMap) this.bindings.get(Integer.valueOf(buttonEmojiId))).get(Integer.valueOf(swipe))).intValue();
            if (iconRef >= 0 && iconRef < Engine.renderer.iconIds.length) {
                Engine.renderer.drawRegionScaledFlip(Engine.renderer.iconIds[iconRef], this.offset.x + xOff, this.offset.y + yOff, false, this.size.x, this.size.y, this.scale * alpha);
            }
        }
        if (this.children != null) {
            for (PlacedSprite placedSprite : (ArrayList<PlacedSprite>) this.children) {
                placedSprite.draw(this.offset.x + xOff, this.offset.y + yOff, this.scale * alpha);
            }
        }
        if (this.labels != null) {
            for (Label label : (ArrayList<Label>) this.labels) {
                // Alignment 1 ignores offset.x and centres on the widget's x, alignment 2 centres
                // at the offset, and any other value draws left-aligned.
                float x = xOff + this.offset.x;
                float y = yOff + this.offset.y;
                // The text is white, faded by both scale and alpha, so a scale of 0.625 also dims
                // it.
                int drawColor = ColorUtil.withAlpha(-1, this.scale * alpha);
                if (label.align == 1) {
                    Engine.renderer.drawCenteredText(x, y + label.offset.y, label.size, drawColor, label.text);
                } else if (label.align == 2) {
                    Engine.renderer.drawCenteredText(x + label.offset.x, y + label.offset.y, label.size, drawColor, label.text);
                } else {
                    Engine.renderer.drawTextColored(x + label.offset.x, y + label.offset.y, label.size, drawColor, label.text);
                }
            }
        }
    }

    /**
     * Returns false without touching pressed when the current input state is not allowed.
     */
    public final boolean hitTest(float px, float py, float ox, float oy) {
        if (!this.allowedKeys.isEmpty() && !this.allowedKeys.contains(Integer.valueOf(Engine.input.getState(ScreenManager.priorScreenId)))) {
            return false;
        }
        if (this.visible) {
            // Horizontally centred on the offset, extending downwards from it.
            float x = this.offset.x + ox, y = this.offset.y + oy, hw = this.size.x / 2;
            if (px >= x - hw && px <= x + hw && py >= y && py <= y + this.size.y) {
                // An inactive widget reports the hit but is never marked pressed.
                this.pressed = this.active;
                return true;
            }
        }
        if (this.sticky && this.active) {
            this.pressed = false;
        }

        return false;
    }

    /**
     * Restricts the widget to input state 0.
     */
    public final Widget allowKeyZero() {
        this.allowedKeys.add(Integer.valueOf(0));
        return this;
    }

    /**
     * Restricts the widget to input states 1 and 2.
     */
    public final Widget allowKeysOneTwo() {
        this.allowedKeys.add(Integer.valueOf(1));
        this.allowedKeys.add(Integer.valueOf(2));
        return this;
    }

}
