/*
 * Converts key and touch callbacks into ControlMessage objects on pendingEvents, tracks the state
 * of two pointers and several timers, and sends the queue as packed bytes. matchesPoint,
 * matchesArea and matchesRange handle a pointer's first contact, movement and release. Each stores
 * Y as 480 minus the raw value in touchPoints, hit-tests the point against the touchZones row
 * chosen by KeyBindings.mappingVersion, and records the zone index in touchStates. matchesIndices
 * and matchesSlots queue messages per action code and arm tap, repeat and charge state, which
 * update2 counts down by delta. onResume drains the queue into a batch keyed four frames ahead in
 * pendingInputs and hands a PacketWriter to the battle session.
 */
package app.input;

import com.taltabex.aeaeaengine.platform.input.InputManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import ai.condition.Condition;
import app.actor2.CharacterActor;
import app.battle2.BattleScene;
import app.buffer.PacketWriter;
import app.data3.KeyBindings;
import app.data3.ScreenManager;
import app.math.Vec2;
import app.particles.FloatRect;

/**
 * Turns key and touch input into control messages, queues them and sends
 * them in batches.
 */
public final class TouchInputHandler extends InputController implements Condition {

    /**
     * Value a first press loads into tapTimerA or tapTimerB; a second press in matchesIndices
     * before update2 counts it down to zero also queues the double-tap code.
     */
    private static final int TAP_WINDOW_MS = 200;

    /* Touch zones, one row per layout selected by KeyBindings.mappingVersion. */
    public static final FloatRect[][] touchZones = new FloatRect[][]{
        {
            new FloatRect(0, 390, 148, 520),
            new FloatRect(148, 390, 296, 520),
            new FloatRect(558, 400, 732, 520),
            new FloatRect(706, 400, 854, 520),
            new FloatRect(0, -40, 427, 400),
            new FloatRect(427, -40, 854, 400),
            new FloatRect(374, 400, 480, 520),
            new FloatRect(0, 380, 854, 520),
            new FloatRect(0, -40, 320, 390),
            new FloatRect(320, -40, 558, 380),
        },
        {
            new FloatRect(558, 400, 732, 520),
            new FloatRect(706, 400, 854, 520),
            new FloatRect(0, 390, 148, 520),
            new FloatRect(148, 390, 296, 520),
            new FloatRect(427, -40, 854, 400),
            new FloatRect(0, -40, 427, 400),
            new FloatRect(374, 400, 480, 520),
            new FloatRect(0, 380, 854, 520),
            new FloatRect(558, -40, 854, 390),
            new FloatRect(320, -40, 558, 380),
        },
        {
            new FloatRect(0, 390, 148, 520),
            new FloatRect(148, 390, 296, 520),
            new FloatRect(706, 400, 854, 520),
            new FloatRect(558, 400, 732, 520),
            new FloatRect(0, -40, 427, 400),
            new FloatRect(427, -40, 854, 400),
            new FloatRect(374, 400, 480, 520),
            new FloatRect(0, 380, 854, 520),
            new FloatRect(0, -40, 320, 390),
            new FloatRect(320, -40, 558, 380),
        },
        {
            new FloatRect(558, 400, 732, 520),
            new FloatRect(706, 400, 854, 520),
            new FloatRect(148, 390, 296, 520),
            new FloatRect(0, 390, 148, 520),
            new FloatRect(427, -40, 854, 400),
            new FloatRect(0, -40, 427, 400),
            new FloatRect(374, 400, 480, 520),
            new FloatRect(0, 380, 854, 520),
            new FloatRect(558, -40, 854, 390),
            new FloatRect(320, -40, 558, 380),
        },
    };

    /**
     * Limit on chargeTime: update2 queues a down for code 11 once chargeTime goes past it, and the
     * release paths queue code 10 only while chargeTime is at most this value.
     */
    private static final int CHARGE_MAX_TIME = 500;
    /**
     * Starting slideTimer for a touch that lands in zone 5; releasing back in zone 5 before
     * update2 drains it to zero queues a down for code 2.
     */
    private static final int SLIDE_WINDOW_MS = 150;
    /**
     * Period of the code 2 and code 4 repeat timers; each time a timer reaches zero, update2
     * reloads it with this value and queues a down.
     */
    private static final int KEY_REPEAT_INTERVAL = 120;

    /**
     * Every input callback and update2 add to this queue, and onResume polls it empty; the
     * concurrent queue tolerates adds while a drain is running, and since it is raw, polled items
     * are cast.
     */
    public final ConcurrentLinkedQueue pendingEvents = new ConcurrentLinkedQueue();
    /**
     * Last position of each of the two pointers, indexed by the pointer number passed in as
     * actionCode, with Y already flipped to 480 minus the raw Y.
     */
    public final Vec2[] touchPoints = new Vec2[2];
    /**
     * Zone index each pointer is in, or -1 for none; -1 lets matchesArea pick the pointer up again
     * in zone 0, 1 or 6.
     */
    public final byte[] touchStates = new byte[2];
    /**
     * Written when a zone 5 release comes inside the slide window; Y is converted back to the raw
     * value, 480 minus the stored Y.
     */
    public final Vec2 lastPoint = new Vec2();
    /**
     * zoneHeld and holdPointer mark the pointer that started in zone 8; releasing it in state 0 or
     * 1 queues an extra down for code 6 or 5.
     */
    public boolean zoneHeld = false;
    /**
     * dragging and dragPointer mark the pointer that started in zone 9 or 5; they clear when that
     * pointer leaves zone 6 or is released, and they turn a charge release's code 10 into code 7.
     */
    public int dragPointer = -1;
    public int holdPointer = -1;
    public boolean dragging = false;
    /**
     * pendingSlide stays set only while slideTimer is positive; update2 clears both when the timer
     * runs out.
     */
    public boolean pendingSlide = false;
    public float slideTimer = 0.0F;
    /**
     * Charge timer, started by code 3 or 11 or by a touch in zone 6, advanced by update2, and
     * cleared on release or once it passes CHARGE_MAX_TIME.
     */
    public boolean chargeActive = false;
    public float chargeTime = 0.0F;
    /**
     * Double-tap windows for action codes 0 and 1; update2 counts them down only while the chosen
     * touch index is pressed or held.
     */
    public float tapTimerA = 0.0F;
    public boolean tapArmedA = false;
    public float tapTimerB = 0.0F;
    public boolean tapArmedB = false;
    /**
     * Repeat state for code 2: armed by matchesIndices and ticked by update2, while repeatReadyA
     * records that a down was queued, so the matching up is sent once.
     */
    public float repeatTimerA = 0.0F;
    public boolean repeatArmedA = false;
    public boolean repeatReadyA = false;
    /**
     * While true, repeatArmedA stays set after each firing, so code 2 keeps repeating.
     */
    public boolean repeatLoop = false;
    /**
     * Repeat state for code 4, ticked only while the touch index is neither pressed nor held.
     */
    public boolean repeatArmedB = false;
    public float repeatTimerB = 0.0F;
    public boolean repeatReadyB = false;
    /**
     * Largest payloadLength among the packets onResume has built so far.
     */
    public int maxPacketSize = 0;

    /**
     * Both pointers start in state -1, each with its own Vec2, so touchPoints entries are never
     * null after construction.
     */
    public TouchInputHandler(byte peerId) {
        super(peerId);
        for (int i = 0; i < 2; i++) {
            touchStates[i] = -1;
            touchPoints[i] = new Vec2();
        }
    }

    @Override
    public void activate() {
    }

    /**
     * Returns false when paused or for an unknown code. Codes 3 and 11 break to the shared tail,
     * so code 3 queues a message for 11 and then one for 3.
     */
    @Override
    public boolean matchesSlots(int playerSlot, int actionCode) {
        BattleScene battle = tileMap.game;
        if (battle.paused) {
            return false;
        }
        ConcurrentLinkedQueue events = pendingEvents;
        switch (actionCode) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
                events.add(new ControlMessage((byte) 1, (byte) actionCode, true));
                return true;
            // A down is queued only if none is pending; disarming the repeat lets update2 send the
            // matching up on its next tick.
            case 2: {
                if (!repeatReadyA) {
                    repeatReadyA = true;
                    events.add(ControlMessage.ofDown((byte) actionCode));
                }
                repeatTimerA = 0.0F;
                repeatArmedA = false;
                return true;
            }
            case 3:
                events.add(new ControlMessage((byte) 1, (byte) 11, true));
                break;
            // Same as code 2 for the B repeat, except update2 sends the up only while the touch
            // index is neither pressed nor held.
            case 4: {
                if (!repeatReadyB) {
                    repeatReadyB = true;
                    events.add(ControlMessage.ofDown((byte) actionCode));
                }
                repeatTimerB = 0.0F;
                repeatArmedB = false;
                return true;
            }
            case 11:
                break;
            default:
                return false;
        }
        // Reached by codes 3 and 11 only: any running charge is cancelled before the code is
        // queued.
        chargeActive = false;
        chargeTime = 0.0F;
        events.add(new ControlMessage((byte) 1, (byte) actionCode, true));
        return true;
    }

    /**
     * Handles a press of an action code: returns false when paused or for an unknown code, and
     * otherwise queues down messages and arms the matching tap, repeat or charge state.
     */
    @Override
    public boolean matchesIndices(int slot, int actionCode) {
        CharacterActor fighter = tileMap;
        BattleScene battle = fighter.game;
        if (battle.paused) {
            return false;
        }
        int touchIndex;
        // The second fighter reads priorStackId when its partner's animator is also this type;
        // every other case reads priorScreenId.
        if (fighter.partner.animator instanceof TouchInputHandler && battle.fighters[1] == fighter) {
            touchIndex = ScreenManager.priorStackId;
        } else {
            touchIndex = ScreenManager.priorScreenId;
        }
        ConcurrentLinkedQueue events = pendingEvents;
        int doubleTapCode;
        switch (actionCode) {
            case 0: {
                // The first press arms a window of TAP_WINDOW_MS. A second press while the timer
                // is still positive breaks out of the switch to queue code 6 as well. Example: a
                // press sets tapTimerA to 200, update2 subtracts 150 while the key is held, and
                // the next press sees 50 and queues codes 0 and 6.
                if (InputManager.isPressed(touchIndex) || InputManager.isHeld(touchIndex)) {
                    if (!tapArmedA) {
                        tapArmedA = true;
                        tapTimerA = TAP_WINDOW_MS;
                    } else {
                        float prev = tapTimerA;
                        tapArmedA = false;
                        tapTimerA = 0.0F;
                        if (prev > 0.0F) {
                            boolean wasGrounded = tileMap.body.dynamic;
                            events.add(ControlMessage.ofDown((byte) actionCode));
                            doubleTapCode = 6;
                            break;
                        }
                    }
                }
                events.add(ControlMessage.ofDown((byte) actionCode));
                return true;
            }
            case 1: {
                // Same double-tap logic with the B timer; a quick second press adds code 5.
                if (InputManager.isPressed(touchIndex) || InputManager.isHeld(touchIndex)) {
                    if (!tapArmedB) {
                        tapArmedB = true;
                        tapTimerB = TAP_WINDOW_MS;
                    } else {
                        float prev = tapTimerB;
                        tapArmedB = false;
                        tapTimerB = 0.0F;
                        if (prev > 0.0F) {
                            boolean wasGrounded = tileMap.body.dynamic;
                            events.add(ControlMessage.ofDown((byte) actionCode));
                            doubleTapCode = 5;
                            break;
                        }
                    }
                }
                events.add(ControlMessage.ofDown((byte) actionCode));
                return true;
            }
            // Starts the code 2 repeat: one down now, then update2 queues another every
            // KEY_REPEAT_INTERVAL while repeatLoop keeps it armed.
            case 2:
                events.add(ControlMessage.ofDown((byte) 2));
                repeatTimerA = KEY_REPEAT_INTERVAL;
                repeatLoop = true;
                repeatArmedA = true;
                repeatReadyA = false;
                return true;
            case 3:
                chargeTime = 0.0F;
                chargeActive = true;
                events.add(ControlMessage.ofDown((byte) actionCode));
                return true;
            // Arms the code 4 repeat without queuing anything now; the first down comes from
            // update2 when the timer reaches zero.
            case 4:
                repeatTimerB = KEY_REPEAT_INTERVAL;
                repeatArmedB = true;
                repeatReadyB = false;
                return true;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
                events.add(ControlMessage.ofDown((byte) actionCode));
                return true;
            // Starts the charge timer but queues no message.
            case 11:
                chargeTime = 0.0F;
                chargeActive = true;
                return true;
            default:
                return false;
        }
        // A second press within the tap window also queues a double-tap code.
        events.add(ControlMessage.ofDown((byte) doubleTapCode));
        return false;
    }

    /**
     * Handles the release of pointer 0 or 1 while the screen index is idle. It drops hold and drag
     * ownership the pointer has moved away from, queues messages for the zone it was in, then
     * resets the pointer to 0,0 and state -1.
     */
    @Override
    public boolean matchesRange(int actionCode, float posX, float posY, float param4, float param5, float param6) {
        if (actionCode >= 2) {
            return false;
        }
        if (InputManager.isIdle(ScreenManager.priorScreenId)) {
            Vec2 pt = touchPoints[actionCode];
            // Every touchZones test uses Y stored as 480 minus the raw value.
            float py = 480.0F - posY;
            pt.x = posX;
            pt.y = py;
            // A zone 8 hold is dropped once the pointer is outside both zone 0 and zone 1, so no
            // code 5 or 6 follows on release.
            if (zoneHeld && holdPointer == actionCode
                    && !touchZones[KeyBindings.mappingVersion][0].contains(posX, py)) {
                Vec2 pt2 = touchPoints[actionCode];
                if (!touchZones[KeyBindings.mappingVersion][1].contains(pt2.x, pt2.y)) {
                    zoneHeld = false;
                    holdPointer = -1;
                }
            }
            // The drag owner loses the drag if it is outside zone 6.
            if (dragging && dragPointer == actionCode) {
                Vec2 pt3 = touchPoints[actionCode];
                if (!touchZones[KeyBindings.mappingVersion][6].contains(pt3.x, pt3.y)) {
                    dragging = false;
                    dragPointer = -1;
                }
            }
            byte touchType = touchStates[actionCode];
            ConcurrentLinkedQueue events = pendingEvents;
            switch (touchType) {
                case 0: {
                    events.add(ControlMessage.ofUp((byte) 0));
                    if (zoneHeld && actionCode == holdPointer) {
                        holdPointer = -1;
                        zoneHeld = false;
                        events.add(ControlMessage.ofDown((byte) 6));
                    }
                    break;
                }
                case 1: {
                    events.add(ControlMessage.ofUp((byte) 1));
                    if (zoneHeld && actionCode == holdPointer) {
                        holdPointer = -1;
                        zoneHeld = false;
                        events.add(ControlMessage.ofDown((byte) 5));
                    }
                    break;
                }
                // For zones 2 and 3, the third argument carries whether the pointer is still
                // inside that zone at release.
                case 2: {
                    Vec2 gp1 = touchPoints[actionCode];
                    boolean pressed1 = touchZones[KeyBindings.mappingVersion][2].contains(gp1.x, gp1.y);
                    events.add(new ControlMessage((byte) 1, (byte) 8, pressed1));
                    break;
                }
                case 3: {
                    Vec2 gp2 = touchPoints[actionCode];
                    boolean pressed2 = touchZones[KeyBindings.mappingVersion][3].contains(gp2.x, gp2.y);
                    events.add(new ControlMessage((byte) 1, (byte) 9, pressed2));
                    break;
                }
                // For a pointer that started in zone 5: release over zone 2 queues code 12 and
                // over zone 3 code 13. Release back in zone 5 with slideTimer still positive
                // queues code 2 and records lastPoint.
                case 5: {
                    Vec2 pt4 = touchPoints[actionCode];
                    if (touchZones[KeyBindings.mappingVersion][2].contains(pt4.x, pt4.y)) {
                        events.add(ControlMessage.ofDown((byte) 12));
                    } else if (touchZones[KeyBindings.mappingVersion][3].contains(pt4.x, pt4.y)) {
                        events.add(ControlMessage.ofDown((byte) 13));
                    } else if (touchZones[KeyBindings.mappingVersion][5].contains(pt4.x, pt4.y)) {
                        if (slideTimer > 0.0F) {
                            events.add(ControlMessage.ofDown((byte) 2));
                            Vec2 lp = touchPoints[actionCode];
                            lastPoint.x = lp.x;
                            lastPoint.y = 480.0F - lp.y;
                        }
                        pendingSlide = false;
                        slideTimer = 0.0F;
                    }
                    if (dragging && actionCode == dragPointer) {
                        dragging = false;
                        dragPointer = -1;
                    }
                    break;
                }
                // A release within CHARGE_MAX_TIME queues code 10 with no drag, or code 7 if this
                // pointer owns the drag; another pointer's drag queues neither. An up for 11
                // follows in every case.
                case 6: {
                    if (chargeActive && chargeTime <= CHARGE_MAX_TIME) {
                        if (!dragging) {
                            events.add(ControlMessage.ofDown((byte) 10));
                        } else if (actionCode == dragPointer) {
                            events.add(ControlMessage.ofDown((byte) 7));
                            dragging = false;
                            dragPointer = -1;
                        }
                    }
                    events.add(ControlMessage.ofUp((byte) 11));
                    chargeActive = false;
                    chargeTime = 0.0F;
                    break;
                }
                case 9: {
                    if (dragging && actionCode == dragPointer) {
                        events.add(ControlMessage.ofDown((byte) 7));
                        dragging = false;
                        dragPointer = -1;
                    }
                    break;
                }
            }
            // Clearing the slot means the next contact starts from state -1.
            Vec2 pt6 = touchPoints[actionCode];
            pt6.x = 0.0F;
            pt6.y = 0.0F;
            touchStates[actionCode] = -1;
            return true;
        }
        return false;
    }

    /**
     * Handles movement of pointer 0 or 1 while idle, moving its state between zones and queuing
     * each transition; after the guards it always returns true.
     */
    @Override
    public boolean matchesArea(int actionCode, float posX, float posY, float param4, float param5, float param6) {
        if (actionCode >= 2) {
            return false;
        }
        if (!InputManager.isIdle(ScreenManager.priorScreenId)) {
            return false;
        }
        Vec2 pt = touchPoints[actionCode];
        float py = 480.0F - posY;
        pt.x = posX;
        pt.y = py;
        ConcurrentLinkedQueue events = pendingEvents;
        byte stateVal = touchStates[actionCode];
        // From state 8, 4, 5 or -1, the pointer is picked up by zone 0, 1 or 6, in that order of
        // priority.
        if (stateVal == 8 || stateVal == 4 || stateVal == 5 || stateVal == -1) {
            if (touchZones[KeyBindings.mappingVersion][0].contains(posX, py)) {
                touchStates[actionCode] = 0;
                events.add(ControlMessage.ofDown((byte) 0));
            } else {
                Vec2 lp = touchPoints[actionCode];
                if (touchZones[KeyBindings.mappingVersion][1].contains(lp.x, lp.y)) {
                    touchStates[actionCode] = 1;
                    events.add(ControlMessage.ofDown((byte) 1));
                } else {
                    Vec2 hp = touchPoints[actionCode];
                    if (touchZones[KeyBindings.mappingVersion][6].contains(hp.x, hp.y)) {
                        touchStates[actionCode] = 6;
                        chargeTime = 0.0F;
                        chargeActive = true;
                        events.add(ControlMessage.ofUp((byte) 10));
                        events.add(ControlMessage.ofUp((byte) 11));
                    }
                }
            }
        }
        // Moving between zones 0 and 1 swaps the state and queues a down for the new zone; leaving
        // both queues an up for the old zone and sets -1. Example: in state 0, moving into zone 1
        // alone sets state 1 and queues a down for code 1.
        byte current = touchStates[actionCode];
        if (current == 0) {
            Vec2 plu = touchPoints[actionCode];
            if (!touchZones[KeyBindings.mappingVersion][0].contains(plu.x, plu.y)) {
                ControlMessage cm;
                Vec2 pld = touchPoints[actionCode];
                if (touchZones[KeyBindings.mappingVersion][1].contains(pld.x, pld.y)) {
                    touchStates[actionCode] = 1;
                    cm = ControlMessage.ofDown((byte) 1);
                } else {
                    touchStates[actionCode] = -1;
                    cm = ControlMessage.ofUp((byte) 0);
                }
                events.add(cm);
            }
        } else if (current == 1) {
            Vec2 pdm = touchPoints[actionCode];
            if (!touchZones[KeyBindings.mappingVersion][1].contains(pdm.x, pdm.y)) {
                ControlMessage cm;
                Vec2 pum = touchPoints[actionCode];
                if (touchZones[KeyBindings.mappingVersion][0].contains(pum.x, pum.y)) {
                    touchStates[actionCode] = 0;
                    cm = ControlMessage.ofDown((byte) 0);
                } else {
                    touchStates[actionCode] = -1;
                    cm = ControlMessage.ofUp((byte) 1);
                }
                events.add(cm);
            }
        }
        // Leaving zone 6 ends the charge, and code 10 is queued first only if the charge stayed
        // within CHARGE_MAX_TIME and no drag is active.
        if (touchStates[actionCode] == 6) {
            Vec2 phc = touchPoints[actionCode];
            if (!touchZones[KeyBindings.mappingVersion][6].contains(phc.x, phc.y)) {
                if (chargeActive && chargeTime <= CHARGE_MAX_TIME && !dragging) {
                    events.add(ControlMessage.ofDown((byte) 10));
                }
                touchStates[actionCode] = -1;
                chargeActive = false;
                chargeTime = 0.0F;
                events.add(ControlMessage.ofUp((byte) 11));
            }
        }
        return true;
    }

    /**
     * Handles first contact for pointer 0 or 1. Zones are tested in the order 0, 1, 8, 9, 6, 2, 3,
     * 4, 5, and the first hit decides. The order matters because the rectangles overlap; in row 0,
     * for example, zone 4 covers parts of zones 8 and 9.
     */
    @Override
    public boolean matchesPoint(int actionCode, float posX, float posY) {
        // Unlike the other pointer callbacks, this one also refuses input when the battle is
        // missing or paused.
        if (tileMap.game == null || !InputManager.isIdle(ScreenManager.priorScreenId) || tileMap.game.paused) {
            return false;
        }
        if (actionCode >= 2) {
            return false;
        }
        Vec2 pt = touchPoints[actionCode];
        float py = 480.0F - posY;
        pt.x = posX;
        pt.y = py;
        ConcurrentLinkedQueue pq = pendingEvents;
        // A touch outside zone 7, the bottom strip in every row, first queues ups for codes 12 and
        // 13.
        if (!touchZones[KeyBindings.mappingVersion][7].contains(posX, py)) {
            pq.add(ControlMessage.ofUp((byte) 12));
            pq.add(ControlMessage.ofUp((byte) 13));
        }
        ControlMessage cm;
        Vec2 p0 = touchPoints[actionCode];
        if (touchZones[KeyBindings.mappingVersion][0].contains(p0.x, p0.y)) {
            touchStates[actionCode] = 0;
            cm = ControlMessage.ofDown((byte) 0);
        } else if (touchZones[KeyBindings.mappingVersion][1].contains(p0.x, p0.y)) {
            touchStates[actionCode] = 1;
            cm = ControlMessage.ofDown((byte) 1);
        } else if (touchZones[KeyBindings.mappingVersion][8].contains(p0.x, p0.y)) {
            zoneHeld = true;
            holdPointer = actionCode;
            touchStates[actionCode] = 8;
            pq.add(ControlMessage.ofUp((byte) 6));
            cm = ControlMessage.ofUp((byte) 5);
        } else if (touchZones[KeyBindings.mappingVersion][9].contains(p0.x, p0.y)) {
            dragging = true;
            touchStates[actionCode] = 9;
            dragPointer = actionCode;
            cm = ControlMessage.ofUp((byte) 7);
        } else if (touchZones[KeyBindings.mappingVersion][6].contains(p0.x, p0.y)) {
            touchStates[actionCode] = 6;
            chargeTime = 0.0F;
            chargeActive = true;
            dragging = false;
            dragPointer = -1;
            pq.add(ControlMessage.ofUp((byte) 10));
            cm = ControlMessage.ofUp((byte) 11);
        } else if (touchZones[KeyBindings.mappingVersion][2].contains(p0.x, p0.y)) {
            touchStates[actionCode] = 2;
            cm = ControlMessage.ofDown((byte) 8);
        } else if (touchZones[KeyBindings.mappingVersion][3].contains(p0.x, p0.y)) {
            touchStates[actionCode] = 3;
            cm = ControlMessage.ofDown((byte) 9);
        } else if (touchZones[KeyBindings.mappingVersion][4].contains(p0.x, p0.y)) {
            touchStates[actionCode] = 4;
            return true;
        } else if (touchZones[KeyBindings.mappingVersion][5].contains(p0.x, p0.y)) {
            touchStates[actionCode] = 5;
            dragging = true;
            dragPointer = actionCode;
            pendingSlide = true;
            slideTimer = SLIDE_WINDOW_MS;
            pq.add(ControlMessage.ofUp((byte) 2));
            cm = ControlMessage.ofUp((byte) 7);
        } else {
            return true;
        }
        pq.add(cm);
        return true;
    }

    /**
     * After the base reset, returns every pointer, flag and timer here to its constructor values
     * and zeroes maxPacketSize.
     */
    @Override
    public void clearBuffers() {
        super.clearBuffers();
        for (int i = 0; i < 2; i++) {
            Vec2 sp = touchPoints[i];
            sp.x = 0.0F;
            sp.y = 0.0F;
            touchStates[i] = -1;
        }
        lastPoint.x = 0.0F;
        lastPoint.y = 0.0F;
        zoneHeld = false;
        dragPointer = -1;
        holdPointer = -1;
        dragging = false;
        pendingSlide = false;
        slideTimer = 0.0F;
        chargeActive = false;
        chargeTime = 0.0F;
        tapTimerA = 0.0F;
        tapArmedA = false;
        tapTimerB = 0.0F;
        tapArmedB = false;
        repeatTimerA = 0.0F;
        repeatArmedA = false;
        repeatReadyA = false;
        repeatLoop = false;
        repeatArmedB = false;
        repeatTimerB = 0.0F;
        repeatReadyB = false;
        maxPacketSize = 0;
    }

    /**
     * Advances the slide, charge, repeat and tap timers by delta, then runs the base update
     * whether or not they advanced.
     */
    @Override
    public void update2(float delta) {
        if (tileMap.isIdle()) {
            BattleScene battle = tileMap.game;
            if (battle.fighters != null && battle.subState == 0) {
                // Timers advance only while the owner is idle, fighters exist and subState is 0.
                // Otherwise slides, charges and repeats stay frozen.
                if (pendingSlide && (slideTimer -= delta) <= 0.0F) {
                    pendingSlide = false;
                    slideTimer = 0.0F;
                }
                ConcurrentLinkedQueue pq = pendingEvents;
                // A charge held past CHARGE_MAX_TIME queues a down for code 11 and ends, so a
                // later release no longer queues code 10. Example: chargeTime 480 plus a delta of
                // 30 gives 510, which is above 500.
                if (chargeActive && (chargeTime += delta) > CHARGE_MAX_TIME) {
                    pq.add(ControlMessage.ofDown((byte) 11));
                    chargeActive = false;
                    chargeTime = 0.0F;
                }
                // While armed, each tick either fires a down and reloads the timer or queues an
                // up; without repeatLoop the first firing disarms the repeat, and the branch below
                // then sends one final up.
                if (repeatArmedA) {
                    if ((repeatTimerA -= delta) <= 0.0F) {
                        repeatTimerA = KEY_REPEAT_INTERVAL;
                        pq.add(ControlMessage.ofDown((byte) 2));
                        repeatReadyA = true;
                        if (!repeatLoop) {
                            repeatArmedA = false;
                        }
                    } else {
                        pq.add(ControlMessage.ofUp((byte) 2));
                    }
                } else if (repeatReadyA) {
                    pq.add(ControlMessage.ofUp((byte) 2));
                    repeatReadyA = false;
                }
                CharacterActor fighter = tileMap;
                int touchIndex;
                if (fighter.partner.animator instanceof TouchInputHandler && fighter.game.fighters[1] == fighter) {
                    touchIndex = ScreenManager.priorStackId;
                } else {
                    touchIndex = ScreenManager.priorScreenId;
                }
                // The B repeat ticks only when the touch index is neither pressed nor held, and
                // the tap windows only when it is, so the two never advance on the same tick.
                if (!InputManager.isPressed(touchIndex) && !InputManager.isHeld(touchIndex)) {
                    if (repeatArmedB) {
                        if ((repeatTimerB -= delta) <= 0.0F) {
                            repeatTimerB = KEY_REPEAT_INTERVAL;
                            pq.add(ControlMessage.ofDown((byte) 4));
                            repeatReadyB = true;
                        } else {
                            pq.add(ControlMessage.ofUp((byte) 4));
                        }
                    } else if (repeatReadyB) {
                        pq.add(ControlMessage.ofUp((byte) 4));
                        repeatReadyB = false;
                    }
                } else {
                    if (tapArmedA && (tapTimerA -= delta) <= 0.0F) {
                        tapArmedA = false;
                        tapTimerA = 0.0F;
                    }
                    if (tapArmedB && (tapTimerB -= delta) <= 0.0F) {
                        tapArmedB = false;
                        tapTimerB = 0.0F;
                    }
                }
            }
        }
        super.update2(delta);
    }

    @Override
    public void onPause() {
    }

    /**
     * Drains pendingEvents into a byte list stored in pendingInputs under frameCounter + 4,
     * reusing and clearing any list already there, then writes the frame, the count and the bytes.
     * When the queue is empty, nothing is sent.
     */
    @Override
    public void onResume() {
        int delayTicks = tileMap.game.frameCounter + 4;
        HashMap outHash = pendingInputs;
        ArrayList batch = (ArrayList) outHash.get(delayTicks);
        if (batch == null) {
            batch = new ArrayList();
        } else {
            batch.clear();
        }
        while (true) {
            ControlMessage cm = (ControlMessage) pendingEvents.poll();
            if (cm == null) {
                break;
            }
            // Packed as: type in bits 6-7, post flag in bit 5, control in the low bits.
            int postFlag = cm.post ? 1 : 0;
            int header = (postFlag << 5) | cm.control;
            int payload = cm.type << 6;
            // Example: type 1, post true and control 11 pack to 64 + 32 + 11 = 107.
            byte packed = (byte) (header | payload);
            batch.add(Byte.valueOf(packed));
        }
        if (!batch.isEmpty()) {
            outHash.put(delayTicks, batch);
            // The size is the message count plus 6 for the frame and count fields written first;
            // three messages give 9.
            int payloadSize = batch.size() + 6;
            PacketWriter output = new PacketWriter(mode2, payloadSize);
            output.writeInt2(delayTicks);
            output.writeShort2((short) batch.size());
            for (int i = 0; i < batch.size(); i++) {
                output.writeByte2((Byte) batch.get(i));
            }
            // The finished writer goes to the battle session, and its payloadLength then updates
            // the running maximum.
            tileMap.game.session.onSessionReady(output);
            if (output.payloadLength() > maxPacketSize) {
                maxPacketSize = output.payloadLength();
            }
        }
    }

    @Override
    public void onExit() {
    }
}
