/*
 * A box collision shape that also carries an integer palette value, stored unchanged in a final
 * field after the shape is built.
 */
package app.sprites;

import app.geometry.BoxShape;
import app.geometry.Body;
import app.geometry.Collision;

public final class PaletteSprite extends BoxShape {

    public final int palette;

    public PaletteSprite(Collision collision, Body body, float x, float y, float w, float h, float halfW, float halfH, int palette) {
        super(collision, body, x, y, w, h, halfW, halfH);
        this.palette = palette;
    }
}
