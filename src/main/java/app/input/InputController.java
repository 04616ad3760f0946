/*
 * An abstract per-frame controller that turns recorded control messages into actions on the entity
 * held in tileMap. Each update2 call copies last frame's control flags, loads the byte codes
 * queued in pendingInputs under the current frame counter into history, and replays them as
 * presses (handleInput), releases or a choice of sequence table. It then runs its timers, derives
 * the newly pressed flags into stateFlags and issues tryAction calls. pushInput records direction
 * and button codes into two six-slot buffers, and matchPattern compares those buffers with the
 * sequences for lastPressed and clears both on a hit. The field mode gates the work: 3 blocks
 * buffer writes, 1 enables the movement and sequence logic, and 2 enables the partner command.
 */
package app.input;

import app.actor2.CharacterVariantA;
import app.emoji.Engine;
import app.gameplay.BaseState;
import app.geometry.Body;
import app.profile.TaskDispatcher;
import app.stream.Cursor;
import app.stream.DataWriter;
import game.entity.GameEntity2;
import vehicle.physics.Car;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every piece of per-controller state lives in inputState, so encode and encodeCursor only need to
 * write that object after the parent's fields.
 */
public abstract class InputController extends GameEntity2 {

    /**
     * handleInput sets these for the left-side codes (controls 9 and 13) and the right-side codes
     * (controls 8 and 12), and update2 clears them before each replay. As a result, decayGauge
     * runs at most once per side per frame.
     */
    public boolean leftHeld;
    public boolean rightHeld;

    /**
     * Holds the two input buffers, the hold, combo, block and air-dash timers, the control flags,
     * the previous frame's flags, the message history and repeatButton. It is final and shared by
     * every method here.
     */
    public final ControllerState inputState;

    /**
     * Its payload is used as a boolean array. After update2, entry i is true only when control i
     * is set this frame and was not set in the previous one.
     */
    public final TaskDispatcher stateFlags;

    /**
     * Raw map from a frame counter value to an ArrayList of Byte message codes. update2 reads the
     * entry for the current frame and never removes it.
     */
    public final HashMap pendingInputs;

    /**
     * While true, matchPattern also shows the HUD message for actions whose isModeTwo is true, and
     * not only for mode-three actions or actions of kind 6.
     */
    public boolean lastHeld;

    /**
     * Scratch copy of the buffer being matched, with codes 4 and 5 mirrored to the current facing.
     * It is sized like the six-slot buffers that pushInput indexes from 0 to 5.
     */
    public final byte[] mappedBuffer;

    /**
     * Stored at construction and not read anywhere in this class.
     */
    public final byte mode2;

    public InputController(byte mode2) {
        this.inputState = new ControllerState();
        this.stateFlags = new TaskDispatcher(24);
        this.pendingInputs = new HashMap(60);
        // Starts true, so mode-two actions get their HUD message until some other code clears the
        // flag.
        this.lastHeld = true;
        this.mappedBuffer = new byte[6];
        this.mode2 = mode2;
    }

    @Override
    final public void setActive(boolean msg) {
        this.inputState.repeatButton = null;
    }

    @Override
    public void clearBuffers() {
        this.inputState.reset();

        int i = 0;

        while (true) {
            // The payload length is read again on each pass, so the loop clears however many
            // entries the dispatcher holds.
            if (i < ((boolean[]) this.stateFlags.payload).length) {
                boolean[] ss = (boolean[]) this.stateFlags.payload;
                ss[i] = false;
                ++i;
                continue;
            }

            // A value of -1 means neither direction action (29 or 30) has been applied yet, so the
            // next held direction in update2 triggers one.
            this.tileMap.stateFlag = -1;
            // Mode 1 enables the full movement, sequence and button logic in update2.
            this.mode = 1;
            return;
        }
    }

    @Override
    final public void loadData(byte[] data) {
        this.inputState.repeatButton = data;
    }

    /**
     * Applies one press of control param1, but only while the entity is idle. It raises the
     * control flag, clears the opposite flag so both sides are never held together, pushes a
     * buffer code and, for the cases that break out of the switch, calls decayGauge once.
     */
    final public void handleInput(int param1) {
        if (this.tileMap.isIdle()) {
            // In mode 3, only control 10 is recorded as held. Controls 4, 7 and 11 are still
            // raised outside mode 3 even though they push nothing.
            if (this.mode != 3 || param1 == 10) {
                ((boolean[]) this.inputState.controlState.payload)[param1] = true;
            }

            // Direction codes are mapped through the facing. For example, pressing control 0 while
            // flipped pushes code 1 and pressing control 1 while flipped pushes code 0, so code 0
            // always means the same facing-relative side.
            switch (param1) {
                case 0:
                    ((boolean[]) this.inputState.controlState.payload)[1] = false;
                    // While blockTimer is above zero, update2 sets control flag 14, which addChild
                    // uses to choose command level 2. The timer counts down by scaled time.
                    this.inputState.blockTimer = 140.0F;
                    this.pushInput((byte) (this.isSwapped() ? 1 : 0), (byte) 0);
                    break;
                case 1:
                    ((boolean[]) this.inputState.controlState.payload)[0] = false;
                    this.inputState.blockTimer = 140.0F;
                    this.pushInput((byte) (this.isSwapped() ? 0 : 1), (byte) 0);
                    break;
                case 2:
                    break;
                case 3:
                    ((boolean[]) this.inputState.controlState.payload)[3] = false;
                    this.inputState.blockTimer = 140.0F;
                    // Code 15 marks control 3 in the buffer. Releasing control 3 while a direction
                    // is held and slot 5 still holds 15 pushes that direction in its place.
                    this.pushInput((byte) 15, (byte) 0);
                    break;
                case 4:
                case 7:
                case 10:
                case 11:
                // These controls return before decayGauge, so they leave the gauge untouched.
                default:
                    return;
                case 5:
                    ((boolean[]) this.inputState.controlState.payload)[6] = false;
                    this.pushInput((byte) (this.isSwapped() ? 2 : 3), (byte) 0);
                    return;
                case 6:
                    ((boolean[]) this.inputState.controlState.payload)[5] = false;
                    this.pushInput((byte) (this.isSwapped() ? 3 : 2), (byte) 0);
                    return;
                case 8:
                    // Position 1 writes only the standard buffer. The matching release, when
                    // flagged post, pushes code 6 into the negative-edge buffer only.
                    this.pushInput((byte) 6, (byte) 1);
                    // A second right-side press in the same frame returns here and skips
                    // decayGauge.
                    if (this.rightHeld) {
                        return;
                    }

                    this.rightHeld = true;
                    break;
                case 9:
                    this.pushInput((byte) 7, (byte) 1);
                    if (this.leftHeld) {
                        return;
                    }

                    this.leftHeld = true;
                    break;
                case 12:
                    ((boolean[]) this.inputState.controlState.payload)[8] = false;
                    this.pushInput((byte) 8, (byte) 0);
                    if (this.rightHeld) {
                        return;
                    }

                    this.rightHeld = true;
                    break;
                case 13:
                    ((boolean[]) this.inputState.controlState.payload)[9] = false;
                    this.pushInput((byte) 9, (byte) 0);
                    if (this.leftHeld) {
                        return;
                    }

                    this.leftHeld = true;
                    break;
            }

            // Reached by controls 0, 1, 2 and 3, and by the first left-side or right-side press of
            // the frame.
            this.tileMap.decayGauge();
        }
    }

    // Swaps codes 0 <-> 1 and 2 <-> 3 in place
    public static void swapSlots(byte[] slots) {
        // Codes other than 0 to 3, such as -1 for empty slots, 4, 5 and the button codes, are left
        // unchanged.
        for (int idx = 0; idx < slots.length; ++idx) {
            byte code = slots[idx];

            switch (code) {

                case 0:
                    slots[idx] = 1;
                    break;
                case 1:
                    slots[idx] = 0;
                    break;
                case 2:
                    slots[idx] = 3;
                    break;
                case 3:
                    slots[idx] = 2;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Records one input code. pos 0 appends to both buffers, 1 to the standard buffer only and 2
     * to the negative-edge buffer only. The in-place replacement below updates both buffers
     * whatever pos is, and pos only decides where an appended code goes.
     */
    final public void pushInput(byte input, byte pos) {
        // Mode 3 records nothing, and the combo and hold timers are not touched either.
        if (this.mode == 3) {
            return;
        }

        // Any push restarts the inactivity window that update2 uses to clear the buffers after 250
        // units.
        this.inputState.buttonComboTimer = 0.0F;
        // Codes 0 and 1 start a hold whose element is 4 or 5, depending on code and facing. For
        // example, code 0 unflipped gives element 4. Once holdTimer reaches 666.6667, update2
        // pushes that element.
        if (input == 0) {
            this.inputState.holdTimer = 0.0F;
            this.inputState.holdActive = true;
            if (this.tileMap.body.flipped) {
                this.inputState.holdElement = 5;
            } else {
                this.inputState.holdElement = 4;
            }
        } else if (input == 1) {
            this.inputState.holdTimer = 0.0F;
            this.inputState.holdActive = true;
            if (!this.tileMap.body.flipped) {
                this.inputState.holdElement = 5;
            } else {
                this.inputState.holdElement = 4;
            }
        }

        // Stays true when no existing slot could be replaced in place
        boolean temp = true;

        // While charging with a facing different from the one recorded at charge start, codes 0
        // and 1 are exchanged so the buffer keeps the charge's original orientation.
        if (this.tileMap.isCharging && this.tileMap.wasFacingRight != this.tileMap.body.flipped) {
            if (input == 0) {
                input = 1;
            } else if (input == 1) {
                input = 0;
            }
        }

        byte dst;

        // Code 2 upgrades the newest 0 or 4, and code 3 the newest 1 or 5, scanning from slot 5
        // down. For example, with [-1,-1,-1,-1,0,6], input 2 skips slot 5 and turns slot 4 into 2,
        // and nothing is appended.
        if (input == 2 || input == 3) {
            for (dst = 5; dst >= 0; --dst) {
                if ((this.inputState.standardInputBuffer[dst] == 0 || this.inputState.standardInputBuffer[dst] == 4) && input == 2 || (this.inputState.standardInputBuffer[dst] == 1 || this.inputState.standardInputBuffer[dst] == 5) && input == 3) {
                    this.inputState.standardInputBuffer[dst] = input;
                    temp = false;
                    break;
                }
            }

            for (dst = 5; dst >= 0; --dst) {
                if ((this.inputState.negativeEdgeInputBuffer[dst] == 0 || this.inputState.negativeEdgeInputBuffer[dst] == 4) && input == 2 || (this.inputState.negativeEdgeInputBuffer[dst] == 1 || this.inputState.negativeEdgeInputBuffer[dst] == 5) && input == 3) {
                    this.inputState.negativeEdgeInputBuffer[dst] = input;
                    temp = false;
                    break;
                }
            }
        } else if (input == 4 || input == 5) {
            // Codes 4 and 5 overwrite the newest 0 or 1 in each buffer. Only the first match from
            // the end is changed.
            for (dst = 5; dst >= 0; --dst) {
                if (this.inputState.standardInputBuffer[dst] == 0 || this.inputState.standardInputBuffer[dst] == 1) {
                    this.inputState.standardInputBuffer[dst] = input;
                    temp = false;
                    break;
                }
            }

            for (dst = 5; dst >= 0; --dst) {
                if (this.inputState.negativeEdgeInputBuffer[dst] == 0 || this.inputState.negativeEdgeInputBuffer[dst] == 1) {
                    this.inputState.negativeEdgeInputBuffer[dst] = input;
                    temp = false;
                    break;
                }
            }
        }

        // Reached only when neither buffer had a slot to replace.
        if (temp) {
            // Direction-like codes. When one follows a button code (6 to 9) in the newest slot,
            // that buffer is reset first, so the direction starts a fresh sequence.
            boolean temp2 = (input == 0) || (input == 1) || (input == 2) || (input == 3) || (input == 15) || (input == 4) || (input == 5);
            byte last;

            if ((pos == 0) || (pos == 1)) {
                last = this.inputState.standardInputBuffer[this.inputState.standardInputBuffer.length - 1];
                if ((temp2) && ((last == 6) || (last == 7) || (last == 8) || (last == 9))) {
                    this.inputState.resetStandard();
                }

                // Shifts the buffer left by one, dropping slot 0, and writes the new code into
                // slot 5. For example, [a,b,c,d,e,f] plus x becomes [b,c,d,e,f,x].
                System.arraycopy(this.inputState.standardInputBuffer, 1, this.inputState.standardInputBuffer, 0, 5);
                this.inputState.standardInputBuffer[5] = input;
            }

            if ((pos == 0) || (pos == 2)) {
                last = this.inputState.negativeEdgeInputBuffer[this.inputState.negativeEdgeInputBuffer.length - 1];
                if ((temp2) && ((last == 6) || (last == 7) || (last == 8) || (last == 9))) {
                    this.inputState.resetNegativeEdge();
                }

                System.arraycopy(this.inputState.negativeEdgeInputBuffer, 1, this.inputState.negativeEdgeInputBuffer, 0, 5);
                this.inputState.negativeEdgeInputBuffer[5] = input;
            }

        }
    }

    /**
     * Tests one buffer (src) against the sequences stored for lastPressed and returns true only
     * when a matching action was accepted by tryAction. A full match that tryAction refuses still
     * clears both buffers, so callers can see false after a clear.
     */
    final public boolean matchPattern(byte[] src) {
        // Set when a pattern matched; the buffers are then cleared
        boolean temp = false;
        boolean result = false;

        byte[][] arr = null;
        // Only src.length entries are written, so mappedBuffer and src are expected to be the same
        // six-slot size.
        for (int idx = 0; idx < src.length; ++idx) {
            switch (src[idx]) {
                case 0:
                case 1:
                case 2:
                case 3:
                default:
                    this.mappedBuffer[idx] = src[idx];
                    break;
                case 4:
                    // Codes 4 and 5 are stored relative to facing, so here they are mirrored when
                    // flipped, for example 4 becomes 5, before comparison.
                    if (this.tileMap.body.flipped) {
                        this.mappedBuffer[idx] = 5;
                    } else {
                        this.mappedBuffer[idx] = 4;
                    }
                    break;
                case 5:
                    if (this.tileMap.body.flipped) {
                        this.mappedBuffer[idx] = 4;
                    } else {
                        this.mappedBuffer[idx] = 5;
                    }
            }
        }

        int dst;

        // With lastPressed at -1 no table is chosen and the method returns false without clearing
        // anything.
        if (this.inputState.lastPressed > -1) {
            InputSequence[] pattern = this.tileMap.hitboxes[this.inputState.lastPressed];
            search:
            for (int idx = 0; idx < pattern.length; ++idx) {
                InputSequence key = pattern[idx];
                arr = InputTables.codes;
                // Only sequences with direction 0 are tested, and only when the newest mapped slot
                // is not empty (-1).
                if ((key.direction == 0) && (this.mappedBuffer[this.mappedBuffer.length - 1] != -1)) {
                    // Slides a window of key.size slots over the buffer. With size 3 and a
                    // six-slot buffer, windows start at slots 0 to 3. key.flipped serves as the
                    // match flag for the current window.
                    for (dst = 0; dst < (this.mappedBuffer.length - (key.size - 1)); ++dst) {
                        for (int idx2 = 0; idx2 < key.size; ++idx2) {
                            key.flipped = false;
                            // An empty slot inside the window ends it with key.flipped false, so a
                            // window never matches across empty slots.
                            if (this.mappedBuffer[dst + idx2] == -1) {
                                break;
                            }

                            // A slot matches when the sequence's command at that position appears
                            // anywhere in the InputTables.codes row indexed by the slot's code.
                            for (int idx3 = 0; idx3 < arr[this.mappedBuffer[dst + idx2]].length; ++idx3) {
                                if (key.commands[idx2] == arr[this.mappedBuffer[dst + idx2]][idx3]) {
                                    key.flipped = true;
                                    break;
                                }
                            }

                            if (!key.flipped) {
                                break;
                            }
                        }

                        if (key.flipped) {
                            int si = pattern[idx].playerId;
                            // Sequences 45 and 47 are never triggered from the negative-edge
                            // buffer. Such a match neither clears the buffers nor stops the
                            // search.
                            if (((si != 45) && (si != 47)) || (src != this.inputState.negativeEdgeInputBuffer)) {
                                if (this.tileMap.tryAction(si)) {
                                    // Marks the accepted action as triggered from the
                                    // negative-edge buffer.
                                    this.tileMap.getPreviousAction().soundOn = src == this.inputState.negativeEdgeInputBuffer;
                                    BaseState act = this.tileMap.getCurrentAction();
                                    // The HUD message uses the label of the sequence's part and
                                    // picks labels[1] when the controller is swapped, otherwise
                                    // labels[0].
                                    if ((((this.lastHeld) && (act.isModeTwo())) || (act.isModeThree()) || (act.kind == 6))) {
                                        this.tileMap.game.hudOverlay.showMessage(this.tileMap.parts[pattern[idx].playerId].label, pattern[idx].labels[this.isSwapped() ? 1 : 0], this.tileMap.parts[this.tileMap.state].isModeThree(), true);
                                    }

                                    temp = true;
                                    result = true;
                                    break search;
                                }

                                // Refused by tryAction: the buffers are still cleared, but the
                                // result stays false.
                                temp = true;
                            }
                            // Stops scanning windows of this sequence after its first full match
                            // and moves on to the next sequence.
                            break;
                        }
                    }
                }
            }
        }

        if (temp) {
            this.inputState.resetStandard();
            this.inputState.resetNegativeEdge();
        }

        return result;
    }

    final public boolean isSwapped() {
        // Mirroring between controls 0 and 1 and the buffer codes follows the entity's body
        // facing.
        return this.tileMap.body.flipped;
    }

    @Override
    final public Cursor encodeCursor(Cursor buffer) {
        // Writes the parent's fields first and then inputState into the same cursor, and returns
        // that cursor.
        super.encodeCursor(buffer);
        this.inputState.encodeCursor(buffer);
        return buffer;
    }

    @Override
    final public void update(float param1) {

    }

    @Override
    final public DataWriter encode(DataWriter stream) {
        // Writes inputState through the stream's codec after the parent's encoding, matching the
        // order used by encodeCursor.
        return super.encode(stream).writeCodec(this.inputState);
    }

    @Override
    public void update2(float param1) {
        super.update2(param1);
        int idx = 0;

        // Remember the previous frame's control state
        while (idx < ((boolean[]) this.inputState.sequence.payload).length) {
            ((boolean[]) this.inputState.sequence.payload)[idx] = ((boolean[]) this.inputState.controlState.payload)[idx];
            ++idx;
        }

        // Without a game, the previous history is replayed again unchanged.
        if (this.tileMap.game != null) {
            // Reuses ControlMessage objects: existing entries are redecoded in place, extra ones
            // are appended and surplus entries are removed. For example, with 3 history entries
            // and 2 codes, two are redecoded and the third is dropped.
            ArrayList intc = (ArrayList) pendingInputs.get(tileMap.game.frameCounter);
            if ((intc != null) && (intc.size() > 0)) {
                for (idx = 0; idx < intc.size(); ++idx) {
                    byte code = (Byte) intc.get(idx);
                    if (idx < this.inputState.history.size()) {
                        ((ControlMessage) this.inputState.history.get(idx))
                                .decode(code);
                    } else {
                        ControlMessage msg = new ControlMessage();
                        msg.decode(code);
                        this.inputState.history.add(msg);
                    }
                }

                if (this.inputState.history.size() > intc.size()) {
                    this.inputState.history.subList(intc.size(), this.inputState.history.size()).clear();
                }
            } else {
                this.inputState.history.clear();
            }
        }

        ((boolean[]) this.inputState.controlState.payload)[2] = false;
        ((boolean[]) this.inputState.controlState.payload)[6] = false;
        ((boolean[]) this.inputState.controlState.payload)[5] = false;
        ((boolean[]) this.inputState.controlState.payload)[12] = false;
        ((boolean[]) this.inputState.controlState.payload)[13] = false;
        ((boolean[]) this.inputState.controlState.payload)[7] = false;
        ((boolean[]) this.inputState.controlState.payload)[10] = false;
        // Controls 2, 5, 6, 7, 10, 12 and 13 were cleared just above, so they stay set only in a
        // frame where a press message arrives. The held flags are reset so each side's first press
        // this frame calls decayGauge again.
        this.leftHeld = (this.rightHeld = false);

        // Message type 0 is a press, type 1 a release and type 2 selects which sequence table
        // matchPattern uses.
        for (idx = 0; idx < this.inputState.history.size(); ++idx) {
            ControlMessage msg = (ControlMessage) this.inputState.history.get(idx);
            switch (msg.type) {
                case 0:
                    this.handleInput(msg.control);
                    break;
                case 1:
                    byte control = msg.control;
                    boolean post = msg.post;
                    // Releases are ignored while the entity is not idle, so the control flag stays
                    // set.
                    if (this.tileMap.isIdle()) {
                        ((boolean[]) this.inputState.controlState.payload)[control] = false;
                        switch (control) {
                            case 0:
                                // Pressing control 0 always leaves hold element 4 (code 0
                                // unflipped, or code 1 flipped), so releasing it cancels that
                                // pending hold. Control 1 pairs with element 5 in the same way.
                                if (this.inputState.holdElement == 4) {
                                    this.inputState.buttonComboTimer = 0.0F;
                                    this.inputState.holdElement = -1;
                                }
                                break;
                            case 1:
                                if (this.inputState.holdElement == 5) {
                                    this.inputState.buttonComboTimer = 0.0F;
                                    this.inputState.holdElement = -1;
                                }
                                break;
                            case 3:
                                if (((boolean[]) this.inputState.controlState.payload)[0] && (this.inputState.standardInputBuffer[5] == 15)) {
                                    this.inputState.blockTimer = 140.0F;
                                    this.pushInput((byte) (this.isSwapped() ? 1 : 0), (byte) 0);
                                } else if (((boolean[]) this.inputState.controlState.payload)[1] && (this.inputState.standardInputBuffer[5] == 15)) {
                                    this.inputState.blockTimer = 140.0F;
                                    this.pushInput((byte) (this.isSwapped() ? 0 : 1), (byte) 0);
                                }
                                break;
                            case 8:
                                // post decides whether the release also records a button code in
                                // the negative-edge buffer.
                                if (post) {
                                    this.pushInput((byte) 6, (byte) 2);
                                }
                                break;
                            case 9:
                                if (post) {
                                    this.pushInput((byte) 7, (byte) 2);
                                }
                                break;
                            case 12:
                                if (post) {
                                    this.pushInput((byte) 8, (byte) 2);
                                }
                                break;
                            case 13:
                                if (post) {
                                    this.pushInput((byte) 9, (byte) 2);
                                }
                                break;
                            default:
                        }
                    }
                    break;
                case 2:
                    this.inputState.lastPressed = msg.control;
                    break;
            }
        }

        // Off idle frames, timers, actions and stateFlags are not updated, so stateFlags keep the
        // values from the last idle frame.
        if (!this.tileMap.isIdle()) {
            return;
        }

        // The hold, combo and block timers advance by this scaled time, while instantAirDashTimer
        // counts down by the raw param1.
        float temp = param1 / Engine.renderer.scratchFactor;
        // A hold ends without pushing anything once neither direction is held.
        if ((this.inputState.holdActive) && (!((boolean[]) this.inputState.controlState.payload)[0]) && (!((boolean[]) this.inputState.controlState.payload)[1])) {
            this.inputState.holdActive = false;
            this.inputState.holdTimer = 0.0F;
            this.inputState.holdElement = -1;
        }

        if (this.inputState.instantAirDashTimer > 0.0F) {
            this.inputState.instantAirDashTimer -= param1;
            if (this.inputState.instantAirDashTimer <= 0.0F) {
                this.inputState.instantAirDashTimer = 0.0F;
            }
        }

        if (this.mode != 3) {
            if ((this.inputState.holdActive)) {
                this.inputState.holdTimer += temp;
            }

            // For example, with a scaled step of 16 per frame, the hold fires on the 42nd frame
            // (672 ≥ 666.6667), appending or upgrading with holdElement.
            if (this.inputState.holdTimer >= 666.6667F) {
                this.pushInput(this.inputState.holdElement, (byte) 0);
                this.inputState.holdActive = false;
                this.inputState.holdTimer = 0.0F;
            }

            // Buffered codes expire after 250 scaled units with no direction held and no new push,
            // because pushInput resets this timer.
            if (((boolean[]) this.inputState.controlState.payload)[0] == false && ((boolean[]) this.inputState.controlState.payload)[1] == false) {
                if (!this.inputState.isEmpty()) {
                    this.inputState.buttonComboTimer += temp;
                    if (this.inputState.buttonComboTimer >= 250.0F) {
                        this.inputState.resetStandard();
                        this.inputState.resetNegativeEdge();
                        this.inputState.buttonComboTimer = 0.0F;
                    }
                } else {
                    if (this.inputState.buttonComboTimer > 0.0F) {
                        this.inputState.buttonComboTimer = 0.0F;
                    }
                }
            }

            // Clamped at zero so flag 14 turns false exactly when the block time runs out.
            if (this.inputState.blockTimer > 0.0F) {
                this.inputState.blockTimer -= temp;
                if (this.inputState.blockTimer < 0.0F) {
                    this.inputState.blockTimer = 0.0F;
                }
            }

            // Advances the current action while the control that produces code 0 for the current
            // facing (control 0 unflipped, control 1 flipped) is not held.
            if ((this.tileMap.isActive()) && ((this.mode == 1) || (this.tileMap.state != 10))) {
                boolean temp2 = (this.tileMap.body.flipped == false) && (((boolean[]) this.inputState.controlState.payload)[0] == false) || (this.tileMap.body.flipped) && (((boolean[]) this.inputState.controlState.payload)[1] == false);

                if (temp2) {
                    this.tileMap.getCurrentAction().advance();
                }
            }
        }

        ((boolean[]) this.inputState.controlState.payload)[14] = this.inputState.blockTimer > 0.0F;
        // Flags that became set during this frame
        for (idx = 0; idx < ((boolean[]) this.inputState.controlState.payload).length; ++idx) {
            ((boolean[]) this.stateFlags.payload)[idx] = ((boolean[]) this.inputState.controlState.payload)[idx] & (((boolean[]) this.inputState.sequence.payload)[idx] ^ true);
        }

        // In mode 1, holding control 11 in state 2 requests action 27, and letting go of control
        // 11 in state 27 requests action 2.
        if ((this.mode != 1) || (this.tileMap.state != 2) || (((boolean[]) this.inputState.controlState.payload)[11] == false)) {
            if ((this.mode == 1) && (((boolean[]) this.inputState.controlState.payload)[11] == false) && (this.tileMap.state == 27)) {
                this.tileMap.tryAction(2);
            }
        } else {
            this.tileMap.tryAction(27);
        }

        // stateFlag records which direction (0, 1 or -1) was last applied, so actions 29 and 30
        // are requested only when the held direction changes, not on every frame.
        if (this.mode == 1) {
            if ((((boolean[]) this.inputState.controlState.payload)[0]) && (this.tileMap.parts[this.tileMap.state].active) && (this.tileMap.isJumping()) == false && (this.tileMap.isActive()) == false && (this.tileMap.isDefending()) == false && (this.tileMap.stateFlag != 0)) {
                // If the buffers are empty, the held direction is written into them first, using
                // the pending hold element or a simulated press.
                if (this.inputState.isEmpty()) {
                    if (this.inputState.holdElement != -1) {
                        this.pushInput(this.inputState.holdElement, (byte) 0);
                    } else {
                        this.handleInput(0);
                    }
                }
                if (!this.isSwapped()) {
                    this.tileMap.tryAction(30);
                } else {
                    this.tileMap.tryAction(29);
                }
                this.tileMap.stateFlag = 0;
            } else if ((((boolean[]) this.inputState.controlState.payload)[1]) && (this.tileMap.parts[this.tileMap.state].active) && (this.tileMap.isJumping()) == false && (this.tileMap.isDefending()) == false && (this.tileMap.stateFlag != 1)) {
                if (this.inputState.isEmpty()) {
                    if (this.inputState.holdElement != -1) {
                        this.pushInput(this.inputState.holdElement, (byte) 0);
                    } else {
                        this.handleInput(1);
                    }
                }
                if (!this.isSwapped()) {
                    this.tileMap.tryAction(29);
                } else {
                    this.tileMap.tryAction(30);
                }
                this.tileMap.stateFlag = 1;
            } else if (((((boolean[]) this.inputState.controlState.payload)[0]) || (((boolean[]) this.inputState.controlState.payload)[1])) == false) {
                if (this.tileMap.isTurning()) {
                    this.tileMap.requestAction(2);
                }
                this.tileMap.stateFlag = -1;
            }

            // Newly pressed controls 6 and 5 request actions 32 and 31, mirrored by facing.
            // Control 6 has priority when both are new.
            if (((boolean[]) this.stateFlags.payload)[6]) {
                if (!this.isSwapped()) {
                    this.tileMap.tryAction(32);
                } else {
                    this.tileMap.tryAction(31);
                }
            } else if (((boolean[]) this.stateFlags.payload)[5]) {
                if (this.isSwapped()) {
                    this.tileMap.tryAction(32);
                } else {
                    this.tileMap.tryAction(31);
                }
            }

            // A new press of control 4 on the ground, combined with a held direction, requests 31
            // or 32 and records code 2 or 3 to match.
            if ((((boolean[]) this.stateFlags.payload)[4]) && (this.tileMap.isJumping()) == false) {
                if (((boolean[]) this.inputState.controlState.payload)[0]) {
                    if (!this.isSwapped()) {
                        this.tileMap.tryAction(32);
                        this.pushInput((byte) 2, (byte) 0);
                    } else {
                        this.tileMap.tryAction(31);
                        this.pushInput((byte) 3, (byte) 0);
                    }
                } else if (((boolean[]) this.inputState.controlState.payload)[1]) {
                    if (this.isSwapped()) {
                        this.tileMap.tryAction(32);
                        this.pushInput((byte) 2, (byte) 0);
                    } else {
                        this.tileMap.tryAction(31);
                        this.pushInput((byte) 3, (byte) 0);
                    }
                }
            }

            // Within the window opened by action 34, a new press of the control that produces code
            // 1 for the current facing requests action 33 and records code 3.
            if ((this.inputState.instantAirDashTimer > 0.0F) && (this.tileMap.busy == false) && (this.tileMap.previousState == 34)) {
                if (((((boolean[]) this.stateFlags.payload)[0]) && (this.isSwapped())) || ((((boolean[]) this.stateFlags.payload)[1]) && (!this.isSwapped()))) {
                    this.tileMap.tryAction(33);
                    this.pushInput((byte) 3, (byte) 0);
                }
            }
            if ((((boolean[]) this.stateFlags.payload)[2]) && (this.tileMap.parts[this.tileMap.state].active)) {
                // For CharacterVariantA, the branch below is taken only while its body is not
                // dynamic and touching; every other entity always takes this branch.
                boolean temp3 = (this.tileMap instanceof CharacterVariantA) == false || (this.tileMap.body.dynamic) || (this.tileMap.body.touching) == false;
                if (temp3) {
                    if (((boolean[]) this.inputState.controlState.payload)[0]) {
                        if (!this.isSwapped()) {
                            this.tileMap.tryAction(36);
                        } else {
                            this.tileMap.tryAction(34);
                        }
                    } else if (((boolean[]) this.inputState.controlState.payload)[1] == false) {
                        this.tileMap.tryAction(35);
                    } else if (!this.isSwapped()) {
                        this.tileMap.tryAction(34);
                    } else {
                        this.tileMap.tryAction(36);
                    }
                    // Opens the 250-unit window that the check above reads on later frames.
                    this.inputState.instantAirDashTimer = 250.0F;
                } else {
                    // Direction of the most recent directional input, -1 if none
                    byte dir = -1;
                    // Scans from the newest slot and skips codes other than -1 to 5, such as the
                    // button codes 6 to 9 and 15. For example, [-1,-1,-1,-1,2,6] unflipped reads
                    // slot 4 and gives dir 0.
                    idx = this.inputState.standardInputBuffer.length - 1;

                    scan:
                    while (true) {
                        if (idx < 0) {
                            dir = -1;
                            break;
                        }

                        switch (this.inputState.standardInputBuffer[idx]) {
                            case -1:
                                dir = -1;
                                break scan;
                            case 0:
                            case 2:
                                if (this.tileMap.body.flipped) {
                                    dir = 1;
                                } else {
                                    dir = 0;
                                }
                                break scan;
                            case 1:
                            case 3:
                                if (!this.tileMap.body.flipped) {
                                    dir = 1;
                                } else {
                                    dir = 0;
                                }
                                break scan;
                            case 4:
                                dir = 0;
                                break scan;
                            case 5:
                                dir = 1;
                                break scan;
                            default:
                                --idx;
                                break;
                        }
                    }

                    // Action 77 fires only when dir points in a given way relative to the stage's
                    // base X: dir 1 left of it, or dir 0 right of it. At exactly the base X
                    // nothing happens.
                    if (((this.tileMap.body.x < this.tileMap.game.stage4.getBaseX()) && (dir == 1)) || ((this.tileMap.body.x > this.tileMap.game.stage4.getBaseX()) && (dir == 0))) {
                        this.tileMap.tryAction(77);
                        this.inputState.instantAirDashTimer = 250.0F;
                    }
                }
            } else if (this.tileMap.isDefending() && this.tileMap.visuals.current().index == 0) {
                switch (this.tileMap.state) {
                    case 34:
                        if (!this.tileMap.body.flipped) {
                            if ((((boolean[]) this.inputState.controlState.payload)[1]) == false) {
                                if ((((boolean[]) this.inputState.controlState.payload)[0]) == false) {
                                    this.tileMap.restartAction(35);
                                } else {
                                    this.tileMap.restartAction(36);
                                }
                            }
                        } else {
                            if ((((boolean[]) this.inputState.controlState.payload)[0]) == false) {
                                if ((((boolean[]) this.inputState.controlState.payload)[1]) == false) {
                                    this.tileMap.restartAction(35);
                                } else {
                                    this.tileMap.restartAction(36);
                                }
                            }

                        }
                        break;
                    case 35:
                        if (this.tileMap.body.flipped) {
                            if (((boolean[]) this.inputState.controlState.payload)[0]) {
                                this.tileMap.restartAction(34);
                            } else if (((boolean[]) this.inputState.controlState.payload)[1]) {
                                this.tileMap.restartAction(36);
                            }
                        } else if (((boolean[]) this.inputState.controlState.payload)[1]) {
                            this.tileMap.restartAction(34);
                        } else if (((boolean[]) this.inputState.controlState.payload)[0]) {
                            this.tileMap.restartAction(36);
                        }
                        break;
                    case 36:
                        if (!this.tileMap.body.flipped) {
                            if ((((boolean[]) this.inputState.controlState.payload)[0]) == false) {
                                if ((((boolean[]) this.inputState.controlState.payload)[1]) == false) {
                                    this.tileMap.restartAction(35);
                                } else {
                                    this.tileMap.restartAction(34);
                                }
                            }

                        } else if ((((boolean[]) this.inputState.controlState.payload)[1]) == false) {
                            if ((((boolean[]) this.inputState.controlState.payload)[0]) == false) {
                                this.tileMap.restartAction(35);
                            } else {
                                this.tileMap.restartAction(34);
                            }
                        }
                    default:
                }
            }
        }

        // A new press of control 7 works in any mode except 3, and the counter variant is chosen
        // by whether the body is dynamic.
        if ((this.mode != 3) && (((boolean[]) this.stateFlags.payload)[7])) {
            if (this.tileMap.body.dynamic) {
                this.tileMap.tryCounter(12);
            } else {
                this.tileMap.tryCounter(13);
            }
        }

        // The standard buffer is tried first, and the negative-edge buffer only if that one fails.
        // The fallback below runs only when neither produced an accepted action.
        if ((this.mode == 1) && (this.matchPattern(this.inputState.standardInputBuffer) == false) && (this.matchPattern(this.inputState.negativeEdgeInputBuffer) == false)) {
            boolean temp5 = false;

            if (this.inputState.repeatButton != null) {
                for (idx = 0; idx < this.inputState.repeatButton.length; ++idx) {
                    // repeatButton holds control indexes; if any was pressed this frame, the
                    // current action is interrupted. A null value, set by setActive, disables
                    // this.
                    if (((boolean[]) this.stateFlags.payload)[this.inputState.repeatButton[idx]]) {
                        temp5 = true;
                        break;
                    }
                }
            }

            if ((temp5 == true)) {
                this.tileMap.getCurrentAction()
                        .markInterrupted();
                this.inputState.resetStandard();
            } else {
                // New presses of controls 8 and 9 request their actions by body type. Control 8
                // wins when both are new.
                boolean temp6 = ((boolean[]) this.stateFlags.payload)[8];
                boolean temp7 = ((boolean[]) this.stateFlags.payload)[9];
                if (temp6) {
                    if (this.tileMap.body.dynamic == true) {
                        this.tileMap.tryAction(44);
                    } else {
                        this.tileMap.tryAction(48);
                    }
                    this.inputState.resetStandard();
                } else if (temp7) {
                    if (this.tileMap.body.dynamic == true) {
                        this.tileMap.tryAction(46);
                    } else {
                        this.tileMap.tryAction(49);
                    }
                    this.inputState.resetStandard();
                }
            }
        }

        // Control 10 is checked in every mode, since handleInput records it even in mode 3. Both
        // buffers are cleared afterwards.
        if (((boolean[]) this.stateFlags.payload)[10]) {
            if (this.tileMap.body.dynamic) {
                this.tileMap.tryAction(this.tileMap.swapA);
            } else {
                this.tileMap.tryAction(this.tileMap.swapB);
            }
            this.inputState.resetStandard();
            this.inputState.resetNegativeEdge();
        }

        // In states 23 or 24 with hurtTimer still running, a new press of either direction
        // requests action 26.
        if ((this.mode == 1) && ((this.tileMap.state == 24) || (this.tileMap.state == 23)) && (this.tileMap.hurtTimer > 0) && ((((boolean[]) this.stateFlags.payload)[0]) || (((boolean[]) this.stateFlags.payload)[1]))) {
            this.tileMap.tryAction(26);
        }

        // In mode 2, a new press of control 0 while the partner is at or right of this entity, or
        // of control 1 while the partner is at or left of it, sends a command. The level is 3
        // while elapsed is at most 450, otherwise 1.
        if ((this.mode == 2) && ((((boolean[]) this.stateFlags.payload)[0]) && (this.tileMap.partner.body.originX >= this.tileMap.body.originX) || (((boolean[]) this.stateFlags.payload)[1]) && (this.tileMap.partner.body.originX <= this.tileMap.body.originX))) {
            this.tileMap.tryCommand(false, (this.elapsed <= 450.0F ? 3 : 1), 2, this.tileMap.partner.body, false);
        }
    }

    @Override
    final public String toString() {
        // Lists the current history messages separated by ", ", so an empty history gives an empty
        // string.
        StringBuilder buffer = new StringBuilder();
        for (int idx = 0; idx < this.inputState.history.size(); ++idx) {
            if (idx > 0) {
                buffer.append(", ");
            }
            buffer.append(((ControlMessage) this.inputState.history.get(idx))
                    .toString());
        }

        return buffer.toString();
    }

    @Override
    final public byte getMode() {
        return this.inputState.lastPressed;
    }

    @Override
    final public void setHandler(Car handler) {

    }

    @Override
    final public void addChild(boolean msg, int src, Body body, boolean param4, boolean param5) {
        if ((((boolean[]) this.inputState.controlState.payload)[this.tileMap.body.flipped ^ param4 ? 1 : 0]) && (this.mode != 3)) {
            if (this.tileMap.isPowered()) {
                this.tileMap.tryCommand(msg, 3, src, body, param4);
            } else {
                this.tileMap.tryCommand(msg, (((boolean[]) this.inputState.controlState.payload)[14] ? 2 : 1), src, body, param4);
            }
        }
    }

    @Override
    final public void release() {
        if (!this.tileMap.isCharging) {
            swapSlots(this.inputState.standardInputBuffer);
            swapSlots(this.inputState.negativeEdgeInputBuffer);
        }
    }

    @Override
    final public void onEnter() {

    }

    @Override
    final public void onInput(InputEvent event) {

    }
}
