package com.taltabex.aeaeaengine.platform.input;

import android.view.InputDevice;
import android.view.KeyEvent;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.emoji.Engine;
import app.gfx.Lifecycle;
import app.data3.ScreenManager;
import app.core.listen.BaseScreen;

import ai.condition.Attributes2;
import ai.condition.Condition;
import ai.condition.ConditionList;

/**
 * Tracks buttons 0-3, key and touch pointers, and dispatches them to ConditionList listeners.
 * Button state lives in static arrays.
 */
public final class InputManager
        implements Lifecycle {

    /**
     * Time of the most recent touch or key input, as returned by {@link System#nanoTime()}.
     */
    public static long lastInput;

    public static int[] buttonState = new int[4];

    public static int[] buttonSubState = new int[4];

    public static int currentGroup;

    public static boolean[] buttonWasPressed = new boolean[4];

    /**
     * The button whose key event is being handed to the listeners: 1 for player 1's keys, 2 to 5
     * for a game pad that a player's group holds.
     */
    public static int keyButton = 1;

    /**
     * Ids outside 0-3 return -1 instead of indexing the array.
     */
    public static int getSubState(int buttonId) {
        if (buttonId < 0 || buttonId > 3) {
            return -1;
        } else {
            return buttonSubState[buttonId];
        }
    }

    public static int getState(int buttonId) {
        if (buttonId < 0 || buttonId > 3) {
            return -1;
        } else {
            return buttonState[buttonId];
        }
    }

    /**
     * Does nothing when the state is unchanged. On a change it sets the sub-state and then calls
     * onResume(buttonId) on the current screen. Only the upper bound of buttonId is checked.
     */
    public static void setState(int buttonId, int value) {
        if (buttonId < buttonState.length && buttonState[buttonId] != value) {
            buttonState[buttonId] = value;
            if (value == 2) {
                if (Engine.gameState == 5) {
                    buttonSubState[buttonId] = 2;
                } else {
                    // gameState is not 5 in this branch, so mode is always 0 here and the
                    // sub-state becomes 0.
                    Engine.sound.getClass();

                    int mode = 2;
                    if (Engine.gameState != 5) {
                        mode = 0;
                    }

                    switch (mode) {
                        case 1:
                            buttonSubState[buttonId] = 1;
                            break;
                        case 3:
                            buttonSubState[buttonId] = 3;
                            break;
                        case 4:
                            buttonSubState[buttonId] = 4;
                            break;
                        default:
                            buttonSubState[buttonId] = 0;
                    }
                }
            } else {
                buttonSubState[buttonId] = 0;
            }

            ScreenManager screenManager = Engine.screenManager;

            ((BaseScreen) screenManager.screens.get(screenManager.currentScreen)).onResume(buttonId);
        }
    }

    /**
     * No range check here, so buttonId must be a valid index.
     */
    public static boolean isJustPressed(int buttonId) {
        if (buttonState[buttonId] == 2
                && buttonSubState[buttonId] == 1) {
            return true;
        }

        return false;
    }

    /**
     * Indicates whether the state of the specified button is 2.
     *
     * @param buttonId the button to check, from 0 to 3.
     * @return whether the state is 2.
     */
    public static boolean isPressed(int buttonId) {
        if (buttonId >= 0 && buttonId <= 3 && buttonState[buttonId] == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Indicates whether the state of the specified button is 1.
     *
     * @param buttonId the button to check, from 0 to 3.
     * @return whether the state is 1.
     */
    public static boolean isHeld(int buttonId) {
        if (buttonId >= 0 && buttonId <= 3 && buttonState[buttonId] == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Indicates whether the state of the specified button is 0.
     *
     * @param buttonId the button to check, from 0 to 3.
     * @return whether the state is 0.
     */
    public static boolean isIdle(int buttonId) {
        if (buttonId >= 0 && buttonId <= 3 && buttonState[buttonId] == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns one label per input kind, in this order: action, enter (as "key"), arc2, arc1. "{1}"
     * is always removed.
     */
    public static String[] formatLabels(String template, String action, String arc1, String arc2, String enter) {
        return new String[]{
                template.replace("{0}", action).replace("{KB}", "button").replace("{KBU}", "BUTTON").replace("{1}", ""),
                template.replace("{0}", enter).replace("{KB}", "key").replace("{KBU}", "KEY").replace("{1}", ""),
                template.replace("{0}", arc2).replace("{KB}", "button").replace("{KBU}", "BUTTON").replace("{1}", ""),
                template.replace("{0}", arc1).replace("{KB}", "button").replace("{KBU}", "BUTTON").replace("{1}", "")
        };
    }

    /**
     * The result is min(state of current group, i - 1), plus 1 when that value is 2 and the group
     * sub-state is 1. For example, state 2, sub-state 1 and i = 5 give 3.
     */
    public static int clampIndex(int i) {
        final int x = Math.min(buttonState[currentGroup], i - 1);
        return x == 2 && buttonSubState[currentGroup] == 1 ? x + 1 : x;
    }

    public boolean enabled = true;

    /**
     * Key codes that are currently held down, so a held key is reported only once.
     */
    public final ArrayList pressedKeys = new ArrayList<>();

    public HashMap keyMap = new HashMap();

    /**
     * Maps a group ID to the list of button IDs in that group.
     */
    public HashMap groups = new HashMap();

    /**
     * Maps a button ID to its list of listener conditions.
     */
    public HashMap listeners = new HashMap();

    public HashMap pointerSlots = new HashMap();

    public Attributes2[] pointers;

    /**
     * Maps a game pad's device id to its own button, 2 to 5, given when the pad is first seen.
     */
    public final HashMap padButtons = new HashMap();

    /**
     * Groups 0 to 3 are the players' input slots; buttons 0 (touch) and 1 (keys) start in group 0,
     * and every button from 0 to 5 has its listener list. There is one pointer per MaxPointers of
     * the config.
     */
    public InputManager() {
        for (int groupId = 0; groupId <= 3; ++groupId) {
            groups.put(groupId, new ArrayList<Integer>());
        }
        for (int buttonId = 0; buttonId <= 5; ++buttonId) {
            listeners.put(buttonId, new ConditionList());
        }
        setGroup(0);
        pointers = new Attributes2[Engine.config.sampleCount];
        for (int i = 0; i < pointers.length; ++i) {
            pointers[i] = new Attributes2();
        }
    }

    /**
     * A device counts only when its sources include every bit of SOURCE_GAMEPAD.
     */
    public final boolean hasGamepad() {
        // find first gamepad
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int deviceId : deviceIds) {
            InputDevice device = InputDevice.getDevice(deviceId);
            if (device == null) {
                continue;
            }
            int source = device.getSources();

            // The test needs all bits set, not just any overlap, because gamepad sources share
            // bits with other classes.
            if ((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
                return true;
            }
        }

        // no gamepad
        return false;
    }

    /**
     * The button of a game pad's device, or -1 for any other device and past the fourth pad.
     */
    public final int padButton(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device == null || (device.getSources() & InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD) {
            return -1;
        }
        if (!padButtons.containsKey(deviceId) && padButtons.size() < 4) {
            padButtons.put(deviceId, 2 + padButtons.size());
        }
        Integer button = (Integer) padButtons.get(deviceId);
        return button == null ? -1 : button;
    }

    /**
     * Whether a player's group (player 1's or player 2's) holds the button.
     */
    public final boolean isOwned(int buttonId) {
        int groupId = findGroup(buttonId);
        return groupId != -1 && (groupId == ScreenManager.priorScreenId || groupId == ScreenManager.priorStackId);
    }

    /**
     * The button of an attached game pad that no player's group holds, or that the given slot's
     * group holds already; -1 if there is none.
     */
    public final int freePadButton(int slot) {
        for (int deviceId : InputDevice.getDeviceIds()) {
            int button = padButton(deviceId);
            if (button != -1 && (!isOwned(button) || findGroup(button) == slot)) {
                return button;
            }
        }
        return -1;
    }

    public final boolean hasFreeSlot() {
        return freePadButton(-1) != -1;
    }

    @Override
    public final void start() {
        enabled = true;
        Engine.clock.getClass();
        lastInput = System.nanoTime();
    }

    /**
     * Disables input handling.
     */
    @Override
    public final void pause() {
        enabled = false;
    }

    /**
     * Adds a condition listener for all buttons with the specified group ID.
     */
    public final void addListener(int combinedId, Condition combinedCondition) {
        if (combinedId < 0 || combinedId > 3) {
            return;
        }

        // groups must have an entry for combinedId, and listeners one for each of its buttons.
        List<Integer> enumGroups = (List<Integer>) groups.get(combinedId);

        for (int i = 0; i < enumGroups.size(); ++i) {
            ((ConditionList) listeners.get(enumGroups.get(i))).add(combinedCondition);
        }
    }

    /**
     * Finds the group of the button with the specified ID.
     */
    public final int findGroup(int buttonId) {
        // If a button is in several groups, the first match in key-set iteration order is
        // returned.
        Iterator<Integer> keys = groups.keySet().iterator();

        while (keys.hasNext()) {
            int groupId = keys.next();

            if (((List<Integer>) groups.get(groupId)).contains(buttonId)) {
                return groupId;
            }
        }

        return -1;
    }

    /**
     * Returns the list of buttons part of the specified group.
     */
    public final List getGroup(int groupId) {
        if (groupId < 0 || groupId > 3) {
            return null;
        }

        return (List<Integer>) groups.get(groupId);
    }

    /**
     * Removes a listener condition from all button listeners in the specified group.
     *
     * @param groupId   the group to remove the listener from.
     * @param condition the condition to remove from the listener.
     */
    public final void removeListener(int groupId, Condition condition) {
        if (groupId < 0 || groupId > 3) {
            return;
        }

        List<Integer> buttons = (List<Integer>) groups.get(groupId);

        for (int i = 0; i < buttons.size(); i++) {
            ((ConditionList) listeners.get(buttons.get(i))).remove(condition);
        }
    }

    /**
     * Removes all listener conditions of the buttons 0 to 5.
     */
    public final void clearListeners() {
        // iterate through the buttons
        for (int buttonId = 0; buttonId <= 5; ++buttonId) {
            // clear the button 
            ((ConditionList) listeners.get(buttonId)).clear();
        }
    }

    /**
     * Resets the counter of the listeners of every button in the specified group.
     *
     * @param groupId the button group ID.
     */
    public final void release(int groupId) {
        if (groupId < 0 || groupId > 3) {
            return;
        }

        List<Integer> buttons = (List<Integer>) groups.get(groupId);

        for (Integer button : buttons) {
            ((ConditionList) listeners.get(button)).shortCircuit = 0;
        }
    }

    /**
     * Makes the specified group the current one and moves the buttons 0 and 1 into it.
     *
     * @param groupId the group id to use.
     */
    public final void setGroup(int groupId) {
        if (groupId < 0 || groupId > 3) {
            return;
        }

        currentGroup = groupId;

        // remove buttons 0 and 1 from all groups
        Iterator<Integer> groupIds = groups.keySet().iterator();

        // Removes buttons 0 and 1 from every group, so each ends up in exactly one group.
        while (groupIds.hasNext()) {
            int id = groupIds.next();
            List<Integer> mappings = (List<Integer>) groups.get(id);

            // Walking backwards keeps remove(i) from shifting elements that have not been checked
            // yet.
            for (int i = mappings.size() - 1; i >= 0; i--) {
                if (((Integer) mappings.get(i)).intValue() == 0 || ((Integer) mappings.get(i)).intValue() == 1) {
                    mappings.remove(i);
                }
            }
        }

        // add buttons 0 and 1 to the active group
        ((List<Integer>) groups.get(groupId)).add(Integer.valueOf(0));
        ((List<Integer>) groups.get(groupId)).add(Integer.valueOf(1));
    }

    /**
     * A second local player takes the group slot with a free game pad: the pad's button moves
     * into that group, and the slot's state becomes the game pad's.
     */
    public final void claimSlot(int slot) {
        // The caller has made the slot player 2's already, so a pad that it holds is still free.
        Integer button = freePadButton(slot);
        int groupId = findGroup(button);
        if (groupId != -1) {
            ((List<Integer>) groups.get(groupId)).remove(button);
        }
        ((List<Integer>) groups.get(slot)).add(button);
        setState(slot, 2);
    }

    /**
     * Advances the pointer hold times and reacts to a gamepad being connected or disconnected.
     *
     * @param timeElapsed time elapsed, in milliseconds.
     */
    public final void update(float timeElapsed) {
        // for each pointer
        if (enabled) {
            // pointers[i].height holds the press duration in seconds; type 1 marks a pointer that
            // is down.
            for (int i = 0; i < pointers.length; ++i) {
                // if it's down
                if (pointers[i].type == 1) {
                    // increase how long it's been down
                    pointers[i].height += timeElapsed / 1000.0F;
                }
            }
        }

        // detect gamepad
        boolean hasGamepad = this.hasGamepad();

        // update button state
        if (hasGamepad && !buttonWasPressed[0]) {
            // update button
            buttonWasPressed[0] = true;
            setState(0, 2);
        } else if (!hasGamepad && buttonWasPressed[0]) {
            // update button
            buttonWasPressed[0] = false;

            // On disconnect the current screen gets onExit before button 0 returns to state 0.
            ScreenManager screenManager = Engine.screenManager;

            ((BaseScreen) screenManager.screens.get(screenManager.currentScreen)).onExit();

            setState(0, 0);
        }
    }

    /**
     * Disables input handling and releases the pointer and key tables.
     */
    @Override
    public final void shutdown() {
        // After this, keyMap, pointerSlots and pointers are null, so the key and pointer handlers
        // must not be called again.
        enabled = false;

        pointers = null;

        keyMap.clear();
        keyMap = null;

        pointerSlots.clear();
        pointerSlots = null;
    }

    /**
     * Handles a key press or release event.
     *
     * @param keyCode the virtual KeyCode that was pressed or released.
     * @param event   the key event.
     * @return {@code false} for the volume keys, {@code true} for any other key.
     */
    public final boolean onKey(int keyCode, KeyEvent event) {
        // do not respond to volume events 
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return false;
        }

        // A game pad that a player's group holds feeds its own button; any other key goes to
        // player 1's keys, button 1.
        int button = padButton(event.getDeviceId());
        keyButton = button != -1 && isOwned(button) ? button : 1;

        // if a key was pressed
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // if it hasn't been pressed
            if (!pressedKeys.contains(keyCode)) {
                // mark it as pressed
                pressedKeys.add(keyCode);

                // update last input time
                Engine.clock.getClass();

                lastInput = System.nanoTime();

                // An unmapped key is passed as -1.
                ConditionList keyListeners = (ConditionList) listeners.get(keyButton);

                // if main listeners exist
                if (enabled && keyListeners != null) {
                    // get the key mapping
                    Integer mapping = (Integer) keyMap.get(keyCode);

                    // passes on the call
                    keyListeners.matchesIndices(keyCode, mapping != null ? mapping.intValue() : -1);
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // if it was pressed
            if (pressedKeys.contains(keyCode)) {
                // remove it
                pressedKeys.remove(Integer.valueOf(keyCode));

                // update last input time
                Engine.clock.getClass();

                lastInput = System.nanoTime();

                ConditionList keyListeners = (ConditionList) listeners.get(keyButton);

                // if main listeners exist
                if (enabled && keyListeners != null) {
                    // get the key mapping
                    Integer mapping = (Integer) keyMap.get(keyCode);

                    keyListeners.matchesSlots(keyCode, mapping != null ? mapping.intValue() : -1);
                }
            }
        }

        // key was consumed
        return true;
    }

    /**
     * Handles a pointer press: assigns the pointer a free slot and notifies the touch listeners
     * when the press lies within the virtual resolution.
     *
     * @param pointerId the id of the pointer.
     * @param x         the x-position of the pointer, in screen coordinates.
     * @param y         the y-position of the pointer, in screen coordinates.
     */
    public final void onPointerDown(int pointerId, float x, float y) {
        // The input time is updated even when the touch is ignored below.
        Engine.clock.getClass();

        lastInput = System.nanoTime();

        // ignore the touch when every pointer slot is taken
        if (pointerSlots.size() >= this.pointers.length) {
            return;
        }

        GLRenderer glRenderer = Engine.renderer;
        // Converts screen coordinates to virtual coordinates; y is flipped to match the y-up
        // projection. With zero viewport offsets and bias and a scale of 1, x is unchanged and y
        // becomes virtualHeight - y.
        x = (x - glRenderer.x / 2.0F - glRenderer.viewportBias * glRenderer.scaleX) * glRenderer.scaleX;
        glRenderer = Engine.renderer;
        y = glRenderer.virtualHeight - (y - glRenderer.y / 2.0F + 0 * glRenderer.scaleY) * glRenderer.scaleY;

        // get first listener
        ConditionList mouseListeners = (ConditionList) listeners.get(0);

        // if main listeners exist
        if (enabled && mouseListeners != null) {
            // if it's within the virtual resolution
            if (x >= 0 && x <= Engine.renderer.virtualWidth && y >= 0 && y <= Engine.renderer.virtualHeight) {
                // take the first free slot
                int slot = -1;
                // The size check above guarantees that a free slot index exists here.
                for (int i = 0; i < this.pointers.length; ++i) {
                    // if the slot is open
                    if (!pointerSlots.containsValue(i)) {
                        pointerSlots.put(pointerId, i);
                        slot = i;

                        break;
                    }
                }
                // add the touch to the pointer
                pointers[slot].maxX = x;
                pointers[slot].minX = x;
                pointers[slot].maxY = y;
                pointers[slot].minY = y;
                pointers[slot].height = 0;
                pointers[slot].type = 1;
                mouseListeners.matchesPoint(slot, x, y);
            }
        }
        return;
    }
}
