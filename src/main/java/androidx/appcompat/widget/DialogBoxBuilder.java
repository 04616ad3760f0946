package androidx.appcompat.widget;

import app.animation2.LoopTimer;
import app.menu.ItemListScreen;
import app.menu.Resettable;

import java.util.ArrayList;

/**
 * Builder of a dialog box: the pages, the textures and the input groups that its callers fill in,
 * handed to a new ItemListScreen by build().
 */
public final class DialogBoxBuilder {
    /** Texture drawn behind the box, -1 for none. */
    public int backTexture = -1;
    /** Told when the last page has finished. */
    public Resettable onFinished;
    /** The pages (StageSettings), shown in order. */
    public Object pages = new ArrayList();
    /** The two continue-indicator textures. */
    public int[] indicatorTextures;
    /** Portrait and sound ids that the pages index. */
    public int[] contentIds;
    /** Input groups whose presses advance the box. */
    public int[] inputGroups = new int[0];

    /** A new dialog box over the pages, idle until it is shown. */
    public final ItemListScreen build() {
        ItemListScreen box = new ItemListScreen();
        box.highlightTexture = this.backTexture;
        box.listener = this.onFinished;
        // pages must hold an ArrayList, or the cast throws ClassCastException. The box shares this
        // list and the arrays below; a cast or an assignment makes no copy.
        box.items = (ArrayList) this.pages;
        box.textureIds = this.indicatorTextures;
        box.iconIds = this.contentIds;
        // No key moves the box to its alternate position.
        box.keyCodes = new int[0];
        box.pressedKeys = new ArrayList();
        // Each group is boxed into the list. An empty inputGroups leaves no group that advances
        // the box.
        for (int group : this.inputGroups) {
            box.pressedKeys.add(group);
        }
        // Thirty characters a second, three times as fast while a skippable page is pressed.
        box.scrollSpeed = 30.0f;
        // Example: while boosted, 30 × 3 gives 90 characters a second.
        box.boostFactor = 3.0f;
        // The continue indicator pulses once a second.
        box.transition = new LoopTimer(1000.0f, 0, true);
        return box;
    }
}
