/*
 * Plain mutable holder of public settings fields with no methods or logic; each field keeps Java's
 * default of 0, false or null until a caller assigns it, as StageSettingsBuilder.build() does.
 */
package app.menu;

public class StageSettings {
    public int portrait;
    public String speaker;
    public String[] lines;
    public boolean waitForInput;
    public boolean skippable;
    public float autoAdvanceDelay;
    public boolean enabled;
    public float gravity;
    public ItemStyle style;
    public int color;
    public float textSpeed;
    public float[] spawnPoints;
    public boolean flipPortrait;
    public boolean scaled;
    public int startFrame;
    public int soundIndex;
    public int soundGroup;
    public int textEffect;
}
