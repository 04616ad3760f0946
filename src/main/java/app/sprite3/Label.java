/*
 * A text item with an offset, size and alignment code, which Widget.render uses to choose between
 * centred and left-aligned drawing.
 */
package app.sprite3;

import app.math.Vec2;

public final class Label {
    public String text;
    public final Vec2 offset = new Vec2();
    public final byte align;
    public float size;

    /**
     * Alignment 0 is drawn left-aligned at the given offset.
     */
    public Label(String t, float x, float y, float s) {
        this.align = 0;
        this.text = t;
        this.size = s;
        this.offset.x = x;
        this.offset.y = y;
    }

    /**
     * Alignment 1 is centred on the widget's x, so offset.x is left at 0.
     */
    public Label(String t, float y, float s) {
        this.align = 1;
        this.text = t;
        this.size = s;
        this.offset.x = 0.0f;
        this.offset.y = y;
    }

    /**
     * Uses a fixed y of 280 and a size of 0.5.
     */
    public Label(String t, float x, byte a) {
        this.align = a;
        this.text = t;
        this.size = 0.5f;
        this.offset.x = x;
        this.offset.y = 280.0f;
    }
}
