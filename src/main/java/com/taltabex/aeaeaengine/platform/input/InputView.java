package com.taltabex.aeaeaengine.platform.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.emoji.Engine;

import app.gfx.Ids;

import ai.condition.ConditionList;

/**
 * Full-screen touch view that forwards multi-touch events to InputManager in slot-based form.
 */
public class InputView extends View
        implements View.OnTouchListener {
    public InputManager inputManager;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final InputManager handler = this.inputManager;

        handler.getClass();
        // only touches on the input view are handled
        if (view.getId() == Ids.inputView) {
            // get index
            int index = event.getActionIndex();

            // get pointer / touch point ID
            int pointerId = event.getPointerId(index);

            // handle touch event (multi-touch)
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    handler.onPointerDown(pointerId, event.getX(index), event.getY(index));
                    break;
                // One MOVE event carries every active pointer, so all of them are processed, not
                // just the action index.
                case MotionEvent.ACTION_MOVE: {
                    for (int i = 0; i < event.getPointerCount(); ++i) {
                        int pointerId2 = event.getPointerId(i);
                        float x = event.getX(i);
                        float y = event.getY(i);

                        Engine.clock.getClass();
                        // update last input time 
                        InputManager.lastInput = System.nanoTime();

                        // get first listener
                        ConditionList mouseListeners = (ConditionList) handler.listeners.get(0);

                        // if main listeners exist
                        if (handler.enabled && mouseListeners != null) {
                            // if the pointer hasn't been pressed down
                            if (!handler.pointerSlots.containsKey(pointerId2)) {
                                // A pointer that slides into the virtual area is treated as a new
                                // press. onPointerDown converts the raw coordinates itself.
                                handler.onPointerDown(pointerId2, x, y);
                            }
                            // if the pointer was pressed down
                            if (handler.pointerSlots.containsKey(pointerId2)) {
                                // This uses the same screen-to-virtual conversion as
                                // onPointerDown.
                                x = (x - Engine.renderer.x / 2.0F - Engine.renderer.viewportBias * Engine.renderer.scaleX)
                                        * Engine.renderer.scaleX;
                                y = Engine.renderer.virtualHeight - (y - Engine.renderer.y / 2.0F + 0 * Engine.renderer.scaleY)
                                        * Engine.renderer.scaleY;
                                // get the slot of the pointer 
                                int slot = (Integer) handler.pointerSlots.get(pointerId2);
                                // update the touch spot 
                                handler.pointers[slot].maxX = x;
                                handler.pointers[slot].maxY = y;
                                // notify the listeners of the move 
                                mouseListeners.matchesArea(slot, x, y, x - handler.pointers[slot].minX, y - handler.pointers[slot].minY, handler.pointers[slot].height);
                            }
                        }
                    }
                    break;
                }
                // UP and POINTER_UP release the pointer at the action index; CANCEL releases
                // every pointer.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL: {
                    boolean cancel = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                    for (int i = cancel ? 0 : index; i < (cancel ? event.getPointerCount() : index + 1); ++i) {
                        pointerId = event.getPointerId(i);
                        float x = event.getX(i);
                        float y = event.getY(i);

                        Engine.clock.getClass();

                        // update last input time 
                        InputManager.lastInput = System.nanoTime();

                        x = (x - Engine.renderer.x / 2.0F - Engine.renderer.viewportBias * Engine.renderer.scaleX) * Engine.renderer.scaleX;
                        y = Engine.renderer.virtualHeight - (y - Engine.renderer.y / 2.0F + 0 * Engine.renderer.scaleY) * Engine.renderer.scaleY;

                        // get first listener
                        ConditionList mouseListeners = (ConditionList) handler.listeners.get(0);

                        // if main listeners exist
                        if (handler.enabled && mouseListeners != null) {
                            // if the pointer was pressed down
                            if (handler.pointerSlots.containsKey(pointerId)) {
                                // get the slot of the pointer 
                                int slot = (Integer) handler.pointerSlots.get(pointerId);
                                // update the touch point 
                                handler.pointers[slot].maxX = x;
                                handler.pointers[slot].maxY = y;
                                // The pointer is marked up before the listeners are notified, and its
                                // slot is freed only after they have been.
                                handler.pointers[slot].type = 0;
                                // notify the listeners of the release 
                                mouseListeners.matchesRange(slot, x, y, x - handler.pointers[slot].minX, y - handler.pointers[slot].minY, handler.pointers[slot].height);
                                // free the slot for future touch events 
                                handler.pointerSlots.remove(pointerId);
                            }
                        }
                    }
                }
            }
        }

        // Always consumes the event so that later events of the gesture keep arriving.
        return true;
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        // Lets the view take focus for key input while in touch mode.
        setFocusableInTouchMode(true);
    }

    public void setInputManager(final InputManager inputManager) {
        this.inputManager = inputManager;
    }
}
