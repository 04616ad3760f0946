/*
 * Fills an EngineConfig from engine XML. Each known Aeaea section element copies selected
 * attributes into fields of settings, and each DataItem adds a Key/Value entry to its property
 * map. Other elements and all end elements are ignored, and getResult returns that same settings
 * object.
 */
package app.settings;

import java.nio.charset.StandardCharsets;

import app.emoji.Engine;
import app.engine.EngineConfig;
import app.engine.PropertyMap;
import app.engine.TypedValue;
import app.engine.XmlConfigParser;
import app.math.Vec2;

public final class SettingsLoader extends XmlConfigParser {
  public EngineConfig settings;

  @Override public final void onStartElement(String name) {
    // settings must be assigned before parsing starts, because every section handler writes into
    // it.
    EngineConfig game = this.settings;
    String tmp = name;
    switch (tmp) {
      case "AeaeaGame" :
        // Several attributes here and below are read or parsed with the result unused; only the
        // values that are assigned reach the config.
        this.attributes.getValue("Name");
        if (this.attributes.getValue("Debug") != null) {
          Boolean.parseBoolean(this.attributes.getValue("Debug"));
        }
        if (this.attributes.getValue("ProductCode") != null) {
          // The product code is stored on Engine.config rather than on settings, and the next line
          // reads engineName back through settings.
          Engine.config.engineName = this.attributes.getValue("ProductCode");
          game.engineName.getBytes(StandardCharsets.UTF_8);
        }
        return;
      case "AeaeaGraphics" :
        game.designWidth = this.readFloatAttribute("BackBufferWidth");
        game.designHeight = this.readFloatAttribute("BackBufferHeight");
        game.enabled = Boolean.parseBoolean(this.attributes.getValue("SmoothFilter"));
        game.locale = this.attributes.getValue("FontContentSet");
        this.readFloatAttribute("FontBaseScale");
        this.readFloatAttribute("FontBaseKerning");
        this.readFloatAttribute("FontBaseLineSpacing");
        return;
      case "AeaeaInput" :
        game.sampleCount = this.readIntAttribute("MaxPointers");
        return;
      case "AeaeaNet" :
        this.readIntAttribute("TcpPort");
        game.saveVersion = this.readIntAttribute("UdpPort");
        this.readIntAttribute("DiscoveryTimeout");
        this.readIntAttribute("ClientTimeout");
        this.readIntAttribute("DiscoveryRefreshMS");
        return;
      case "AeaeaPhysics" :
        Vec2 gravity = game.gravity;
        float y = this.readFloatAttribute("G");
        // Gravity points along y only: x is set to 0 whatever the file contains.
        gravity.x = 0f;
        gravity.y = y;
        game.friction = this.readFloatAttribute("GroundMu");
        game.damping = this.readFloatAttribute("AirMu");
        game.fontSize = this.readIntAttribute("GroundY");
        game.loopEnabled = Boolean.parseBoolean(this.attributes.getValue("GroundActive"));
        game.spawnLimit = this.readIntAttribute("ParticleBanks");
        return;
      case "AeaeaSound" :
        game.colorDepth = this.readIntAttribute("SoundChannels");
        return;
      case "DataItem" :
        PropertyMap properties = game.properties;
        String key = this.attributes.getValue("Key");
        String value = this.attributes.getValue("Value");
        // Each Value is wrapped as a TypedValue and stored under its Key.
        properties.entries.put(key, new TypedValue(value));
        return;
    }
  }
  
  @Override public final void setProperties(PropertyMap properties) {}
  
  @Override public final void onEndElement(String name) {}
  
  @Override public final Object getResult() { return this.settings; }
  
  public SettingsLoader(String url) { super(url); }
}
