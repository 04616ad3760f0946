package app.menu;

import app.emoji.Engine;

/**
 * Fields are copied into a new StageSettings by build(); the initializers here are the defaults a
 * caller gets when a field is left unset.
 */
public final class StageSettingsBuilder {
    public int index = -1;
    public boolean flipped = false;
    public String name = "";
    public String[] tags;
    public boolean enabled = true;
    public float[] spawnPoints = { 0f };
    public boolean active = true;
    public boolean visible = true;
    public float speed = 1000f;
    public ItemStyle camera = Engine.getStyle(4);
    public boolean scaled = true;
    public float gravity = 0f;
    public int lives = 0;
    public int startFrame = -1;
    public int endFrame = -1;
    public float timeScale = 1f;
    public int layer = 0;

    /**
     * Each call allocates a fresh StageSettings, but tags and spawnPoints are passed as the same
     * array references, so later edits to them show through.
     */
    public final StageSettings build()
    {
        StageSettings settings = new StageSettings();
        // These early assignments are all overwritten below; only color keeps its -1, because
        // build() never copies the builder's lives into it.
        settings.portrait = -1;
        settings.flipPortrait = false;
        settings.speaker = "";
        settings.enabled = true;
        settings.scaled = true;
        settings.spawnPoints = new float[] { 0f };
        settings.skippable = true;
        settings.waitForInput = true;
        settings.autoAdvanceDelay = 1000f;
        settings.color = -1;
        Engine.getStyle(4);
        settings.portrait = index;
        settings.speaker = name;
        settings.lines = tags;
        settings.enabled = enabled;
        settings.spawnPoints = spawnPoints;
        settings.skippable = active;
        settings.waitForInput = visible;
        settings.autoAdvanceDelay = speed;
        settings.color = -1;
        settings.style = camera;
        settings.flipPortrait = flipped;
        settings.scaled = scaled;
        settings.gravity = gravity;
        // Fields are copied crosswise here: lives goes to startFrame, endFrame to soundGroup,
        // startFrame to soundIndex, and layer to textEffect.
        settings.startFrame = lives;
        settings.soundGroup = endFrame;
        settings.soundIndex = startFrame;
        settings.textSpeed = timeScale;
        settings.textEffect = layer;
        return settings;
    }
}
