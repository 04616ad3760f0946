/*
 * Holds one session's player data: the screen rectangle, the score counters and the names of both
 * sides. The JoinResult constructor fixes which side the local player is on, orders the names host
 * first, and resets BattleDialogue's shared static state with a new seeded generator.
 */
package app.player;

import com.taltabex.aeaeaengine.services.UserAttributes;

import app.animation2.SeededRandom;
import app.dialogue.BattleDialogue;
import app.emoji.Engine;
import app.matchmaking.JoinResult;

public final class PlayerInfo {
  /** Wins of each side in this session; at 99 the counter stops and its flag is set instead. */
  public int trophies0;
  public int trophies1;
  public boolean trophyCounted0;
  public boolean trophyCounted1;
  public int score;
  public int lives;
  public int level;
  public int health;
  public int targetIndex;

  public int posX;
  public int posY;
  public int sizeW;
  public int sizeH;

  public int playerSide; // can be 0 or 1
  public String firstName;
  public String secondName;
  public String localName;
  public String remoteName;


  /**
   * Returns fallback for null or empty input. Otherwise it keeps at most the first 16 characters
   * and replaces anything outside printable ASCII 32 to 126 with a space, so "Zoë" becomes "Zo ".
   */
  public static String sanitizeName(String name, String fallback) {
    if (name == null || name.isEmpty()) {
      return fallback;
    }
    StringBuilder sanitized = new StringBuilder();
    int maxLength = 16;
    for (int i = 0; i < Math.min(name.length(), maxLength); i++) {
      char ch = name.charAt(i);
      if (ch >= 32 && ch <= 126) {
        sanitized.append(ch);
      } else {
        sanitized.append(' ');
      }
    }

    return sanitized.toString();
  }


  public PlayerInfo(int __posX, int __posY, int __sizeW, int __sizeH, JoinResult settings) {
    posX = __posX;
    posY = __posY;
    sizeW = __sizeW;
    sizeH = __sizeH;
    health = 1;
    targetIndex = -1;
    // Without settings, only position, size, health 1 and targetIndex -1 are set; the names stay
    // null and BattleDialogue is left untouched.
    if (settings == null) {
      return;
    }

    SeededRandom rng;
    // firstName is always the host's name and secondName the guest's. The host seeds the dialogue
    // generator from its own magic number, and the guest seeds it from the number in the join
    // attributes.
    if (settings.isHost) {
      playerSide = 0;
      firstName = sanitizeName(Engine.matchmaking.getDisplayName(), "local player");
      secondName = sanitizeName(settings.attributes.playerName, "remote player");
      localName = firstName;
      remoteName = secondName;
      rng = new SeededRandom(UserAttributes.getMyMagicNumber());
    } else {
      playerSide = 1;
      firstName = sanitizeName(settings.attributes.playerName, "remote player");
      secondName = sanitizeName(Engine.matchmaking.getDisplayName(), "local player");
      localName = secondName;
      remoteName = firstName;
      rng = new SeededRandom(settings.attributes.getMagicNumber());
    }
    BattleDialogue.rng = rng;
    BattleDialogue.pendingLine = -1;
    BattleDialogue.lastChoice = -1;
    BattleDialogue.lastTarget = -1;
  }

  public PlayerInfo() {}

}
