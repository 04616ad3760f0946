/*
 * A circle collision shape that also carries an integer index, stored unchanged in a final field
 * after the shape is built.
 */
package app.sprites;

import app.geometry.Body;
import app.geometry.CircleShape;
import app.geometry.Collision;

public final class IndexedSprite extends CircleShape {

    public final int index;

    public IndexedSprite(Collision collision, Body body, float x, float y, float w, float h, float radius, int index) {
        super(collision, body, x, y, w, h, radius);
        this.index = index;
    }
}
