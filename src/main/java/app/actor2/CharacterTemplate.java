/*
 * Holds mutable defaults for one character: layout, naming, visibility and lock flags, lists for
 * parts, animations and frames, a transform body, and placement and size values. The constructor
 * sets only the non-zero defaults. Any field it leaves alone keeps its Java default, so name and
 * layout start null and width starts at 0.
 */
package app.actor2;

import app.math.CellGrid;
import app.geometry.Body;
import java.util.ArrayList;

public final class CharacterTemplate {
    public CellGrid layout;
    public String name;
    public boolean visible;
    public boolean locked;
    public String caption;
    public final ArrayList bodyParts;
    public int selectedIndex;
    public int lastIndex;
    public final ArrayList animations;
    public final ArrayList frames;
    public final Body transform;
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public byte depth;
    public byte scale;

    public CharacterTemplate() {
        this.visible = false;
        this.locked = false;
        this.caption = "";
        // list created but never kept
        new ArrayList();
        this.bodyParts = new ArrayList();
        // Both indices start at -1, which is below any valid list position.
        this.selectedIndex = -1;
        this.lastIndex = -1;
        this.animations = new ArrayList();
        this.frames = new ArrayList();
        this.transform = new Body();
        this.transform.pivotX = 60.0F;
        // list created but never kept
        new ArrayList();
        this.offsetX = 0;
        this.offsetY = 0;
        this.height = 140;
        this.scale = 2;
    }
}
