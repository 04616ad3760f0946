/*
 * A sprite frame with a fixed offset and width, drawn relative to a parent position at a given
 * alpha.
 */
package app.sprite3;

import app.emoji.Engine;

import app.math.Vec2;

public class PlacedSprite {
    public final int frame;
    public final Vec2 offset = new Vec2();
    public final float width;

    public PlacedSprite(int frame, float x, float y, float width) {
        this.frame = frame;
        this.offset.x = x;
        this.offset.y = y;
        this.width = width;
    }

    /**
     * The offsets are added to the stored position, so the same sprite follows whatever it is
     * attached to.
     */
    public void draw(float xOff, float yOff, float alpha) {
        Engine.renderer.drawSpriteAlpha(this.frame, this.offset.x + xOff, this.offset.y + yOff, this.width, alpha, false);
    }
}
