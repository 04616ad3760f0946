/*
 * Keeps two tables of key bindings, primaryKeys and secondaryKeys, and copies them into
 * Engine.input.keyMap, where each bound key code maps to an action code. In the static block,
 * seven key maps are built and stored in keyMaps; findKeyCode picks one by device type and layout,
 * and formatControlTag wraps the looked-up value in a "<<CID…|0.5f>>" tag that buildKeyLabel joins
 * into labels. Device type 2 reads primaryKeys and device type 1 reads secondaryKeys. Both tables
 * must be set, for example by the two load methods, before applyBindings or any label method runs.
 * The assign methods edit a table, then call applyBindings and InputSettings.save().
 */
package app.data3;

import androidx.appcompat.widget.BuildSteps;

import app.emoji.Engine;

import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class KeyBindings {
   /**
    * Action codes in column order: a column index into the binding tables selects the action code
    * here and the matching text in the three string arrays. All five parallel arrays have 11
    * entries.
    */
   public static final int[] actionCodes = new int[]{2, 3, 0, 1, 8, 12, 9, 13, 10, 7, 15};
   public static final String[] actionDescriptions = new String[]{"Up / Jump", "Down / Manual Charge", "Left / Block / Dodge (double tap)", "Right / Cross-Up Block / Dash (double tap)", "Light Punch Attack", "Strong Punch Attack", "Light Kick Attack", "Strong Kick Attack", "Super Special Attack", "Burst Counter", "Pause Menu"};
   public static final String[] actionNames = new String[]{"Jump", "Down", "Left", "Right", "Light Punch", "Strong Punch", "Light Kick", "Strong Kick", "Super Special", "Burst", "Pause"};
   public static final String[] actionShortNames = new String[]{"Up", "Down", "Left", "Right", "Light Punch", "Strong Punch", "Light Kick", "Strong Kick", "Super Special", "Burst", "Pause"};
   /**
    * Parallel to actionCodes, one entry per column; the last column (Pause) holds -1.
    */
   public static final int[] buttonIds = new int[]{11, 15, 0, 1, 6, 8, 7, 9, 27, 28, -1};
   // key code -> control icon id, one map per device type / layout
   public static final List keyMaps;
   public static int mappingVersion = 0;
   /**
    * Rows are slots: row 0 holds the first key of each action and row 1 an optional second key,
    * with -1 meaning none. Labels read this table for device type 2, and assignBinding checks keys
    * against the current device's map. applyBindings and the assign methods assume exactly two
    * rows of 11 columns.
    */
   public static int[][] primaryKeys;
   /**
    * Same two-row layout as primaryKeys, but labelled for device type 1 and checked by
    * assignAltBinding against the keyboard map (keyMaps index 1) only.
    */
   public static int[][] secondaryKeys;

   static {
      // defaultMap, padLayout0Map and padLayout1Map are filled with the same sixteen pairs in the
      // same order.
      KeyPattern defaultMap = new KeyPattern();
      defaultMap.put(19, 139);
      defaultMap.put(20, 136);
      defaultMap.put(21, 137);
      defaultMap.put(22, 138);
      defaultMap.put(96, 134);
      defaultMap.put(97, 135);
      defaultMap.put(99, 148);
      defaultMap.put(100, 149);
      defaultMap.put(102, 150);
      defaultMap.put(104, 151);
      defaultMap.put(103, 152);
      defaultMap.put(105, 153);
      defaultMap.put(106, 141);
      defaultMap.put(107, 145);
      defaultMap.put(109, 147);
      defaultMap.put(108, 143);
      // keyboard map; the nested helper calls also fill entries of this map
      KeyPattern keyboardMap = new KeyPattern();
      // Each BuildSteps.putAndNext call stores a pair in the map and returns a key that the
      // enclosing put then uses. Because of this, the nesting order decides which entries exist;
      // flattening the calls changes the map.
      keyboardMap.put(131, 16);
      keyboardMap.put(BuildSteps.putAndNext(18, keyboardMap, BuildSteps.putAndNext(17, keyboardMap, 132, 133), 134), 19);
      keyboardMap.put(135, 20);
      keyboardMap.put(136, 21);
      keyboardMap.put(BuildSteps.putAndNext(57, keyboardMap,
            BuildSteps.putAndNext(14, keyboardMap,
            BuildSteps.putAndNext(13, keyboardMap, BuildSteps.putAndNext(25, keyboardMap, BuildSteps.putAndNext(24, keyboardMap, BuildSteps.putAndNext(23, keyboardMap, BuildSteps.putAndNext(22, keyboardMap, 137, 138), 139), 140), 141),
            142), 68), 8), 67);
      keyboardMap.put(9, 58);
      keyboardMap.put(10, 59);
      keyboardMap.put(11, 60);
      keyboardMap.put(12, 61);
      keyboardMap.put(13, 62);
      keyboardMap.put(BuildSteps.putAndNext(63, keyboardMap, 14, 15), 64);
      keyboardMap.put(16, 65);
      keyboardMap.put(7, 66);
      keyboardMap.put(69, 47);
      keyboardMap.put(70, 39);
      keyboardMap.put(67, 29);
      keyboardMap.put(BuildSteps.putAndNext(43, keyboardMap,
            BuildSteps.putAndNext(37, keyboardMap,
            BuildSteps.putAndNext(36, keyboardMap,
            BuildSteps.putAndNext(86, keyboardMap,
            BuildSteps.putAndNext(85, keyboardMap,
            BuildSteps.putAndNext(84, keyboardMap,
            BuildSteps.putAndNext(88, keyboardMap,
            BuildSteps.putAndNext(89, keyboardMap,
            BuildSteps.putAndNext(87, keyboardMap,
            BuildSteps.putAndNext(92, keyboardMap,
            BuildSteps.putAndNext(90, keyboardMap, BuildSteps.putAndNext(93, keyboardMap, BuildSteps.putAndNext(91, keyboardMap, BuildSteps.putAndNext(31, keyboardMap, 61, 45), 51), 33), 46), 48), 53), 49),
            37), 43), 44), 71), 72), 73), 29), 83);
      keyboardMap.put(47, 82);
      keyboardMap.put(BuildSteps.putAndNext(78, keyboardMap, BuildSteps.putAndNext(77, keyboardMap, BuildSteps.putAndNext(76, keyboardMap, BuildSteps.putAndNext(75, keyboardMap, 32, 34), 35), 36), 38), 79);
      keyboardMap.put(39, 80);
      keyboardMap.put(BuildSteps.putAndNext(42, keyboardMap, BuildSteps.putAndNext(81, keyboardMap, 40, 74), 75), 41);
      keyboardMap.put(66, 26);
      keyboardMap.put(BuildSteps.putAndNext(70, keyboardMap,
            BuildSteps.putAndNext(71, keyboardMap,
            BuildSteps.putAndNext(68, keyboardMap,
            BuildSteps.putAndNext(72, keyboardMap, BuildSteps.putAndNext(69, keyboardMap, BuildSteps.putAndNext(73, keyboardMap, BuildSteps.putAndNext(74, keyboardMap, BuildSteps.putAndNext(5, keyboardMap, 59, 54), 52), 31), 50),
            30), 42), 41), 55), 8);
      keyboardMap.put(56, 9);
      keyboardMap.put(76, 10);
      keyboardMap.put(60, 4);
      keyboardMap.put(BuildSteps.putAndNext(1, keyboardMap, 113, 57), 3);
      keyboardMap.put(62, 27);
      keyboardMap.put(BuildSteps.putAndNext(45, keyboardMap,
            BuildSteps.putAndNext(44, keyboardMap,
            BuildSteps.putAndNext(49, keyboardMap, BuildSteps.putAndNext(46, keyboardMap, BuildSteps.putAndNext(56, keyboardMap, BuildSteps.putAndNext(0, keyboardMap, BuildSteps.putAndNext(2, keyboardMap, 58, 114), 124), 3), 92),
            112), 123), 93), 48);
      keyboardMap.put(19, 54);
      keyboardMap.put(20, 51);
      keyboardMap.put(21, 52);
      keyboardMap.put(22, 53);
      keyboardMap.put(154, 10);
      keyboardMap.put(155, 32);
      keyboardMap.put(156, 47);
      keyboardMap.put(BuildSteps.putAndNext(64, keyboardMap, BuildSteps.putAndNext(63, keyboardMap, 151, 152), 153), 65);
      keyboardMap.put(157, 39);
      keyboardMap.put(148, 60);
      keyboardMap.put(149, 61);
      keyboardMap.put(150, 62);
      keyboardMap.put(145, 67);
      keyboardMap.put(146, 58);
      keyboardMap.put(147, 59);
      keyboardMap.put(160, 26);
      keyboardMap.put(144, 66);
      keyboardMap.put(158, 9);
      KeyPattern padLayout0Map = new KeyPattern();
      padLayout0Map.put(19, 139);
      padLayout0Map.put(20, 136);
      padLayout0Map.put(21, 137);
      padLayout0Map.put(22, 138);
      padLayout0Map.put(96, 134);
      padLayout0Map.put(97, 135);
      padLayout0Map.put(99, 148);
      padLayout0Map.put(100, 149);
      padLayout0Map.put(102, 150);
      padLayout0Map.put(104, 151);
      padLayout0Map.put(103, 152);
      padLayout0Map.put(105, 153);
      padLayout0Map.put(106, 141);
      padLayout0Map.put(107, 145);
      padLayout0Map.put(109, 147);
      padLayout0Map.put(108, 143);
      KeyPattern padLayout1Map = new KeyPattern();
      padLayout1Map.put(19, 139);
      padLayout1Map.put(20, 136);
      padLayout1Map.put(21, 137);
      padLayout1Map.put(22, 138);
      padLayout1Map.put(96, 134);
      padLayout1Map.put(97, 135);
      padLayout1Map.put(99, 148);
      padLayout1Map.put(100, 149);
      padLayout1Map.put(102, 150);
      padLayout1Map.put(104, 151);
      padLayout1Map.put(103, 152);
      padLayout1Map.put(105, 153);
      padLayout1Map.put(106, 141);
      padLayout1Map.put(107, 145);
      padLayout1Map.put(109, 147);
      padLayout1Map.put(108, 143);
      // Same keys as the maps above; the four keys 19–22 and the four keys 106–109 keep their
      // values, while the eight keys from 96 to 105 get different values.
      KeyPattern padLayout2Map = new KeyPattern();
      padLayout2Map.put(19, 139);
      padLayout2Map.put(20, 136);
      padLayout2Map.put(21, 137);
      padLayout2Map.put(22, 138);
      padLayout2Map.put(96, 126);
      padLayout2Map.put(97, 127);
      padLayout2Map.put(99, 132);
      padLayout2Map.put(100, 133);
      padLayout2Map.put(102, 158);
      padLayout2Map.put(104, 128);
      padLayout2Map.put(103, 159);
      padLayout2Map.put(105, 130);
      padLayout2Map.put(106, 141);
      padLayout2Map.put(107, 145);
      padLayout2Map.put(109, 147);
      padLayout2Map.put(108, 143);
      // Same sixteen keys as the other pad maps, but every value differs from theirs, as it does
      // in padLayout4Map.
      KeyPattern padLayout3Map = new KeyPattern();
      padLayout3Map.put(19, 99);
      padLayout3Map.put(20, 96);
      padLayout3Map.put(21, 97);
      padLayout3Map.put(22, 98);
      padLayout3Map.put(96, 95);
      padLayout3Map.put(97, 94);
      padLayout3Map.put(99, 108);
      padLayout3Map.put(100, 109);
      padLayout3Map.put(102, 100);
      padLayout3Map.put(104, 101);
      padLayout3Map.put(103, 104);
      padLayout3Map.put(105, 105);
      padLayout3Map.put(106, 102);
      padLayout3Map.put(107, 106);
      padLayout3Map.put(109, 107);
      padLayout3Map.put(108, 103);
      KeyPattern padLayout4Map = new KeyPattern();
      padLayout4Map.put(19, 115);
      padLayout4Map.put(20, 112);
      padLayout4Map.put(21, 113);
      padLayout4Map.put(22, 114);
      padLayout4Map.put(96, 111);
      padLayout4Map.put(97, 110);
      padLayout4Map.put(99, 124);
      padLayout4Map.put(100, 125);
      padLayout4Map.put(102, 116);
      padLayout4Map.put(104, 117);
      padLayout4Map.put(103, 120);
      padLayout4Map.put(105, 121);
      padLayout4Map.put(106, 118);
      padLayout4Map.put(107, 122);
      padLayout4Map.put(109, 123);
      padLayout4Map.put(108, 119);
      // List order fixes the indices findKeyCode uses: 0 default, 1 keyboard, and 2 to 6 for pad
      // layouts 0 to 4. Reordering this list changes every label.
      keyMaps = Arrays.asList(new HashMap[]{defaultMap, keyboardMap, padLayout0Map, padLayout1Map, padLayout2Map, padLayout3Map, padLayout4Map});
   }

   /**
    * Rebuilds the engine's map from scratch, so keys removed from the tables stop working.
    * secondaryKeys are written first and primaryKeys second, so a key code present in both tables
    * ends up with the primary table's action. Each stored value is actionCodes[column], not the
    * column index itself.
    */
   public static void applyBindings() {
      Engine.input.keyMap.clear();

      int column;
      int keyCode;
      for(int row = 0; row < secondaryKeys.length; ++row) {
         for(column = 0; column < secondaryKeys[row].length; ++column) {
            keyCode = secondaryKeys[row][column];
            if(keyCode != -1) {
               Engine.input.keyMap.put(keyCode, actionCodes[column]);
            }
         }
      }

      for(int row = 0; row < primaryKeys.length; ++row) {
         for(column = 0; column < primaryKeys[row].length; ++column) {
            keyCode = primaryKeys[row][column];
            if(keyCode != -1) {
               Engine.input.keyMap.put(keyCode, actionCodes[column]);
            }
         }
      }

   }

   /**
    * Uses device type 2 with pad layout 1 and lists both slots, whatever device is currently
    * active.
    */
   public static String getBindingLabel(int action) {
      return buildKeyLabel(2, 1, action, false);
   }

   // Returns the control icon id of a key for the given device type and layout, or -1.
   public static int findKeyCode(int deviceType, int layout, int keyCode) {
      // Negative key codes, including the -1 used for empty slots, return -1 before any map is
      // read.
      if(keyCode > -1) {
         int mapIndex;
         if(deviceType != 0) {
            if(deviceType != 1) {
               if(deviceType != 2) {
                  return -1;
               }

               // For device type 2 the map index is 2 + layout for layouts 0 to 4; any other
               // layout returns -1. Example: layout 3 selects keyMaps index 5.
               if(layout == 0) {
                  if(!((HashMap)keyMaps.get(2)).containsKey(keyCode)) {
                     return -1;
                  }

                  mapIndex = 2;
               } else if(layout == 1) {
                  if(!((HashMap)keyMaps.get(3)).containsKey(keyCode)) {
                     return -1;
                  }

                  mapIndex = 3;
               } else if(layout != 2) {
                  if(layout != 3) {
                     if(layout != 4) {
                        return -1;
                     }

                     if(!((HashMap)keyMaps.get(6)).containsKey(keyCode)) {
                        return -1;
                     }

                     mapIndex = 6;
                  } else {
                     if(!((HashMap)keyMaps.get(5)).containsKey(keyCode)) {
                        return -1;
                     }

                     mapIndex = 5;
                  }
               } else {
                  if(!((HashMap)keyMaps.get(4)).containsKey(keyCode)) {
                     return -1;
                  }

                  mapIndex = 4;
               }
            } else {
               if(!((HashMap)keyMaps.get(1)).containsKey(keyCode)) {
                  return -1;
               }

               mapIndex = 1;
            }
         } else {
            if(!((HashMap)keyMaps.get(0)).containsKey(keyCode)) {
               return -1;
            }

            mapIndex = 0;
         }

         // The containsKey check above means a key missing from the chosen map yields -1 rather
         // than a failed lookup.
         return ((Integer)((HashMap)keyMaps.get(mapIndex)).get(keyCode)).intValue();
      } else {
         return -1;
      }
   }

   /**
    * Example: device 2, layout 2, key 96 looks up 126 in padLayout2Map and gives
    * "<<CID126|0.5f>>". A key missing from the map gives "<<CID-1|0.5f>>".
    */
   public static String formatControlTag(int deviceType, int layout, int keyCode) {
      return "<<CID" + findKeyCode(deviceType, layout, keyCode) + "|0.5f>>";
   }

   public static String getCurrentKeyLabel(int action) {
      // The result of getClass() is discarded; the call only throws NullPointerException if
      // Engine.input is null, before the static InputManager calls.
      Engine.input.getClass();
      int deviceType = InputManager.getState(ScreenManager.priorScreenId);
      Engine.input.getClass();
      return buildKeyLabel(deviceType, InputManager.getSubState(ScreenManager.priorScreenId), action, true);
   }

   /**
    * Takes an action code, not a column index. If no entry of actionCodes matches, the argument
    * itself is used as the column. Example: action 12 matches index 5, so column 5 of the chosen
    * table is read.
    */
   public static String buildKeyLabel(int deviceType, int layout, int action, boolean singleOnly) {
      // turn the action code into its column in the binding tables
      for(int index = 0; index < actionCodes.length; ++index) {
         if(actionCodes[index] == action) {
            action = index;
            break;
         }
      }

      // Device type 2 labels come from primaryKeys, device type 1 from secondaryKeys, and any
      // other type gives an empty string. A second key is appended with " or " only when
      // singleOnly is false and row 1 is not -1. Example: with the default primary table, action
      // 10 maps to column 8 (keys 103 and 105); with layout 2 the label is "<<CID159|0.5f>> or
      // <<CID130|0.5f>>".
      if(deviceType != 1) {
         return deviceType != 2?"":(singleOnly || primaryKeys[1][action] == -1)?formatControlTag(deviceType, layout, primaryKeys[0][action]):formatControlTag(deviceType, layout, primaryKeys[0][action]) + " or " + formatControlTag(deviceType, layout, primaryKeys[1][action]);
      } else {
         return (singleOnly || secondaryKeys[1][action] == -1)?formatControlTag(deviceType, layout, secondaryKeys[0][action]):formatControlTag(deviceType, layout, secondaryKeys[0][action]) + " or " + formatControlTag(deviceType, layout, secondaryKeys[1][action]);
      }
   }

   /**
    * Always reads the primary table, using the current pad layout but only the first slot.
    */
   public static String getPrimaryKeyLabel(int action) {
      Engine.input.getClass();
      return buildKeyLabel(2, InputManager.getSubState(ScreenManager.priorScreenId), action, true);
   }

   /**
    * Like getPrimaryKeyLabel but includes the second slot when one is set.
    */
   public static String getAllKeyLabels(int action) {
      Engine.input.getClass();
      return buildKeyLabel(2, InputManager.getSubState(ScreenManager.priorScreenId), action, false);
   }

   /**
    * The -1 layout has no effect here, because findKeyCode ignores layout for device type 1.
    */
   public static String getKeyboardLabel(int action) {
      return buildKeyLabel(1, -1, action, false);
   }

   public static void loadPrimaryBindings() {
      // Gives each column one key, except columns 8 and 9 (Super Special and Burst), which also
      // get a second key. It does not call applyBindings, so Engine.input.keyMap keeps its old
      // contents until applyBindings runs.
      primaryKeys = new int[][]{{19, 20, 21, 22, 99, 100, 96, 97, 103, 102, 108}, {-1, -1, -1, -1, -1, -1, -1, -1, 105, 104, -1}};
      InputSettings.save();
   }

   public static void loadSecondaryBindings() {
      // Gives every column one key and clears every second slot. As with the primary reset, the
      // engine map is only updated by a later applyBindings.
      secondaryKeys = new int[][]{{51, 47, 29, 32, 49, 37, 38, 39, 43, 44, 67}, {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}};
      InputSettings.save();
   }

   /**
    * actionIndex is a column in the tables (0–10), unlike the action code that buildKeyLabel
    * takes. slot must be 0 or 1. The key is validated against the map for the current device type
    * and layout, yet it is always written to primaryKeys. A key missing from that map returns
    * false and leaves everything unchanged.
    */
   public static boolean assignBinding(int slot, int actionIndex, int keyCode) {
      Engine.input.getClass();
      int deviceType = InputManager.getState(ScreenManager.priorScreenId);
      Engine.input.getClass();
      if(findKeyCode(deviceType, InputManager.getSubState(ScreenManager.priorScreenId), keyCode) > -1) {
         // drop the key from any action that already uses it
         for(int row = 0; row < primaryKeys.length; ++row) {
            for(int column = 0; column < primaryKeys[row].length; ++column) {
               if(primaryKeys[row][column] == keyCode) {
                  // When the key sits in slot 0, the second key of that column moves up into slot
                  // 0. Slot 1 is cleared either way, so no column is left with an empty first slot
                  // but a filled second one. Example: column 8 holding 103 and 105, with 103 being
                  // rebound, becomes 105 and -1.
                  if(row == 0) {
                     primaryKeys[0][column] = primaryKeys[1][column];
                  }

                  primaryKeys[1][column] = -1;
               }
            }
         }

         // Asking for slot 1 while slot 0 is empty stores the key in slot 0 instead, which keeps
         // the same rule that slot 1 is only used after slot 0.
         if(slot == 1 && primaryKeys[0][actionIndex] == -1) {
            slot = 0;
         }

         // Because the key was removed everywhere first, rebinding it to the same action just
         // moves it, and it never belongs to two actions in this table at once.
         primaryKeys[slot][actionIndex] = keyCode;
         applyBindings();
         InputSettings.save();
         return true;
      } else {
         return false;
      }
   }

   public static boolean assignAltBinding(int slot, int actionIndex, int keyCode) {
      // Unlike assignBinding, validation always uses the keyboard map, whatever device is current.
      if(findKeyCode(1, 0, keyCode) > -1) {
         // drop the key from any action that already uses it
         for(int row = 0; row < secondaryKeys.length; ++row) {
            for(int column = 0; column < secondaryKeys[row].length; ++column) {
               // Same removal as in assignBinding: a slot-0 hit pulls the second key up, and slot
               // 1 is cleared in every case.
               if(secondaryKeys[row][column] == keyCode) {
                  if(row == 0) {
                     secondaryKeys[0][column] = secondaryKeys[1][column];
                  }

                  secondaryKeys[1][column] = -1;
               }
            }
         }

         // Keeps slot 1 from being filled while slot 0 of the same column is empty.
         if(slot == 1 && secondaryKeys[0][actionIndex] == -1) {
            slot = 0;
         }

         // The new key is written after the removal pass, then the engine map is rebuilt from both
         // tables before InputSettings.save() is called.
         secondaryKeys[slot][actionIndex] = keyCode;
         applyBindings();
         InputSettings.save();
         return true;
      } else {
         return false;
      }
   }
}
