package app.engine;

import app.math.Vec2;
import app.settings.SettingsLoader;

/**
 * Engine settings with built-in defaults, optionally replaced from a config asset.
 */
public final class EngineConfig {
    public String engineName = "AeaeaEngine";
    public float designWidth = 854.0f;
    public float designHeight = 480.0f;
    public boolean enabled = true;
    public String locale = "";
    public int colorDepth = 32;
    public int sampleCount = 2;
    /**
     * Gravity points down along the negative y axis.
     */
    public Vec2 gravity = new Vec2(0.0f, -2900.0f);
    public float friction = 0.93f;
    public float damping = 0.98f;
    public int fontSize = 28;
    public boolean loopEnabled = true;
    public int spawnLimit = 3;
    public int saveVersion = 55401;
    public PropertyMap properties = new PropertyMap();
    /**
     * UDP port of the peer session; two copies on one machine need different ones. The three
     * network settings come from the system properties aeaea.port, aeaea.discoveryPort and
     * aeaea.stunHost.
     */
    public int port = Integer.getInteger("aeaea.port", 47710);
    /** Port that LAN discovery broadcasts go to, the port the other copies listen on. */
    public int discoveryPort = Integer.getInteger("aeaea.discoveryPort", port);
    /**
     * STUN host asked for the public address, by default the stand-in responder on this machine;
     * null asks the public hosts that StunClient lists.
     */
    public String stunHost = System.getProperty("aeaea.stunHost", "127.0.0.1");

    public EngineConfig() {
        this.engineName.getBytes();
    }

    /**
     * Copies every setting from the loaded config; any failure keeps the current values silently.
     */
    public final void load() {
        try {
            SettingsLoader loader = new SettingsLoader("aeaea_config.cxml");
            // The loader fills a fresh instance, so defaults stand in for anything the file omits.
            loader.settings = new EngineConfig();
            EngineConfig config = (EngineConfig) loader.load();
            // Throws on a null result, which the catch below swallows.
            config.getClass();
            this.engineName = config.engineName;
            this.designWidth = config.designWidth;
            this.designHeight = config.designHeight;
            this.enabled = config.enabled;
            this.locale = config.locale;
            this.colorDepth = config.colorDepth;
            this.sampleCount = config.sampleCount;
            this.gravity = config.gravity;
            this.friction = config.friction;
            this.damping = config.damping;
            this.fontSize = config.fontSize;
            this.loopEnabled = config.loopEnabled;
            this.spawnLimit = config.spawnLimit;
            this.saveVersion = config.saveVersion;
            this.properties = config.properties;
            this.port = config.port;
            this.discoveryPort = config.discoveryPort;
            this.stunHost = config.stunHost;
        } catch (Exception unused) {
        }
    }
}
