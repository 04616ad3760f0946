package app.menu;

import app.math.Vec2;

/**
 * Layout of the dialogue box that ItemListScreen draws for an entry. Positions are measured from
 * the bottom left of the box, which sits at its row (rows are 120 units apart, y pointing up).
 * Entries share a style object when they come from the same preset, so equals is identity.
 */
public final class ItemStyle {

    /** Text area: left edge x, top y, and right edge in width, where wrapping starts. */
    public static final class Area {
        public final float x;
        public final float y;
        public final float width;

        public Area(float x, float y, float width) {
            this.x = x;
            this.y = y;
            this.width = width;
        }
    }

    /** Negative for the default height of 120. */
    public float boxHeight = -1.0F;
    public float boxAlpha = 1.0F;
    /** The name leads the text on its first line instead of standing above it at namePos. */
    public boolean inlineName;
    public String nameSuffix = "";
    public Vec2 namePos = new Vec2();
    /** Scale of the speaker's name. */
    public float textSize = 0.5F;
    public Area textArea;
    public String textPrefix = "";
    public int fontId;
    /** Scale of the text lines. */
    public float lineSpacing = 0.45F;
    /** Lines kept on screen before older ones scroll away, -1 for all. */
    public int textShadow = -1;
    /** The line that wraps at textAlign instead of the area's right edge, -1 for none. */
    public int textOutline = -1;
    public float textAlign = -1.0F;
    /** Bottom centre and size of the portrait. */
    public Vec2 portraitPos = new Vec2();
    public Vec2 portraitSize = new Vec2();
    /** Bottom centre and scale of the continue indicator. */
    public Vec2 indicatorPos = new Vec2();
    public float indicatorScale = 0.4F;

    /**
     * Indexed by Engine.getStyle: 0 story text straight on the screen, 1 tutorial instructions,
     * 2 and 3 narration boxes (3 has the highlight behind it), 4 the default box, 8 speech with
     * the portrait on the left, 9 thoughts with the portrait on the right. 5 to 7 have no entry
     * of their own and give the default box.
     */
    public static final ItemStyle[] PRESETS = new ItemStyle[10];

    static {
        // Story text keeps every line (-1), at the larger scale of 0.5.
        PRESETS[0] = narration(0.5F, -1);
        PRESETS[1] = narration(0.45F, 3);
        PRESETS[2] = narration(0.45F, 3);
        PRESETS[3] = narration(0.45F, 3);
        // One object serves presets 4 to 7, so changing any of them changes all four, and their
        // styles compare equal.
        ItemStyle box = narration(0.45F, 3);
        box.inlineName = true;
        box.nameSuffix = ": ";
        PRESETS[4] = box;
        PRESETS[5] = box;
        PRESETS[6] = box;
        PRESETS[7] = box;
        // The portrait is 170 wide and centred at 90, covering 5 to 175, so the text starts at 180
        // and clears it.
        PRESETS[8] = speech(90.0F, 180.0F, 834.0F);
        // The portrait centred at 764 covers 679 to 849, so the text ends at 674 and clears it.
        PRESETS[9] = speech(764.0F, 20.0F, 674.0F);
    }

    /** Full-width text without a name or portrait. */
    private static ItemStyle narration(float scale, int lines) {
        ItemStyle style = new ItemStyle();
        // Text runs from 40 to 814 and starts 110 up from the bottom of the box.
        style.textArea = new Area(40.0F, 110.0F, 814.0F);
        style.lineSpacing = scale;
        style.textShadow = lines;
        // The indicator sits at the text's right edge, 12 up.
        style.indicatorPos = new Vec2(814.0F, 12.0F);
        return style;
    }

    /** Name above the text, the portrait standing on the box at portraitX beside the text. */
    private static ItemStyle speech(float portraitX, float textLeft, float textRight) {
        ItemStyle style = new ItemStyle();
        style.textArea = new Area(textLeft, 85.0F, textRight);
        // The name starts 80 to the right of the text's left edge, at 92, which is above the
        // text's top at 85.
        style.namePos = new Vec2(textLeft + 80.0F, 92.0F);
        style.textShadow = 2;
        style.portraitPos = new Vec2(portraitX, 0.0F);
        style.portraitSize = new Vec2(170.0F, 220.0F);
        // The indicator sits 20 inside the text's right edge, so it moves with the text area.
        style.indicatorPos = new Vec2(textRight - 20.0F, 12.0F);
        return style;
    }
}
