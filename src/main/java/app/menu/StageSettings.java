package app.menu;

/**
 * Plain data holder filled by StageSettingsBuilder.build(); no field is validated here.
 */
public class StageSettings {
    public int index;
    public String name;
    public String[] tags;
    public boolean visible;
    public boolean active;
    public float speed;
    public boolean enabled;
    public float gravity;
    public ItemStyle camera;
    public int lives;
    public float timeScale;
    public float[] spawnPoints;
    public boolean flipped;
    public boolean scaled;
    public int startFrame;
    public int endFrame;
    public int layer;
    public int zOrder;
}
