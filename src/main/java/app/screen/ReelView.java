/*
 * Draws a looping 90-frame sprite animation with an optional fading overlay on top, picking both
 * frame strips from a shared two-dimensional sheet table by an integer variant. The constructor
 * stores the table and variant, places the view, copies the chosen rows into mainStrip and
 * overlayStrip through buildStrips, and then starts frameTimer. On each update, the current value
 * of frameTimer.cycles picks one frame from each strip. The main frame is drawn with tintColor,
 * and the overlay frame is drawn on top only while flashAmount is positive, with its opacity taken
 * from flashAmount. Callers that change variant must call buildStrips again, because update reads
 * only the copied strips.
 */
package app.screen;

import app.animation2.LoopTimer;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.Vec2;
import com.taltabex.aeaeaengine.graphics.GLRenderer;

public final class ReelView implements Updatable {
    /**
     * Rows of frame values, one row per source strip. Each row that the current variant reads
     * needs at least 90 entries, or buildStrips throws ArrayIndexOutOfBoundsException while it
     * copies indices 0 to 89.
     */
    public final int[][] sheets;
    /**
     * Selects which rows become the strips; only 0 to 7 are handled. It is read only inside
     * buildStrips, so assigning it alone does not change what is drawn.
     */
    public int variant;

    /**
     * Its cycles value is used directly as the frame index into both 90-entry strips, so it must
     * stay within 0 to 89. The first argument is 1000f / 60f, about 16.667.
     */
    public final LoopTimer frameTimer = new LoopTimer(1000f / 60f, 89, true);

    /**
     * Base draw position; update shifts the y coordinate upward by the scaled sprite height before
     * drawing.
     */
    public final Vec2 offset = new Vec2();
    /**
     * Multiplier applied on top of the fixed two-thirds sprite scale used in update.
     */
    public float scale = 1f;

    /**
     * Overlay strength; the overlay is skipped at zero or below, and its alpha is flashAmount /
     * 500, so 500 gives full opacity and 250 gives 0.5. Nothing in this class changes it after
     * construction.
     */
    public float flashAmount = 0f;
    /**
     * Set only by buildStrips: variants 0 and 2 get their own rgb values, and every other variant
     * gets -1, which is the int with all 32 bits set (0xFFFFFFFF).
     */
    public int tintColor;

    /**
     * Copy of one sheets row, 90 entries long. Because the ints are copied, later edits to sheets
     * are not seen until buildStrips runs again.
     */
    public int[] mainStrip;
    /**
     * Copy of sheets row 1 for variants 0 to 2 and of row 6 for every other variant, drawn over
     * the main frame while flashAmount is positive.
     */
    public int[] overlayStrip;

    /**
     * startX sets only the x coordinate; y always starts at -128.
     */
    public ReelView(int[][] sheets, int variant, float startX) {
        this.sheets = sheets;
        this.variant = variant;

        // Fields are assigned before buildStrips because that method reads both sheets and
        // variant.
        offset.x = startX;
        offset.y = -128f;

        // The strips are built before the timer starts, so the first update already has arrays to
        // index.
        buildStrips();
        frameTimer.start();
    }

    /**
     * Recomputes tintColor and both strips from the current variant. Main rows map as follows:
     * variants 0 to 2 use row 0, then 3 uses row 2, 4 uses row 3, 5 uses row 4, 6 uses row 5 and 7
     * uses row 7, so row 1 and row 6 serve only as overlays. For a variant outside 0 to 7, no main
     * branch matches, so mainStrip keeps its earlier value (null on the first call), while
     * overlayStrip is still set from row 6.
     */
    public final void buildStrips() {
        // The variant is read once into a local so that every branch below tests the same value.
        int v = variant;

        // Reset first, so a rebuild from variant 0 or 2 to any other variant drops the old tint
        // instead of keeping it.
        tintColor = -1;
        if (v == 0) tintColor = ColorUtil.rgb(255, 192, 143);
        else if (v == 2) tintColor = ColorUtil.rgb(255, 214, 143);

        // main strip
        if (v >= 0 && v <= 2) mainStrip =
                new int[]{sheets[0][0], sheets[0][1], sheets[0][2], sheets[0][3], sheets[0][4], sheets[0][5], sheets[0][6], sheets[0][7], sheets[0][8], sheets[0][9], sheets[0][10], sheets[0][11], sheets[0][12], sheets[0][13], sheets[0][14], sheets[0][15], sheets[0][16], sheets[0][17], sheets[0][18], sheets[0][19], sheets[0][20], sheets[0][21], sheets[0][22], sheets[0][23], sheets[0][24], sheets[0][25], sheets[0][26], sheets[0][27], sheets[0][28], sheets[0][29], sheets[0][30], sheets[0][31], sheets[0][32], sheets[0][33], sheets[0][34], sheets[0][35], sheets[0][36], sheets[0][37], sheets[0][38], sheets[0][39], sheets[0][40], sheets[0][41], sheets[0][42], sheets[0][43], sheets[0][44], sheets[0][45], sheets[0][46], sheets[0][47], sheets[0][48], sheets[0][49], sheets[0][50], sheets[0][51], sheets[0][52], sheets[0][53], sheets[0][54], sheets[0][55], sheets[0][56], sheets[0][57], sheets[0][58], sheets[0][59], sheets[0][60], sheets[0][61], sheets[0][62], sheets[0][63], sheets[0][64], sheets[0][65], sheets[0][66], sheets[0][67], sheets[0][68], sheets[0][69], sheets[0][70], sheets[0][71], sheets[0][72], sheets[0][73], sheets[0][74], sheets[0][75], sheets[0][76], sheets[0][77], sheets[0][78], sheets[0][79], sheets[0][80], sheets[0][81], sheets[0][82], sheets[0][83], sheets[0][84], sheets[0][85], sheets[0][86], sheets[0][87], sheets[0][88], sheets[0][89]};
        else if (v == 3) mainStrip =
                new int[]{sheets[2][0], sheets[2][1], sheets[2][2], sheets[2][3], sheets[2][4], sheets[2][5], sheets[2][6], sheets[2][7], sheets[2][8], sheets[2][9], sheets[2][10], sheets[2][11], sheets[2][12], sheets[2][13], sheets[2][14], sheets[2][15], sheets[2][16], sheets[2][17], sheets[2][18], sheets[2][19], sheets[2][20], sheets[2][21], sheets[2][22], sheets[2][23], sheets[2][24], sheets[2][25], sheets[2][26], sheets[2][27], sheets[2][28], sheets[2][29], sheets[2][30], sheets[2][31], sheets[2][32], sheets[2][33], sheets[2][34], sheets[2][35], sheets[2][36], sheets[2][37], sheets[2][38], sheets[2][39], sheets[2][40], sheets[2][41], sheets[2][42], sheets[2][43], sheets[2][44], sheets[2][45], sheets[2][46], sheets[2][47], sheets[2][48], sheets[2][49], sheets[2][50], sheets[2][51], sheets[2][52], sheets[2][53], sheets[2][54], sheets[2][55], sheets[2][56], sheets[2][57], sheets[2][58], sheets[2][59], sheets[2][60], sheets[2][61], sheets[2][62], sheets[2][63], sheets[2][64], sheets[2][65], sheets[2][66], sheets[2][67], sheets[2][68], sheets[2][69], sheets[2][70], sheets[2][71], sheets[2][72], sheets[2][73], sheets[2][74], sheets[2][75], sheets[2][76], sheets[2][77], sheets[2][78], sheets[2][79], sheets[2][80], sheets[2][81], sheets[2][82], sheets[2][83], sheets[2][84], sheets[2][85], sheets[2][86], sheets[2][87], sheets[2][88], sheets[2][89]};
        else if (v == 4) mainStrip =
                new int[]{sheets[3][0], sheets[3][1], sheets[3][2], sheets[3][3], sheets[3][4], sheets[3][5], sheets[3][6], sheets[3][7], sheets[3][8], sheets[3][9], sheets[3][10], sheets[3][11], sheets[3][12], sheets[3][13], sheets[3][14], sheets[3][15], sheets[3][16], sheets[3][17], sheets[3][18], sheets[3][19], sheets[3][20], sheets[3][21], sheets[3][22], sheets[3][23], sheets[3][24], sheets[3][25], sheets[3][26], sheets[3][27], sheets[3][28], sheets[3][29], sheets[3][30], sheets[3][31], sheets[3][32], sheets[3][33], sheets[3][34], sheets[3][35], sheets[3][36], sheets[3][37], sheets[3][38], sheets[3][39], sheets[3][40], sheets[3][41], sheets[3][42], sheets[3][43], sheets[3][44], sheets[3][45], sheets[3][46], sheets[3][47], sheets[3][48], sheets[3][49], sheets[3][50], sheets[3][51], sheets[3][52], sheets[3][53], sheets[3][54], sheets[3][55], sheets[3][56], sheets[3][57], sheets[3][58], sheets[3][59], sheets[3][60], sheets[3][61], sheets[3][62], sheets[3][63], sheets[3][64], sheets[3][65], sheets[3][66], sheets[3][67], sheets[3][68], sheets[3][69], sheets[3][70], sheets[3][71], sheets[3][72], sheets[3][73], sheets[3][74], sheets[3][75], sheets[3][76], sheets[3][77], sheets[3][78], sheets[3][79], sheets[3][80], sheets[3][81], sheets[3][82], sheets[3][83], sheets[3][84], sheets[3][85], sheets[3][86], sheets[3][87], sheets[3][88], sheets[3][89]};
        else if (v == 5) mainStrip =
                new int[]{sheets[4][0], sheets[4][1], sheets[4][2], sheets[4][3], sheets[4][4], sheets[4][5], sheets[4][6], sheets[4][7], sheets[4][8], sheets[4][9], sheets[4][10], sheets[4][11], sheets[4][12], sheets[4][13], sheets[4][14], sheets[4][15], sheets[4][16], sheets[4][17], sheets[4][18], sheets[4][19], sheets[4][20], sheets[4][21], sheets[4][22], sheets[4][23], sheets[4][24], sheets[4][25], sheets[4][26], sheets[4][27], sheets[4][28], sheets[4][29], sheets[4][30], sheets[4][31], sheets[4][32], sheets[4][33], sheets[4][34], sheets[4][35], sheets[4][36], sheets[4][37], sheets[4][38], sheets[4][39], sheets[4][40], sheets[4][41], sheets[4][42], sheets[4][43], sheets[4][44], sheets[4][45], sheets[4][46], sheets[4][47], sheets[4][48], sheets[4][49], sheets[4][50], sheets[4][51], sheets[4][52], sheets[4][53], sheets[4][54], sheets[4][55], sheets[4][56], sheets[4][57], sheets[4][58], sheets[4][59], sheets[4][60], sheets[4][61], sheets[4][62], sheets[4][63], sheets[4][64], sheets[4][65], sheets[4][66], sheets[4][67], sheets[4][68], sheets[4][69], sheets[4][70], sheets[4][71], sheets[4][72], sheets[4][73], sheets[4][74], sheets[4][75], sheets[4][76], sheets[4][77], sheets[4][78], sheets[4][79], sheets[4][80], sheets[4][81], sheets[4][82], sheets[4][83], sheets[4][84], sheets[4][85], sheets[4][86], sheets[4][87], sheets[4][88], sheets[4][89]};
        else if (v == 6) mainStrip =
                new int[]{sheets[5][0], sheets[5][1], sheets[5][2], sheets[5][3], sheets[5][4], sheets[5][5], sheets[5][6], sheets[5][7], sheets[5][8], sheets[5][9], sheets[5][10], sheets[5][11], sheets[5][12], sheets[5][13], sheets[5][14], sheets[5][15], sheets[5][16], sheets[5][17], sheets[5][18], sheets[5][19], sheets[5][20], sheets[5][21], sheets[5][22], sheets[5][23], sheets[5][24], sheets[5][25], sheets[5][26], sheets[5][27], sheets[5][28], sheets[5][29], sheets[5][30], sheets[5][31], sheets[5][32], sheets[5][33], sheets[5][34], sheets[5][35], sheets[5][36], sheets[5][37], sheets[5][38], sheets[5][39], sheets[5][40], sheets[5][41], sheets[5][42], sheets[5][43], sheets[5][44], sheets[5][45], sheets[5][46], sheets[5][47], sheets[5][48], sheets[5][49], sheets[5][50], sheets[5][51], sheets[5][52], sheets[5][53], sheets[5][54], sheets[5][55], sheets[5][56], sheets[5][57], sheets[5][58], sheets[5][59], sheets[5][60], sheets[5][61], sheets[5][62], sheets[5][63], sheets[5][64], sheets[5][65], sheets[5][66], sheets[5][67], sheets[5][68], sheets[5][69], sheets[5][70], sheets[5][71], sheets[5][72], sheets[5][73], sheets[5][74], sheets[5][75], sheets[5][76], sheets[5][77], sheets[5][78], sheets[5][79], sheets[5][80], sheets[5][81], sheets[5][82], sheets[5][83], sheets[5][84], sheets[5][85], sheets[5][86], sheets[5][87], sheets[5][88], sheets[5][89]};
        else if (v == 7) mainStrip =
                new int[]{sheets[7][0], sheets[7][1], sheets[7][2], sheets[7][3], sheets[7][4], sheets[7][5], sheets[7][6], sheets[7][7], sheets[7][8], sheets[7][9], sheets[7][10], sheets[7][11], sheets[7][12], sheets[7][13], sheets[7][14], sheets[7][15], sheets[7][16], sheets[7][17], sheets[7][18], sheets[7][19], sheets[7][20], sheets[7][21], sheets[7][22], sheets[7][23], sheets[7][24], sheets[7][25], sheets[7][26], sheets[7][27], sheets[7][28], sheets[7][29], sheets[7][30], sheets[7][31], sheets[7][32], sheets[7][33], sheets[7][34], sheets[7][35], sheets[7][36], sheets[7][37], sheets[7][38], sheets[7][39], sheets[7][40], sheets[7][41], sheets[7][42], sheets[7][43], sheets[7][44], sheets[7][45], sheets[7][46], sheets[7][47], sheets[7][48], sheets[7][49], sheets[7][50], sheets[7][51], sheets[7][52], sheets[7][53], sheets[7][54], sheets[7][55], sheets[7][56], sheets[7][57], sheets[7][58], sheets[7][59], sheets[7][60], sheets[7][61], sheets[7][62], sheets[7][63], sheets[7][64], sheets[7][65], sheets[7][66], sheets[7][67], sheets[7][68], sheets[7][69], sheets[7][70], sheets[7][71], sheets[7][72], sheets[7][73], sheets[7][74], sheets[7][75], sheets[7][76], sheets[7][77], sheets[7][78], sheets[7][79], sheets[7][80], sheets[7][81], sheets[7][82], sheets[7][83], sheets[7][84], sheets[7][85], sheets[7][86], sheets[7][87], sheets[7][88], sheets[7][89]};

        // overlay strip
        if (v >= 0 && v <= 2) overlayStrip =
                new int[]{sheets[1][0], sheets[1][1], sheets[1][2], sheets[1][3], sheets[1][4], sheets[1][5], sheets[1][6], sheets[1][7], sheets[1][8], sheets[1][9], sheets[1][10], sheets[1][11], sheets[1][12], sheets[1][13], sheets[1][14], sheets[1][15], sheets[1][16], sheets[1][17], sheets[1][18], sheets[1][19], sheets[1][20], sheets[1][21], sheets[1][22], sheets[1][23], sheets[1][24], sheets[1][25], sheets[1][26], sheets[1][27], sheets[1][28], sheets[1][29], sheets[1][30], sheets[1][31], sheets[1][32], sheets[1][33], sheets[1][34], sheets[1][35], sheets[1][36], sheets[1][37], sheets[1][38], sheets[1][39], sheets[1][40], sheets[1][41], sheets[1][42], sheets[1][43], sheets[1][44], sheets[1][45], sheets[1][46], sheets[1][47], sheets[1][48], sheets[1][49], sheets[1][50], sheets[1][51], sheets[1][52], sheets[1][53], sheets[1][54], sheets[1][55], sheets[1][56], sheets[1][57], sheets[1][58], sheets[1][59], sheets[1][60], sheets[1][61], sheets[1][62], sheets[1][63], sheets[1][64], sheets[1][65], sheets[1][66], sheets[1][67], sheets[1][68], sheets[1][69], sheets[1][70], sheets[1][71], sheets[1][72], sheets[1][73], sheets[1][74], sheets[1][75], sheets[1][76], sheets[1][77], sheets[1][78], sheets[1][79], sheets[1][80], sheets[1][81], sheets[1][82], sheets[1][83], sheets[1][84], sheets[1][85], sheets[1][86], sheets[1][87], sheets[1][88], sheets[1][89]};
        else overlayStrip =
                new int[]{sheets[6][0], sheets[6][1], sheets[6][2], sheets[6][3], sheets[6][4], sheets[6][5], sheets[6][6], sheets[6][7], sheets[6][8], sheets[6][9], sheets[6][10], sheets[6][11], sheets[6][12], sheets[6][13], sheets[6][14], sheets[6][15], sheets[6][16], sheets[6][17], sheets[6][18], sheets[6][19], sheets[6][20], sheets[6][21], sheets[6][22], sheets[6][23], sheets[6][24], sheets[6][25], sheets[6][26], sheets[6][27], sheets[6][28], sheets[6][29], sheets[6][30], sheets[6][31], sheets[6][32], sheets[6][33], sheets[6][34], sheets[6][35], sheets[6][36], sheets[6][37], sheets[6][38], sheets[6][39], sheets[6][40], sheets[6][41], sheets[6][42], sheets[6][43], sheets[6][44], sheets[6][45], sheets[6][46], sheets[6][47], sheets[6][48], sheets[6][49], sheets[6][50], sheets[6][51], sheets[6][52], sheets[6][53], sheets[6][54], sheets[6][55], sheets[6][56], sheets[6][57], sheets[6][58], sheets[6][59], sheets[6][60], sheets[6][61], sheets[6][62], sheets[6][63], sheets[6][64], sheets[6][65], sheets[6][66], sheets[6][67], sheets[6][68], sheets[6][69], sheets[6][70], sheets[6][71], sheets[6][72], sheets[6][73], sheets[6][74], sheets[6][75], sheets[6][76], sheets[6][77], sheets[6][78], sheets[6][79], sheets[6][80], sheets[6][81], sheets[6][82], sheets[6][83], sheets[6][84], sheets[6][85], sheets[6][86], sheets[6][87], sheets[6][88], sheets[6][89]};
    }

    /**
     * The dt argument is unused here. The frame shown comes only from frameTimer.cycles, and each
     * call issues the draw calls for one displayed frame.
     */
    @Override
    public final void update(float dt) {
        // The sprite is drawn at two-thirds size times scale and raised by the same scaled height
        // of 128. For example, with scale 1 and offset.y at -128, the y argument is -128 - 85.33,
        // which is about -213.33, and the size argument is about 0.667.
        Engine.renderer.drawSpriteTinted(mainStrip[frameTimer.cycles], offset.x, offset.y - scale * 128f * 0.66666667f, scale * 0.66666667f, 1f, false, tintColor);

        // The overlay reuses the same frame index, position and size as the main sprite, so the
        // two stay aligned frame by frame; only its alpha changes with flashAmount.
        if (flashAmount > 0f) Engine.renderer.drawSpriteAlpha(
                overlayStrip[frameTimer.cycles], offset.x, offset.y - scale * 128f * 0.66666667f, scale * 0.66666667f, flashAmount / 500f, false);
    }
}
