/*
 * Runs a radial picker of eleven slots, eight on an outer ring and three in an inner circle,
 * chosen by keys, touch or a drifting on-screen cursor owned by a PlayerController. Every input
 * path ends in markSelected, which sets selectedIndex, resolves the random slot 10 into
 * pendingIndex and syncs the panel and hint widgets with InputSettings.TECH_POPUP_FLAGS.
 * confirmSelection fixes the choice, may send a network packet, starts the reveal animation and a
 * slot sound; goBack and cancelConfirm undo it. update draws the dial and the enlarged icon for
 * each animation stage, while update2 moves the cursor, times the reveal and steps the stage
 * machine that makes hoverIndex follow selectedIndex. When a partner screen is linked, both
 * screens read each other's selection and confirmation.
 */
package app.menu3;

import app.anim.SoundEngine;
import app.anim.SoundVoice;
import app.anim.VoiceHandle;
import app.animation2.AnimationState;
import app.animation2.SeededRandom;
import app.buffer.PacketReader;
import app.buffer.PacketWriter;
import app.data3.InputSettings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.header.NetSession;
import app.math.Vec2;
import app.screen.MenuScreen;
import app.screen.VersusMenuScreen;
import app.sprite3.Label;
import app.sprite3.Widget;
import app.geometry.PhysicsWorld;
import ai.condition.Attributes2;
import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;

/**
 * A non-null partner switches drawing, key groups and start conditions to a paired layout, and
 * mode6 (0 to 3) chooses which of those behaviours apply.
 */
public final class SecretSelectScreen extends NavigableMenu {

   /**
    * Cursor distance per slot, used only by selectDefault together with slotAngles: 160 for the
    * eight ring slots, 60 for the three inner slots.
    */
   public static final float[] slotRadii = new float[]{160.0F, 160.0F, 160.0F, 160.0F, 160.0F, 160.0F, 160.0F, 160.0F, 60.0F, 60.0F, 60.0F};


   /**
    * Draw offsets from position for the ring icons in update; there are only eight entries, so
    * only ring slots 0-7 may index this array.
    */
   public static final Vec2[] slotOffsets = new Vec2[]{new Vec2(149.0F, 247.0F), new Vec2(69.0F, 338.0F), new Vec2(-67.0F, 337.0F), new Vec2(-149.0F, 249.0F), new Vec2(-153.0F, 108.0F), new Vec2(-74.0F, 39.0F), new Vec2(66.0F, 38.0F), new Vec2(150.0F, 115.0F)};


   /**
    * Angle index per slot into PhysicsWorld.cosTable and sinTable in selectDefault; slot 9, for
    * example, uses 45 with radius 60.
    */
   public static final int[] slotAngles = new int[]{25, 68, 112, 155, 200, 248, 292, 340, 135, 45, 270};


   /**
    * Kept so update can look up the dial sprite ids by fixed positions such as 28, 29 and 108 to
    * 116.
    */
   public final int[] strings;


   /**
    * Large icon per slot drawn in update; slots 8 and 9 use slotIconIdsAlt instead, every other
    * slot uses this table.
    */
   public final int[] slotIconIds = new int[11];


   /**
    * Alternate icons, used as the main icon for slots 8 and 9 and as the fading overlay during the
    * reveal for any slot.
    */
   public final int[] slotIconIdsAlt = new int[11];


   /**
    * Two label sprites for slots 0-9; column 0 is drawn at x 136 for the own or partner slot,
    * column 1 at x 718 for the own slot when partnered. Only rows below 8 are reached by update.
    */
   public final int[][] slotLabelIds = new int[10][2];


   /**
    * Ring icons for slots 0-7, drawn at slotOffsets and tinted by lock state.
    */
   public final int[] cursorIconIds = new int[8];


   /**
    * Only entries 0 to 8 are created in the constructor, and confirmSelection reads only indices
    * below 9.
    */
   public final SoundVoice[] slotButtons = new SoundVoice[10];


   /**
    * Stage 0 is a solo reveal, stage 1 a partnered one and -1 idle; update2 returns it to -1 once
    * 250 has elapsed.
    */
   public final AnimationState revealEffect = new AnimationState();


   /**
    * Set by confirmSelection and cleared by activate, clearSelection and cancelConfirm; while true
    * pickSlotAt ignores input and the cursor is not updated.
    */
   public boolean confirmed = false;


   /**
    * Slot shown enlarged in stages 2 and 3; it trails selectedIndex and is only assigned when
    * stage 1 finishes in update2.
    */
   public int hoverIndex = -1;


   /**
    * selectedIndex as of the previous update2 tick; a difference from the current value restarts
    * the transition.
    */
   public int lastIndex = -1;


   /**
    * Set by selectItem or the hint keys in matchesIndices; getSelectedIndex prefers it over
    * selectedIndex.
    */
   public int lockedIndex = -1;


   /**
    * Unlocked slot 0-9 drawn at random when slot 10 is chosen, or -1 when no draw is active.
    */
   public int pendingIndex = -1;


   public SecretSelectScreen partner;


   /**
    * Enabled and disabled together with the selection whenever mode6 is not 3, so it must be set
    * before activate or markSelected run in those modes.
    */
   public LevelEndMenu panel;


   /**
    * Yields slot numbers 0-9 for resolving the random slot.
    */
   public final SeededRandom randomPicker = new SeededRandom();


   public final PlayerController cursorController;


   /**
    * Gates showHints, hideHints and the hint drawing at the end of update; when false the two
    * widgets are never touched.
    */
   public boolean hintsEnabled;


   /**
    * setMode picks the input groups from it, mode 2 sends network packets, and mode 3 leaves the
    * panel alone.
    */
   public int mode6 = 0;

   public SecretSelectScreen(MenuScreen owner, int[] stringTable) {
      super(owner, stringTable, 427, 0, 2, 0);
      this.strings = stringTable;
      // Each lookup table is filled from fixed positions of stringTable, so the table must be at
      // least 234 entries long for the indices used here.
      this.slotIconIds[0] = stringTable[127];
      this.slotIconIds[1] = stringTable[120];
      this.slotIconIds[2] = stringTable[119];
      this.slotIconIds[3] = stringTable[118];
      this.slotIconIds[4] = stringTable[126];
      this.slotIconIds[5] = stringTable[121];
      this.slotIconIds[6] = stringTable[123];
      this.slotIconIds[7] = stringTable[125];
      this.slotIconIds[8] = stringTable[117];
      this.slotIconIds[9] = stringTable[122];
      this.slotIconIds[10] = stringTable[124];
      this.slotIconIdsAlt[0] = stringTable[138];
      this.slotIconIdsAlt[1] = stringTable[131];
      this.slotIconIdsAlt[2] = stringTable[130];
      this.slotIconIdsAlt[3] = stringTable[129];
      this.slotIconIdsAlt[4] = stringTable[137];
      this.slotIconIdsAlt[5] = stringTable[132];
      this.slotIconIdsAlt[6] = stringTable[134];
      this.slotIconIdsAlt[7] = stringTable[136];
      this.slotIconIdsAlt[8] = stringTable[128];
      this.slotIconIdsAlt[9] = stringTable[133];
      this.slotIconIdsAlt[10] = stringTable[135];
      this.slotLabelIds[0][0] = stringTable[159];
      this.slotLabelIds[1][0] = stringTable[147];
      this.slotLabelIds[2][0] = stringTable[145];
      this.slotLabelIds[3][0] = stringTable[143];
      this.slotLabelIds[4][0] = stringTable[157];
      this.slotLabelIds[5][0] = stringTable[149];
      this.slotLabelIds[6][0] = stringTable[153];
      this.slotLabelIds[7][0] = stringTable[155];
      this.slotLabelIds[8][0] = stringTable[141];
      this.slotLabelIds[9][0] = stringTable[151];
      this.slotLabelIds[0][1] = stringTable[160];
      this.slotLabelIds[1][1] = stringTable[148];
      this.slotLabelIds[2][1] = stringTable[146];
      this.slotLabelIds[3][1] = stringTable[144];
      this.slotLabelIds[4][1] = stringTable[158];
      this.slotLabelIds[5][1] = stringTable[150];
      this.slotLabelIds[6][1] = stringTable[154];
      this.slotLabelIds[7][1] = stringTable[156];
      this.slotLabelIds[8][1] = stringTable[142];
      this.slotLabelIds[9][1] = stringTable[152];
      this.cursorIconIds[0] = stringTable[37];
      this.cursorIconIds[1] = stringTable[32];
      this.cursorIconIds[2] = stringTable[31];
      this.cursorIconIds[3] = stringTable[30];
      this.cursorIconIds[4] = stringTable[36];
      this.cursorIconIds[5] = stringTable[33];
      this.cursorIconIds[6] = stringTable[34];
      this.cursorIconIds[7] = stringTable[35];
      // All voices share the same settings and differ only by sound id; nine are made, one per
      // slot 0-8.
      this.slotButtons[0] = new SoundVoice(3, stringTable[233], 1.5F, 0.5F, false, 0, 0);
      this.slotButtons[1] = new SoundVoice(3, stringTable[228], 1.5F, 0.5F, false, 0, 0);
      this.slotButtons[2] = new SoundVoice(3, stringTable[227], 1.5F, 0.5F, false, 0, 0);
      this.slotButtons[3] = new SoundVoice(3, stringTable[226], 1.5F, 0.5F, false, 0, 0);
      this.slotButtons[4] = new SoundVoice(3, stringTable[232], 1.5F, 0.5F, false, 0, 0);
      this.slotButtons[5] = new SoundVoice(3, stringTable[229], 1.5F, 0.5F, false, 0, 0);
      this.slotButtons[6] = new SoundVoice(3, stringTable[230], 1.5F, 0.5F, false, 0, 0);
      this.slotButtons[7] = new SoundVoice(3, stringTable[231], 1.5F, 0.5F, false, 0, 0);
      this.slotButtons[8] = new SoundVoice(3, stringTable[225], 1.5F, 0.5F, false, 0, 0);
      // Created after the tables are filled, because the controller receives this screen and the
      // id table.
      this.cursorController = new PlayerController(this, stringTable);
      Widget widget = new Widget(-403.0F, 30.0F, 0, new Label("Secret Selection", 22.0F, 2.0F, 0.6F));
      widget.bind(1, 0, 27);
      widget.bind(2, 0, 148);
      widget.bind(2, 1, 157);
      widget.bind(2, 2, 132);
      widget.bind(2, 3, 108);
      widget.bind(2, 4, 124);
      widget.allowKeysOneTwo();
      // This title widget must stay at items index 0, because showHints, hideHints and update
      // address the hint widgets by position.
      this.items.add(widget);
      widget = new Widget(stringTable[213], stringTable[214], 183.0F, 20.0F, 76.0F, 76.0F, 0, new Label("? - Secret Selection", -20.0F, -18.0F, 0.5F));
      widget.allowKeyZero();
      // Second widget at items index 1, the other half of the hint pair.
      this.items.add(widget);
      // Key stepping wraps on its own in matchesIndices, so the base class is told not to wrap.
      this.wrapSelection = false;
   }

   @Override
   public final void activate() {
      // setMode is rerun with the current mode so key groups and the cursor's player index match
      // the current partner and screen ids.
      super.activate();
      this.setMode(this.mode6);
      this.hideHints();
      this.cursorController.enable();
      this.confirmed = false;
      if (this.mode6 != 3) {
         LevelEndMenu endMenu = this.panel;
         boolean unlocked;
         // With no selection (-1) or a locked slot both panel flags are false and hints stay
         // hidden.
         if (this.selectedIndex > -1 && InputSettings.TECH_POPUP_FLAGS[this.selectedIndex]) {
            unlocked = true;
         } else {
            unlocked = false;
         }

         endMenu.setEnabled(unlocked, unlocked, true, true);
         if (this.selectedIndex > -1 && InputSettings.TECH_POPUP_FLAGS[this.selectedIndex]) {
            this.showHints();
         }
      }

   }

   @Override
   public final boolean matchesIndices(int keyCode, int command) {
      // Acts only while active, while the owner's stage is not -1 and when the current key button
      // belongs to this screen's group.
      if (this.active6 && this.controller.stage != -1 && this.heldKeys.contains(Integer.valueOf(InputManager.keyButton))) {
         // Stepping only applies when input 0 is neither pressed nor held. Command 0 moves forward
         // and command 1 back through ring slots 0-7 with wrap: from 9 forward gives 0 because any
         // index of 7 or more wraps, and from -1 back gives 7.
         if (!InputManager.isPressed(0) && !InputManager.isHeld(0)) {
            if (command == 0) {
               if (this.selectedIndex >= 7) {
                  this.markSelected(0);
               } else {
                  this.markSelected(this.selectedIndex + 1);
               }
            } else if (command == 1) {
               if (this.selectedIndex <= 0) {
                  this.markSelected(7);
               } else {
                  this.markSelected(this.selectedIndex - 1);
               }
            }
         }

         // On an unlocked slot with hints enabled, any of three key and state combinations locks
         // the current slot into lockedIndex.
         if (this.hintsEnabled && this.selectedIndex > -1 && InputSettings.TECH_POPUP_FLAGS[this.selectedIndex]) {
            if (InputManager.isPressed(0) && keyCode == 99) {
               this.lockedIndex = this.selectedIndex;
            } else if (InputManager.isHeld(0) && keyCode == 62) {
               this.lockedIndex = this.selectedIndex;
            } else if (InputManager.isJustPressed(0) && command == 10) {
               this.lockedIndex = this.selectedIndex;
            }
         }
      }

      // The base class still handles the key afterwards, whatever happened above.
      return super.matchesIndices(keyCode, command);
   }

   @Override
   public final boolean handleTouch(float x, float y, boolean fromTouch) {
      // checkBinding is true, so the base widgets get the touch first and the slot test only runs
      // when touch input is bound to this screen.
      return this.pickSlotAt(x, y, fromTouch, true);
   }

   @Override
   public final int getSelectedIndex() {
      // pendingIndex wins over lockedIndex, which wins over selectedIndex; with slot 10 selected
      // and 4 drawn, the result is 4.
      return this.pendingIndex > -1 ? this.pendingIndex : (this.lockedIndex > -1 ? this.lockedIndex : this.selectedIndex);
   }

   @Override
   public final void selectItem(Widget shown) {
      // Locks the current slot; choosing slot 10 draws a random unlocked slot unless one is
      // already pending, and choosing any other slot clears the draw.
      this.lockedIndex = this.selectedIndex;
      if (this.selectedIndex == 10 && this.pendingIndex == -1) {
         // the random slot resolves to an unlocked secret
         while (this.pendingIndex == -1 || !InputSettings.TECH_POPUP_FLAGS[this.pendingIndex]) {
            this.pendingIndex = this.randomPicker.nextInt(10);
         }
      } else if (this.selectedIndex != 10) {
         this.pendingIndex = -1;
      }

   }

   @Override
   public final void clearSelection() {
      // Resets every index and the animation stage so update2 starts transitions again from stage
      // 0.
      this.selectedIndex = -1;
      this.setStage(0, true);
      this.hoverIndex = -1;
      this.lastIndex = -1;
      this.lockedIndex = -1;
      this.pendingIndex = -1;
      this.confirmed = false;
      PlayerController cursor = this.cursorController;
      if (cursor != null) {
         // Pending flick animations are dropped and the cursor is put back at the centre of the
         // virtual screen with no motion.
         cursor.flickBalls.clear();
         GLRenderer renderer = Engine.renderer;
         float centerX = renderer.virtualWidth / 2.0F;
         float centerY = renderer.virtualHeight / 2.0F;
         cursor.aim.x = centerX;
         cursor.aim.y = centerY;
         // dragStart serves as the cursor velocity and dragDelta as its input direction in
         // update2, so zeroing both stops any drift.
         cursor.dragStart.x = 0.0F;
         cursor.dragStart.y = 0.0F;
         cursor.dragDelta.x = 0.0F;
         cursor.dragDelta.y = 0.0F;
         cursor.frameAccumulator = 0.0F;
      }

      this.hideHints();
   }

   @Override
   public final boolean selectFocused() {
      // Confirms only once and only with a selection, yet always returns true so the event is
      // treated as handled.
      if (!this.confirmed && this.selectedIndex > -1) {
         this.confirmSelection();
      }

      return true;
   }

   @Override
   public final void markSelected(int index) {
      // The index is stored even when it is -1, but all follow-up work is skipped in that case.
      this.selectedIndex = index;
      if (index > -1) {
         boolean[] unlocked = InputSettings.TECH_POPUP_FLAGS;
         // A random draw happens only if nothing is locked and nothing is pending, so sweeping the
         // cursor across slot 10 again keeps the first draw until it is cleared.
         if (index == 10 && this.lockedIndex == -1 && this.pendingIndex == -1) {
            while (this.pendingIndex == -1 || !unlocked[this.pendingIndex]) {
               this.pendingIndex = this.randomPicker.nextInt(10);
            }
         } else if (index != 10 && this.lockedIndex != 10) {
            this.pendingIndex = -1;
         }

         if (this.mode6 != 3) {
            LevelEndMenu endMenu = this.panel;
            boolean enabled;
            // The panel is usable only for an unlocked slot that is not yet confirmed.
            if (!this.confirmed && unlocked[index]) {
               enabled = true;
            } else {
               enabled = false;
            }

            endMenu.setEnabled(enabled, enabled, true, true);
            // Hints are shown for any unconfirmed selection here, locked slot or not.
            if (!this.confirmed) {
               this.showHints();
            } else {
               this.hideHints();
            }
         }
      }

   }

   public final void cancelConfirm() {
      // In mode 2 a bare type-6 packet is sent before local state is reverted; the rest mirrors
      // confirmSelection in reverse.
      if (this.mode6 == 2) {
         Engine.network.sendRequest(PacketReader.withType((byte) 6), false);
      }

      this.cursorController.enable();
      this.confirmed = false;
      if (this.mode6 != 3) {
         LevelEndMenu endMenu = this.panel;
         boolean[] unlocked = InputSettings.TECH_POPUP_FLAGS;
         boolean enabled = unlocked[this.selectedIndex];
         endMenu.setEnabled(enabled, enabled, true, true);
         if (this.selectedIndex > -1 && unlocked[this.selectedIndex]) {
            this.showHints();
         } else {
            this.hideHints();
         }
      }

   }

   public final boolean pickSlotAt(float x, float y, boolean fromTouch, boolean checkBinding) {
      // With checkBinding false (the cursor path from update2) neither the bound-key check nor the
      // base widget hit test applies.
      if (this.active6 && !this.confirmed && (!checkBinding || this.heldKeys.contains(Integer.valueOf(0)))) {
         if (checkBinding && super.handleTouch(x, y, fromTouch)) {
            return true;
         } else {
            Vec2 center = this.position;
            float dx = x - center.x;
            // The dial centre is 240 below position in y, and all distances and angles are
            // measured from that point.
            float dy = y - (center.y + 240.0F);
            float distanceSq = dy * dy + dx * dx;
            PlayerController cursor = this.cursorController;
            int slot;
            // the outer ring holds slots 0-7, the inner circle slots 8-10
            if (distanceSq >= 11025.0F && distanceSq <= 46656.0F) {
               // On the touch path the cursor is moved to pointer 0 so it follows the finger.
               if (this.heldKeys.contains(Integer.valueOf(0)) && checkBinding) {
                  Attributes2[] pointers = Engine.input.pointers;
                  float pointerX = pointers.length > 0 ? pointers[0].maxX : 0.0F;
                  float pointerY;
                  if (pointers.length > 0) {
                     pointerY = pointers[0].maxY;
                  } else {
                     pointerY = 0.0F;
                  }

                  cursor.update(pointerX, pointerY);
               }

               // atan2 gives -180 to 180 degrees; values of 0 or below get 360 added, leaving 1 to
               // 360. Each slot covers 45 degrees: 100 gives 2.22, so slot 2, and 360 gives 8,
               // which min clamps to 7.
               int angle = (int) Math.toDegrees(Math.atan2((double) (y - (center.y + 240.0F)), (double) (x - center.x)));
               if (angle <= 0) {
                  angle += 360;
               }

               slot = Math.min((int) (((float) angle / 360.0F) * 8.0F), 7);
            } else {
               // Points closer than 8 (64 is 8 squared) or farther than 216 leave the selection
               // unchanged but still report the input as handled.
               if (!(distanceSq >= 64.0F) || !(distanceSq <= 11025.0F)) {
                  return true;
               }

               if (this.heldKeys.contains(Integer.valueOf(0)) && checkBinding) {
                  Attributes2[] pointers = Engine.input.pointers;
                  float pointerX = pointers.length > 0 ? pointers[0].maxX : 0.0F;
                  float pointerY;
                  if (pointers.length > 0) {
                     pointerY = pointers[0].maxY;
                  } else {
                     pointerY = 0.0F;
                  }

                  cursor.update(pointerX, pointerY);
               }

               // The inner circle has three sectors: -150 up to -28 is slot 10, -28 up to 90 is
               // slot 9, and the rest is slot 8. An angle of -90 gives 10, 0 gives 9 and 180 gives
               // 8.
               int angle = (int) Math.toDegrees(Math.atan2((double) (y - (center.y + 240.0F)), (double) (x - center.x)));
               if (angle < 90 && angle >= -150) {
                  if (angle < -28) {
                     slot = 10;
                  } else {
                     slot = 9;
                  }
               } else {
                  slot = 8;
               }
            }

            // Every hit goes through markSelected so the random draw, panel and hints stay in
            // sync.
            this.markSelected(slot);
            return true;
         }
      } else {
         return false;
      }
   }

   public final void hideHints() {
      // Items 0 and 1 are the title and hint widgets added by the constructor.
      if (this.hintsEnabled && this.items.size() > 0) {
         ((Widget) this.items.get(0)).visible = false;
         ((Widget) this.items.get(1)).visible = false;
      }

   }

   public final boolean isRevealing() {
      // True from confirmSelection until update2 has seen 250 elapse and reset the stage to -1.
      return this.revealEffect.stage != -1;
   }

   public final boolean hasPartner() {
      boolean present;
      if (this.partner != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final void confirmSelection() {
      // Locked or empty selections cannot be confirmed; the call then changes nothing.
      if (this.selectedIndex > -1 && InputSettings.TECH_POPUP_FLAGS[this.selectedIndex]) {
         if (this.mode6 == 2) {
            NetSession session = Engine.network;
            // In mode 2 the peer is sent selected, pending and locked indices as one byte each, so
            // -1 travels as byte -1.
            PacketWriter packet = new PacketWriter((byte) 5, 3);
            packet.writeByte2((byte) this.selectedIndex);
            packet.writeByte2((byte) this.pendingIndex);
            packet.writeByte2((byte) this.lockedIndex);
            packet.fixHeaderLength();
            session.sendRequest(packet, false);
         }

         AnimationState reveal = this.revealEffect;
         // Solo and partnered reveals use different stages so update draws the overlay in the
         // matching layout.
         if (!this.hasPartner()) {
            reveal.setStage(0, true);
         } else {
            reveal.setStage(1, true);
         }

         // Voices exist for slots 0-8 only. The rate is 0.75 partnered and 0.25 solo, and an
         // already playing stream gets the new rate at once through its handle.
         if (this.selectedIndex > -1 && this.selectedIndex < 9) {
            SoundVoice voice = this.slotButtons[this.selectedIndex];
            float pitch;
            if (this.hasPartner()) {
               pitch = 0.75F;
            } else {
               pitch = 0.25F;
            }

            voice.pitch = pitch;
            VoiceHandle handle = voice.handle;
            if (handle != null) {
               SoundEngine.setStreamRate(handle.id, pitch);
            }

            this.slotButtons[this.selectedIndex].prepareStream();
         }

         // Stopping the cursor and setting confirmed blocks further picking until cancelConfirm or
         // clearSelection.
         this.cursorController.disable();
         this.confirmed = true;
         if (this.mode6 != 3) {
            this.panel.setEnabled(false, false, true, true);
            this.hideHints();
         }
      }

   }

   /**
    * Preselects a slot from stored analytics, score when solo and lives when partnered, so that
    * value must be 0 to 10.
    */
   public final void selectDefault() {
      PlayerController cursor;
      if (!this.hasPartner()) {
         this.markSelected(ScreenManager.analytics.score);
         cursor = this.cursorController;
         // The aim is placed on the slot with the angle and radius tables: x is cos times radius
         // plus 427 and y is sin times radius plus 240; for slot 2 that is index 112 with radius
         // 160.
         cursor.aim.x = PhysicsWorld.cosTable[SecretSelectScreen.slotAngles[this.selectedIndex]] * SecretSelectScreen.slotRadii[this.selectedIndex] + 427.0F;
         cursor.aim.y = PhysicsWorld.sinTable[SecretSelectScreen.slotAngles[this.selectedIndex]] * SecretSelectScreen.slotRadii[this.selectedIndex] + 240.0F;
      } else {
         this.markSelected(ScreenManager.analytics.lives);
         cursor = this.cursorController;
         cursor.aim.x = PhysicsWorld.cosTable[SecretSelectScreen.slotAngles[this.selectedIndex]] * SecretSelectScreen.slotRadii[this.selectedIndex] + 427.0F;
         cursor.aim.y = PhysicsWorld.sinTable[SecretSelectScreen.slotAngles[this.selectedIndex]] * SecretSelectScreen.slotRadii[this.selectedIndex] + 240.0F;
      }

   }

   public final void setMode(int mode) {
      // The key group is rebuilt from scratch each call; mode 3 adds no keys at all.
      this.mode6 = mode;
      ArrayList keys = this.heldKeys;
      keys.clear();
      if (mode != 0 && mode != 1) {
         if (mode == 2) {
            this.addKeyCodes(Engine.input.getGroup(ScreenManager.priorScreenId));
         }
      } else {
         InputManager input;
         int group;
         // Mode 1 with a partner reads the stack-based input group; modes 0 and 1 otherwise, and
         // mode 2 always, use the prior screen's group.
         if (this.hasPartner() && mode != 0) {
            input = Engine.input;
            group = ScreenManager.priorStackId;
         } else {
            input = Engine.input;
            group = ScreenManager.priorScreenId;
         }

         this.addKeyCodes(input.getGroup(group));
      }

      int playerIndex;
      // The cursor's player index follows the same rule, so a partnered screen outside mode 0 is
      // steered by the stack-based player.
      if (this.hasPartner() && mode != 0) {
         playerIndex = ScreenManager.priorStackId;
      } else {
         playerIndex = ScreenManager.priorScreenId;
      }

      PlayerController cursor = this.cursorController;
      cursor.playerIndex = playerIndex;
      ArrayList flicks = cursor.flicks;
      flicks.clear();
      // The cursor gets a copy of the key group just built.
      flicks.addAll(keys);
   }

   public final void showHints() {
      // Mirror of hideHints for the same two widgets.
      if (this.hintsEnabled && this.items.size() > 0) {
         ((Widget) this.items.get(0)).visible = true;
         ((Widget) this.items.get(1)).visible = true;
      }

   }

   @Override
   public final void update(float delta) {
      // Draws in layers: the enlarged icon for the current stage, the partner's choice in mode 0,
      // the dial base, ring and inner icons, labels, cursor updates and last the hint widgets,
      // whose early returns end the method.
      if (this.active6) {
         int stage = this.stage;
         int[] icons = this.slotIconIds;
         int[] altIcons = this.slotIconIdsAlt;
         boolean[] unlocked = InputSettings.TECH_POPUP_FLAGS;
         // Stage 1 fades the selected icon in from 20 left of centre over 75, stage 2 shows the
         // hover icon steady with the reveal overlay, and stage 3 fades it out again.
         if (stage > 0) {
            if (stage == 1) {
               if (!this.hasPartner()) {
                  GLRenderer renderer = Engine.renderer;
                  int index = this.selectedIndex;
                  // Slots 8 and 9 use the alternate icon. The tint is -1 when unlocked; locked
                  // slots 8 and 9 get -16777216, which is 0xFF000000, and other locked slots a
                  // grey.
                  int icon = index >= 8 && index != 10 ? altIcons[index] : icons[index];
                  float width = renderer.virtualWidth;
                  float iconX = this.lerp(width / 2.0F - 20.0F, width / 2.0F, 75.0F);
                  float alpha = this.getProgress(75.0F, delta) * this.scale;
                  renderer.drawSpriteTinted(icon, iconX, 0.0F, 0.45F, alpha, false,
                        unlocked[index] ? -1 : index != 8 && index != 9 ? ColorUtil.fromFloats(0.6F, 0.5F, 0.5F, 0.5F) : -16777216);
               } else {
                  GLRenderer renderer = Engine.renderer;
                  int index = this.selectedIndex;
                  int icon = index >= 8 && index != 10 ? altIcons[index] : icons[index];
                  float width = renderer.virtualWidth;
                  // The partnered layout mirrors x by subtracting from the width, pushes slot 10
                  // 650 further, and sets the flip flag for indices below 10.
                  float iconX = width - this.lerp(width / 2.0F - 20.0F, width / 2.0F, 75.0F) + (index < 10 ? 0.0F : 650.0F);
                  float alpha = this.getProgress(75.0F, delta) * this.scale;
                  renderer.drawSpriteTinted(icon, iconX, 0.0F, 0.45F, alpha, index < 10,
                        unlocked[index] ? -1 : index != 8 && index != 9 ? ColorUtil.fromFloats(0.6F, 0.5F, 0.5F, 0.5F) : -16777216);
               }
            } else if (stage == 2) {
               if (!this.hasPartner()) {
                  GLRenderer renderer = Engine.renderer;
                  int hover = this.hoverIndex;
                  renderer.drawSpriteTinted(hover >= 8 && hover != 10 ? altIcons[hover] : icons[hover], renderer.virtualWidth / 2.0F, 0.0F, 0.45F, this.scale, false,
                        unlocked[hover] ? -1 : hover != 8 && hover != 9 ? ColorUtil.fromFloats(0.6F, 0.5F, 0.5F, 0.5F) : -16777216);
                  AnimationState reveal = this.revealEffect;
                  if (reveal.stage == 0) {
                     GLRenderer overlay = Engine.renderer;
                     // The overlay alpha comes from getRemaining over 250, so the alternate icon
                     // fades away while the solo reveal runs.
                     overlay.drawSpriteAlpha(altIcons[this.hoverIndex], overlay.virtualWidth / 2.0F, 0.0F, 0.45F, reveal.getRemaining(250.0F, 0.0F), false);
                  }
               } else {
                  GLRenderer renderer = Engine.renderer;
                  int hover = this.hoverIndex;
                  renderer.drawSpriteTinted(hover >= 8 && hover != 10 ? altIcons[hover] : icons[hover], renderer.virtualWidth / 2.0F + (hover < 10 ? 0.0F : 650.0F), 0.0F,
                        0.45F, this.scale, hover < 10,
                        unlocked[hover] ? -1 : hover != 8 && hover != 9 ? ColorUtil.fromFloats(0.6F, 0.5F, 0.5F, 0.5F) : -16777216);
                  AnimationState reveal = this.revealEffect;
                  // The partnered layout only shows the overlay during reveal stage 1, matching
                  // what confirmSelection sets with a partner.
                  if (reveal.stage == 1) {
                     GLRenderer overlay = Engine.renderer;
                     int revealed = this.hoverIndex;
                     overlay.drawSpriteAlpha(altIcons[revealed], overlay.virtualWidth / 2.0F + (revealed < 10 ? 0.0F : 650.0F), 0.0F, 0.45F,
                           reveal.getRemaining(250.0F, 0.0F), this.hoverIndex < 10);
                  }
               }
            } else if (stage == 3) {
               if (!this.hasPartner()) {
                  GLRenderer renderer = Engine.renderer;
                  int hover = this.hoverIndex;
                  int icon = hover >= 8 && hover != 10 ? altIcons[hover] : icons[hover];
                  float width = renderer.virtualWidth;
                  float iconX = this.lerpReverse(width / 2.0F - 20.0F, width / 2.0F, 75.0F);
                  float alpha = this.getRemaining(75.0F, delta) * this.scale;
                  renderer.drawSpriteTinted(icon, iconX, 0.0F, 0.45F, alpha, false,
                        unlocked[hover] ? -1 : hover != 8 && hover != 9 ? ColorUtil.fromFloats(0.6F, 0.5F, 0.5F, 0.5F) : -16777216);
               } else {
                  GLRenderer renderer = Engine.renderer;
                  int hover = this.hoverIndex;
                  int icon = hover >= 8 && hover != 10 ? altIcons[hover] : icons[hover];
                  float width = renderer.virtualWidth;
                  float iconX = width - this.lerpReverse(width / 2.0F - 20.0F, width / 2.0F, 75.0F) + (this.hoverIndex < 10 ? 0.0F : 650.0F);
                  float alpha = this.getRemaining(75.0F, delta) * this.scale;
                  renderer.drawSpriteTinted(icon, iconX, 0.0F, 0.45F, alpha, hover < 10,
                        unlocked[hover] ? -1 : hover != 8 && hover != 9 ? ColorUtil.fromFloats(0.6F, 0.5F, 0.5F, 0.5F) : -16777216);
               }
            }
         }

         // In mode 0 the partner's unlocked choice is drawn centred as well, with its own reveal
         // overlay.
         if (this.mode6 == 0 && this.hasPartner()) {
            int partnerIndex = this.partner.selectedIndex;
            if (partnerIndex > -1 && partnerIndex < 11) {
               boolean partnerUnlocked = unlocked[partnerIndex];
               if (partnerUnlocked) {
                  GLRenderer renderer = Engine.renderer;
                  renderer.drawSpriteTinted(partnerIndex >= 8 && partnerIndex != 10 ? altIcons[partnerIndex] : icons[partnerIndex], renderer.virtualWidth / 2.0F, 0.0F, 0.45F,
                        this.scale, false,
                        partnerUnlocked ? -1 : partnerIndex != 8 && partnerIndex != 9 ? ColorUtil.fromFloats(0.6F, 0.5F, 0.5F, 0.5F) : -16777216);
                  AnimationState reveal = this.revealEffect;
                  if (reveal.stage == 0) {
                     GLRenderer overlay = Engine.renderer;
                     overlay.drawSpriteAlpha(altIcons[this.partner.selectedIndex], overlay.virtualWidth / 2.0F, 0.0F, 0.45F, reveal.getRemaining(250.0F, 0.0F), false);
                  }
               }
            }
         }

         int[] ids = this.strings;
         Vec2 center = this.position;
         // The dial base is hidden in partnered modes other than 0.
         if (this.mode6 == 0 || !this.hasPartner()) {
            Engine.renderer.drawSpriteAlpha(ids[28], center.x + 0.5F, center.y + 18.0F + 1.0F, 0.49888F, this.scale, false);
         }

         for (int slot = 0; slot < 8; ++slot) {
            // Outside mode 0 and without a partner only the selected ring icon is drawn.
            if (this.mode6 == 0 || this.hasPartner() || slot == this.selectedIndex) {
               int slotStage = this.stage;
               float slotScale;
               // The highlighted icon is the selected slot in stage 1 and the hover slot
               // otherwise. Its scale grows from 0.6 to 1.0 over 75 in stage 1, stays at full in
               // stage 2 and shrinks in stage 3; halfway through stage 1 it is 0.8 times scale. An
               // unknown stage skips that icon.
               if (slotStage == 1 && slot == this.selectedIndex || slotStage != 1 && slot == this.hoverIndex) {
                  if (slotStage == 0) {
                     slotScale = this.scale * 0.6F;
                  } else if (slotStage == 1) {
                     slotScale = (this.getProgress(75.0F, delta) * 0.4F + 0.6F) * this.scale;
                  } else if (slotStage == 2) {
                     slotScale = this.scale;
                  } else if (slotStage == 3) {
                     slotScale = (this.getRemaining(75.0F, delta) * 0.4F + 0.6F) * this.scale;
                  } else {
                     continue;
                  }
               } else {
                  slotScale = this.scale * 0.6F;
               }

               Vec2 offset = slotOffsets[slot];
               // Locked ring icons are tinted dark grey.
               Engine.renderer.drawSpriteTinted(this.cursorIconIds[slot], center.x + offset.x, center.y + offset.y, 0.5F, slotScale, false,
                     unlocked[slot] ? -1 : ColorUtil.fromFloats(0.35F, 0.35F, 0.35F));
            }
         }

         if (this.mode6 == 0 || this.hasPartner()) {
            Engine.renderer.drawSpriteAlpha(ids[29], center.x, center.y + 35.0F, 0.5F, this.scale, false);
         }

         // Each inner slot draws its selected sprite when chosen here, otherwise its idle sprite;
         // outside mode 0 the idle sprite is skipped when the partner holds that slot.
         if (this.mode6 == 0 || this.hasPartner() || this.selectedIndex == 8) {
            if (this.selectedIndex == 8) {
               Engine.renderer.drawSpriteTinted(ids[112], center.x, center.y, 0.5F, this.scale, false, !unlocked[8] ? ColorUtil.fromFloats(0.35F, 0.35F, 0.35F) : -1);
            } else if (this.mode6 == 0 || this.hasPartner() && this.partner.selectedIndex != 8) {
               Engine.renderer.drawSpriteTinted(ids[113], center.x, center.y, 0.5F, this.scale, false, !unlocked[8] ? ColorUtil.fromFloats(0.35F, 0.35F, 0.35F) : -1);
            }
         }

         if (this.mode6 == 0 || this.hasPartner() || this.selectedIndex == 9) {
            if (this.selectedIndex == 9) {
               Engine.renderer.drawSpriteTinted(ids[110], center.x, center.y, 0.5F, this.scale, false, !unlocked[9] ? ColorUtil.fromFloats(0.35F, 0.35F, 0.35F) : -1);
            } else if (this.mode6 == 0 || this.hasPartner() && this.partner.selectedIndex != 9) {
               Engine.renderer.drawSpriteTinted(ids[111], center.x, center.y, 0.5F, this.scale, false, !unlocked[9] ? ColorUtil.fromFloats(0.35F, 0.35F, 0.35F) : -1);
            }
         }

         if (this.mode6 == 0 || this.hasPartner() || this.selectedIndex == 10) {
            if (this.selectedIndex == 10) {
               Engine.renderer.drawSpriteAlpha(ids[108], center.x, center.y, 0.5F, this.scale, false);
            } else if (this.mode6 == 0 || this.hasPartner() && this.partner.selectedIndex != 10) {
               Engine.renderer.drawSpriteAlpha(ids[109], center.x, center.y, 0.5F, this.scale, false);
            }
         }

         if (this.mode6 == 0 || this.hasPartner()) {
            Engine.renderer.drawSpriteAlpha(ids[114], center.x, center.y, 0.5F, this.scale, false);
         }

         // label of the own ring slot, or of the partner's slot in shared mode
         if (!this.hasPartner() && this.selectedIndex > -1 && this.selectedIndex < 10 && this.selectedIndex < 8
               || this.mode6 == 0 && this.hasPartner() && this.partner.selectedIndex > -1 && this.partner.selectedIndex < 8) {
            // Labels sit at y 56, or 96 when the prior screen's input is idle; the left label
            // shows the partner's slot when partnered and only ring slots 0-7 get labels.
            Engine.renderer.drawSpriteTinted(ids[115], 136.0F, (InputManager.isIdle(ScreenManager.priorScreenId) ? 40.0F : 0.0F) + 56.0F, 0.4F, this.scale, false,
                  unlocked[this.hasPartner() ? this.partner.selectedIndex : this.selectedIndex] ? -1 : ColorUtil.fromFloats(0.75F, 0.75F, 0.75F, 0.75F));
            GLRenderer renderer = Engine.renderer;
            int labelIndex = this.hasPartner() ? this.partner.selectedIndex : this.selectedIndex;
            renderer.drawSpriteTinted(this.slotLabelIds[labelIndex][0], 136.0F, (InputManager.isIdle(ScreenManager.priorScreenId) ? 40.0F : 0.0F) + 56.0F, 0.4F, this.scale, false,
                  unlocked[this.hasPartner() ? this.partner.selectedIndex : this.selectedIndex] ? -1 : ColorUtil.fromFloats(0.75F, 0.75F, 0.75F, 0.75F));
         }

         // When partnered, the own ring slot's label is drawn on the right using the second label
         // column.
         if (this.hasPartner()) {
            int index = this.selectedIndex;
            if (index > -1 && index < 8) {
               Engine.renderer.drawSpriteTinted(ids[116], 718.0F, (InputManager.isIdle(ScreenManager.priorScreenId) ? 40.0F : 0.0F) + 56.0F, 0.4F, this.scale, false,
                     unlocked[this.selectedIndex] ? -1 : ColorUtil.fromFloats(0.75F, 0.75F, 0.75F, 0.75F));
               Engine.renderer.drawSpriteTinted(this.slotLabelIds[this.selectedIndex][1], 718.0F, (InputManager.isIdle(ScreenManager.priorScreenId) ? 40.0F : 0.0F) + 56.0F, 0.4F,
                     this.scale, false, unlocked[this.selectedIndex] ? -1 : ColorUtil.fromFloats(0.75F, 0.75F, 0.75F, 0.75F));
            }
         }

         if (this.mode6 == 0 || this.hasPartner()) {
            // In partnered modes other than 0 this screen also steps the partner's cursor, and an
            // unconfirmed cursor is stepped every frame.
            if (this.hasPartner() && this.mode6 != 0) {
               SecretSelectScreen other = this.partner;
               if (!other.confirmed) {
                  other.cursorController.update(delta);
               }
            }

            if (!this.confirmed) {
               this.cursorController.update(delta);
            }
         }

         if (this.hintsEnabled) {
            // Mode 0 and mode 2 draw their own widgets, mode 3 the partner's, and mode 1 the
            // partner's if visible with this screen's as fallback; modes 1 to 3 draw nothing
            // without a partner.
            int mode = this.mode6;
            ArrayList ownItems = this.items;
            Widget hint;
            if (mode == 0) {
               Widget title = (Widget) ownItems.get(0);
               if (title.visible) {
                  title.render(center.x, center.y, this.scale);
               }

               hint = (Widget) ownItems.get(1);
               if (!hint.visible) {
                  return;
               }
            } else if (mode == 1) {
               if (!this.hasPartner()) {
                  return;
               }

               Widget title = (Widget) this.partner.items.get(0);
               if (title.visible || (title = (Widget) ownItems.get(0)).visible) {
                  title.render(center.x, center.y, this.scale);
               }

               hint = (Widget) this.partner.items.get(1);
               if (!hint.visible) {
                  hint = (Widget) ownItems.get(1);
                  if (!hint.visible) {
                     return;
                  }
               }
            } else if (mode == 2) {
               if (!this.hasPartner()) {
                  return;
               }

               Widget title = (Widget) ownItems.get(0);
               if (title.visible) {
                  title.render(center.x, center.y, this.scale);
               }

               hint = (Widget) ownItems.get(1);
               if (!hint.visible) {
                  return;
               }
            } else {
               if (mode != 3 || !this.hasPartner()) {
                  return;
               }

               Widget title = (Widget) this.partner.items.get(0);
               if (title.visible) {
                  title.render(center.x, center.y, this.scale);
               }

               hint = (Widget) this.partner.items.get(1);
               if (!hint.visible) {
                  return;
               }
            }

            hint.render(center.x, center.y, this.scale);
         }
      }
   }

   @Override
   public final void update2(float delta) {
      if (this.active6) {
         super.update2(delta);
         // With touch bound, a type 1 pointer picks a slot each tick unless the owner is a
         // VersusMenuScreen whose back button is active.
         boolean touchBound = this.heldKeys.contains(Integer.valueOf(0));
         MenuScreen owner = this.controller;
         if (touchBound) {
            Attributes2[] pointers = Engine.input.pointers;
            if (pointers.length > 0) {
               Attributes2 pointer = pointers[0];
               if (pointer.type == 1 && (!(owner instanceof VersusMenuScreen) || !((VersusMenuScreen) owner).backButton.active6)) {
                  this.pickSlotAt(pointers.length > 0 ? pointer.maxX : 0.0F, pointers.length > 0 ? pointer.maxY : 0.0F, false, true);
               }
            }
         }

         PlayerController cursor = this.cursorController;
         boolean pressed = InputManager.isPressed(cursor.playerIndex);
         SecretSelectScreen menu = cursor.menu;
         int menuMode;
         // The cursor is active only while its player presses or holds input, or always in modes 2
         // and 3; otherwise it is disabled.
         if (!pressed && !InputManager.isHeld(cursor.playerIndex) && (menuMode = menu.mode6) != 3 && menuMode != 2) {
            if (cursor.active) {
               cursor.disable();
            }
         } else if (!cursor.active) {
            cursor.enable();
         }

         if (menu.active6 && cursor.active) {
            // Once the cooldown runs out the cursor state is sent.
            if ((cursor.cooldown -= delta) <= 0.0F) {
               cursor.sendState(false);
            }

            ArrayList flickBalls = cursor.flickBalls;
            // Flick balls run as a queue: only the first animates, and when it reaches stage 2 it
            // is removed and the next one computes its flick.
            if (flickBalls.size() > 0) {
               FlickBall ball = (FlickBall) flickBalls.get(0);
               ball.update2(delta);
               if (ball.stage == 2) {
                  flickBalls.remove(0);
                  if (flickBalls.size() > 0) {
                     ((FlickBall) flickBalls.get(0)).computeFlick();
                  }
               }
            }

            Vec2 drag = cursor.dragDelta;
            float dragX = drag.x;
            Vec2 velocity = cursor.dragStart;
            float dragY;
            // diagonal input is scaled by 1/sqrt(2)
            if (dragX != 0.0F && (dragY = drag.y) != 0.0F) {
               // dragDelta is the input direction and dragStart the velocity it accelerates; with
               // delta 16 and input (100, 100), each axis gains 100 times 0.7071 times 0.016,
               // about 1.13.
               float seconds = delta / 1000.0F;
               velocity.translate(dragX * 0.70710677F * seconds, dragY * 0.70710677F * seconds);
            } else {
               float seconds = delta / 1000.0F;
               velocity.translate(dragX * seconds, drag.y * seconds);
            }

            // An axis with no input has its velocity halved each tick, so the cursor coasts to a
            // stop.
            if (drag.x == 0.0F) {
               velocity.x *= 0.5F;
            }

            if (drag.y == 0.0F) {
               velocity.y *= 0.5F;
            }

            float velocityX = velocity.x;
            // Speeds under 0.1 in size snap to zero, and anything over 450 (202500 is 450 squared)
            // is clamped to plus or minus 450.
            if (velocityX > 0.0F && velocityX < 0.1 || velocityX > -0.1 && velocityX < 0.0F) {
               velocity.x = 0.0F;
            } else if (velocityX * velocityX > 202500.0F) {
               velocity.x = velocityX < 0.0F ? -450.0F : 450.0F;
            }

            float velocityY = velocity.y;
            if (velocityY > 0.0F && velocityY < 0.1 || velocityY > -0.1 && velocityY < 0.0F) {
               velocity.y = 0.0F;
            } else if (velocityY * velocityY > 202500.0F) {
               velocity.y = velocityY < 0.0F ? -450.0F : 450.0F;
            }

            float seconds = delta / 1000.0F;
            Vec2 aim = cursor.aim;
            // The aim moves by velocity times seconds, stays inside its bounds, and is tested 5
            // lower in y through the cursor path of pickSlotAt.
            aim.translate(velocity.x * seconds, velocity.y * seconds);
            cursor.clampPosition();
            menu.pickSlotAt(aim.x, aim.y + 5.0F, true, false);
         }

         AnimationState reveal = this.revealEffect;
         reveal.update2(delta);
         int revealStage = reveal.stage;
         // The reveal ends after 250; in mode 0 the owner is started at once.
         if ((revealStage == 0 || revealStage == 1) && reveal.hasElapsed(250.0F)) {
            reveal.setStage(-1, true);
            if (this.mode6 == 0) {
               owner.start();
            }
         }

         // Other modes start only when both linked screens are confirmed and neither is still
         // revealing.
         if (this.mode6 != 0 && this.hasPartner() && this.partner.confirmed && this.confirmed && !this.partner.isRevealing() && !this.isRevealing()) {
            owner.start();
         }

         int stage;
         // A changed selection restarts the stage 1 fade for the new slot, or calls begin(true)
         // while stage 2 is showing.
         if (this.selectedIndex != this.lastIndex) {
            stage = this.stage;
            if (stage != 1) {
               if (stage == 2) {
                  this.begin(true);
               }
            } else {
               this.setStage(1, true);
            }
         }

         stage = this.stage;
         // Stage 3 drops back to 0 after 75, and stage 0 calls begin(true) again while something
         // is selected.
         if (stage != 0) {
            if (stage != 1) {
               if (stage == 3 && this.hasElapsed(75.0F)) {
                  this.setStage(0, true);
               }
            } else if (this.hasElapsed(75.0F)) {
               // When stage 1 completes, hoverIndex takes the previous tick's selection so stages
               // 2 and 3 keep showing it.
               this.hoverIndex = this.lastIndex;
               this.begin(true);
            }
         } else if (this.selectedIndex != -1) {
            this.begin(true);
         }

         // Stored for the change test on the next tick.
         this.lastIndex = this.selectedIndex;
      }

   }

   @Override
   public final boolean goBack() {
      // While confirmed, back cancels the confirmation and consumes the event; otherwise false
      // lets the caller handle back.
      if (this.confirmed) {
         this.cancelConfirm();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void unbindInputs() {
      super.unbindInputs();
      // The cursor is stopped too, so it does not keep moving without bound inputs.
      this.cursorController.disable();
   }
}
