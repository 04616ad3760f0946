package app.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.emoji.Engine;
import app.gfx.Ids;

import com.taltabex.aeaeaengine.platform.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectScreenTest {

    @Before
    public void setUp() {
        MenuSteps.forgetStatics();
    }

    /** A tap left or right of the centre card turns the carousel by one card. */
    private static void turn(GameHost host, ModeSelectScreen menu, float x, int card) {
        host.tap(x, 240);
        host.frames(40);
        // The index is read after 40 frames, once the turn has come to rest.
        assertEquals(card, menu.arcadeStack.snapIndex);
    }

    /**
     * A tap on the centre card opens its mode (the menu's stage 7 stack, 11 story, 15 versus, 19
     * training, 23 settings); BACK on the mode's button bar returns to the carousel.
     */
    private static void open(GameHost host, int entryStage, boolean back) {
        host.tap(460, 240);
        MenuSteps.untilStage(host, entryStage);
        if (back) {
            host.frames(60);
            // BACK is tapped only after 60 frames in the opened mode.
            host.tap(105, 422);
            MenuSteps.untilStage(host, 4);
        }
    }

    @Test
    public void carouselOpensEveryMode() {
        GameHost host = new GameHost();
        ModeSelectScreen menu = MenuSteps.answerInputCheck(host, true);
        MenuSteps.untilStage(host, 4);
        // The carousel always starts on card 3, the card that opens stage 11.
        assertEquals(3, menu.arcadeStack.snapIndex);
        open(host, 11, true);
        turn(host, menu, 700, 4);
        open(host, 15, true);
        turn(host, menu, 100, 3);
        turn(host, menu, 100, 2);
        open(host, 7, true);
        // The carousel loops: left of the first mode comes the last.
        turn(host, menu, 100, 6);
        open(host, 23, true);
        turn(host, menu, 100, 5);
        // The last mode is left open, so the test ends inside it.
        open(host, 19, false);
    }

    /** Dispatches a touch of the given pointers, at (x, 240) each, to the input view. */
    private static void touch(GameHost host, int action, float... xs) {
        // Pointer ids follow the order of xs: the first x is pointer 0.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 240;
        }
        long now = SystemClock.uptimeMillis();
        // No meta or button state, precisions of 1, and device, edge flags, source and flags all
        // 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        host.activity.findViewById(Ids.inputView).dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched and is not touched again.
        event.recycle();
    }

    @Test
    public void cancelReleasesEveryPointer() {
        GameHost host = new GameHost();
        MenuSteps.answerInputCheck(host, true);
        MenuSteps.untilStage(host, 4);
        touch(host, MotionEvent.ACTION_DOWN, 460);
        host.frames(3);
        // The second finger goes down as pointer index 1, written into the action's pointer-index
        // bits. The event carries both pointers.
        touch(host, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 460, 100);
        host.frames(3);
        // One slot for each finger that is down.
        assertEquals(2, Engine.input.pointerSlots.size());
        // One CANCEL naming both pointers has to empty every slot, not just the slot for index 0.
        touch(host, MotionEvent.ACTION_CANCEL, 460, 100);
        host.frames(3);
        assertTrue("pointer slots " + Engine.input.pointerSlots, Engine.input.pointerSlots.isEmpty());
    }
}
