/*
 * Builds and drives a menu screen in one of two layouts chosen by mode: an ACCEPT/DECLINE dialog
 * for modes 0 and 1, or a save-file picker followed by a chapter picker for mode 2. Each override
 * switches on mode, so both layouts share the MenuScreen state but follow separate stage
 * sequences. In the picker, update2 starts the screen from stage -1, startAt activates the file
 * dialog at stage 0 and rebuilds the chapter selector at stage 1, and stage 2 writes the chosen
 * file and chapter into pointerTracker before releasing and moving to stage 3. The dialog layout
 * chooses stage 1 or 2 from its selection.
 */
package app.screen;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;

import app.data3.InputSettings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.gfx.ColorUtil;
import app.math.FadeEffect;
import app.math.Vec2;
import app.menu3.LevelEndMenu;
import app.menu3.LimitedSelector;
import app.menu3.MenuDialog;
import app.menu3.NavigableMenu;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.PlacedSprite;
import app.sprite3.Widget;

public final class SaveSelectScreen extends MenuScreen {

    /**
     * Fixed at construction and read by every override to pick its branch; the first constructor
     * always sets 1.
     */
    public final int mode;
    private static final int INTRO_DEFAULT = 0;
    private static final int INTRO_NEW_FILE = 1;
    private static final int INTRO_SAVE_FILE = 2;
    /**
     * Pending index that activateItem queues in the picker layout; update2 scales the button bar
     * with the fader while it is pending in stage 0.
     */
    private static final int INTRO_SELECT = 4;

    public SaveSelectScreen(int[] frames, int type, ScreenListener context) {
        super(frames, type, context);
        mode = INTRO_NEW_FILE;
    }

    /**
     * Passes true to the superclass only for mode 2, the save-file picker; any other style builds
     * the ACCEPT/DECLINE dialog.
     */
    public SaveSelectScreen(int[] frames, ScreenListener context, int style) {
        super(frames, style == INTRO_SAVE_FILE, context);

        mode = style;
        switch (style) {
        case INTRO_SAVE_FILE: {
            ArrayList<NavigableMenu> list = items;

            // startAt and update2 reach this dialog as items.get(1) and the selector below as
            // items.get(2), so the order of these two adds must stay as is.
            NavigableMenu body = new MenuDialog(this, frames, 427, 155, 0, 2, 10);
            body.items.add(new Widget(frames[9], frames[10], -280, 0,
                new Label("FILE 1", 20, 0.65f),
                new PlacedSprite(frames[57], 0, 55, 0.75f)));
            body.items.add(new Widget(frames[9], frames[10], 0, 1,
                new Label("FILE 2", 20, 0.65f),
                new PlacedSprite(frames[57], 0, 55, 0.75f)));
            body.items.add(new Widget(frames[9], frames[10], 280, 2,
                new Label("FILE 3", 20, 0.65f),
                new PlacedSprite(frames[57], 0, 55, 0.75f)));
            // Focus starts on the FILE 1 widget.
            body.focus = new BorderedSprite(body, new Vec2(1, 1), 5, new Vec2(0.5f, 3.5f),
                body.items.get(0));
            list.add(body);

            list = items;
            LimitedSelector callout = new LimitedSelector(this, frames, 427, 104, 0, 2);
            // Stays 0 until startAt(1) recomputes it from the chosen save file.
            callout.maxIndex = 0;
            list.add(callout);

            // The button bar stays off until startAt enables it for stage 0 or 1.
            buttonBar.setEnabled(false, false, false, false);
            labels = new String[] {
                "select save file", "", "", "", ""
            };
            ticker = new String[] {
                "   choose a save file to record your progress   ",
                "   choose a story chapter to begin your journey   ",
                "   ",
                "   ",
                "   "
            };
            iconIndex = frames[60];
            drawX = 760 - 30;
            drawY = 421;
            frameIcons = new int[] {
                frames[68], frames[69], frames[70]
            };
            backgroundId = frames[24];

            rowY = -129;
            return;
        }
        default: {
            ArrayList<NavigableMenu> list = items;
            NavigableMenu body = new MenuDialog(this, frames, 427, 125, 0, 2, 0);
            body.repeating = true;
            body.items.add(new Widget(frames[11], frames[12], -98, 30, 154, 61, 1,
                new Label("ACCEPT", 23, 0.5f)));
            body.items.add(new Widget(frames[11], frames[12],  98, 30, 154, 61, 0,
                new Label("DECLINE", 23, 0.5f)));
            // Initial focus is the second widget, DECLINE.
            body.focus = new BorderedSprite(body, new Vec2(1, 2), 4, new Vec2(0, 3),
                body.items.get(1));
            list.add(body);

            // Replaces the inherited button set with input groups 0 to 3, the same groups update2
            // listens on in this layout.
            enabledButtons.clear();
            enabledButtons.addAll(Engine.input.getGroup(0));
            enabledButtons.addAll(Engine.input.getGroup(1));
            enabledButtons.addAll(Engine.input.getGroup(2));
            enabledButtons.addAll(Engine.input.getGroup(3));
            return;
        }}
    }

    @Override
    public void reset() {
        // Only mode 2 changes state here; the other modes get just the superclass reset.
        int style = mode;
        super.reset();

        switch (style) {
        case INTRO_SAVE_FILE: {
            ArrayList list = enabledButtons;
            list.clear();
            // Uses the input group of ScreenManager.priorScreenId, matching the listener update2
            // registers in the picker layout.
            list.addAll(Engine.input.getGroup(ScreenManager.priorScreenId));
            for (NavigableMenu menu : items) {
                menu.clearSelection();
            }
            buttonBar.setEnabled(false, false, false, false);

            // Clears the stored chapter to 0; SAVE_FILE keeps its value until stage 2 writes both
            // keys.
            pointerTracker.putInt(0, "STORY_CHAPTER");
        }}
    }

    @Override
    public final void activateItem() {
        // Modes 0 and 1 jump straight to stage 1; the picker instead queues pending index 4 and
        // rewinds.
        switch (mode) {
        case INTRO_NEW_FILE: {
            startAt(1);
            release();
            return;
        }
        case INTRO_DEFAULT: {
            startAt(1);
            release();
            return;
        }
        default: {
            setPendingIndex(INTRO_SELECT);
            rewind();
            return;
        }}
    }

    @Override
    public final void startAt(int stage) {
        switch (mode) { case INTRO_DEFAULT:
        case INTRO_NEW_FILE: {
            super.startAt(stage);
            // Only stage 0 activates the dialog and button bar; later stages run just the
            // superclass step.
            if (stage != 0) {
                return;
            }

            items.get(1).activate();
            buttonBar.setEnabled(true, false, true, false);
            buttonBar.activate();
            return;
        }
        default: {
            super.startAt(stage);
            LevelEndMenu toggle = buttonBar;
            ArrayList<NavigableMenu> list = items;
            // Stages 0 and 1 each activate one menu and then turn the button bar on; any other
            // stage returns right after the superclass call.
            switch (stage) {
            case 0: {
                list.get(1).activate();
                break;
            }
            case 1: {
                // The chapter list is rebuilt on every entry to stage 1 because it depends on
                // which save file is selected.
                LimitedSelector menu = (LimitedSelector) list.get(2);

                // Indicate next available story chapter.
                int targetKey = list.get(1).getSelectedIndex();
                // The selected save file index picks the row of InputSettings.KEY_PRESETS and
                // keyBindings. maxChapter becomes the position in that row equal to the current
                // binding, or stays 0 when none matches; a match at position 3 gives maxChapter
                // 3.
                int maxChapter = 0;
                for (int i = 0; i < InputSettings.KEY_PRESETS[targetKey].length; ++i) {
                    if (InputSettings.keyBindings[targetKey] == InputSettings.KEY_PRESETS[targetKey][i]) {
                        maxChapter = i;
                        break;
                    }
                }

                menu.maxIndex = maxChapter;
                ArrayList<Widget> widgets = menu.items;
                widgets.clear();
                int[] frames = menu.frames;
                // PROLOGUE is always added first, so widget k holds chapter slot k and
                // widgets.get(maxChapter) below finds the matching one.
                widgets.add(new Widget(frames[38], frames[38], -378, 0, 70, 300, 0,
                    new Label("P\nR\nO\nL\nO\nG\nU\nE", -30, (byte) 0)));

                // Each slot k from 1 to 9 takes one of three forms: the short constructor when k
                // is above maxChapter, the long form with 70 and 300 and the lower frame when k
                // equals it, and the long form with the next frame when k is below it. For
                // maxChapter 3, acts 1 and 2 get frames 40 and 42, act 3 gets frame 43 in long
                // form, and act 4 onward use the short form.
                if (maxChapter < 1) {
                    widgets.add(new Widget(frames[39], frames[39], -294, 1,
                        new Label("a\nC\nT\n\n1", -22, (byte) 2)));
                } else if (maxChapter == 1) {
                    widgets.add(new Widget(frames[39], frames[39], -294, 0, 70, 300, 1,
                        new Label("a\nC\nT\n\n1", -22, (byte) 2)));
                } else {
                    widgets.add(new Widget(frames[40], frames[40], -294, 0, 70, 300, 1,
                        new Label("a\nC\nT\n\n1", -22, (byte) 2)));
                }

                if (maxChapter < 2) {
                    widgets.add(new Widget(frames[41], frames[41], -210, 2,
                        new Label("a\nC\nT\n\n2", -22, (byte) 2)));
                } else if (maxChapter == 2) {
                    widgets.add(new Widget(frames[41], frames[41], -210, 0, 70, 300, 2,
                        new Label("a\nC\nT\n\n2", -22, (byte) 2)));
                } else {
                    widgets.add(new Widget(frames[42], frames[42], -210, 0, 70, 300, 2,
                        new Label("a\nC\nT\n\n2", -22, (byte) 2)));
                }

                if (maxChapter < 3) {
                    widgets.add(new Widget(frames[43], frames[43], -126, 3,
                        new Label("a\nC\nT\n\n3", -22, (byte) 2)));
                } else if (maxChapter != 3) {
                    widgets.add(new Widget(frames[44], frames[44], -126, 0, 70, 300, 3,
                        new Label("a\nC\nT\n\n3", -22, (byte) 2)));
                } else {
                    widgets.add(new Widget(frames[43], frames[43], -126, 0, 70, 300, 3,
                        new Label("a\nC\nT\n\n3", -22, (byte) 2)));
                }

                if (maxChapter < 4) {
                    widgets.add(new Widget(frames[45], frames[45], 42 - 84, 4,
                        new Label("a\nC\nT\n\n4", -22, (byte) 2)));
                } else if (maxChapter != 4) {
                    widgets.add(new Widget(frames[46], frames[46], 42 - 84, 0, 70, 300, 4,
                        new Label("a\nC\nT\n\n4", -22, (byte) 2)));
                } else {
                    widgets.add(new Widget(frames[45], frames[45], 42 - 84, 0, 70, 300, 4,
                        new Label("a\nC\nT\n\n4", -22, (byte) 2)));
                }

                if (maxChapter < 5) {
                    widgets.add(new Widget(frames[47], frames[47], 42, 5,
                        new Label("a\nC\nT\n\n5", -22, (byte) 2)));
                } else if (maxChapter != 5) {
                    widgets.add(new Widget(frames[48], frames[48], 42, 0, 70, 300, 5,
                        new Label("a\nC\nT\n\n5", -22, (byte) 2)));
                } else {
                    widgets.add(new Widget(frames[47], frames[47], 42, 0, 70, 300, 5,
                        new Label("a\nC\nT\n\n5", -22, (byte) 2)));
                }

                if (maxChapter < 6) {
                    widgets.add(new Widget(frames[49], frames[49], 126, 6,
                        new Label("a\nC\nT\n\n6", -22, (byte) 2)));
                } else if (maxChapter != 6) {
                    widgets.add(new Widget(frames[50], frames[50], 126, 0, 70, 300, 6,
                        new Label("a\nC\nT\n\n6", -22, (byte) 2)));
                } else {
                    widgets.add(new Widget(frames[49], frames[49], 126, 0, 70, 300, 6,
                        new Label("a\nC\nT\n\n6", -22, (byte) 2)));
                }

                if (maxChapter < 7) {
                    widgets.add(new Widget(frames[51], frames[51], 210, 7,
                        new Label("a\nC\nT\n\n7", -22, (byte) 2)));
                } else if (maxChapter != 7) {
                    widgets.add(new Widget(frames[52], frames[52], 210, 0, 70, 300, 7,
                        new Label("a\nC\nT\n\n7", -22, (byte) 2)));
                } else {
                    widgets.add(new Widget(frames[51], frames[51], 210, 0, 70, 300, 7,
                        new Label("a\nC\nT\n\n7", -22, (byte) 2)));
                }

                if (maxChapter < 8) {
                    widgets.add(new Widget(frames[53], frames[53], 294, 8,
                        new Label("a\nC\nT\n\n8", -22, (byte) 2)));
                } else if (maxChapter != 8) {
                    widgets.add(new Widget(frames[54], frames[54], 294, 0, 70, 300, 8,
                        new Label("a\nC\nT\n\n8", -22, (byte) 2)));
                } else {
                    widgets.add(new Widget(frames[53], frames[53], 294, 0, 70, 300, 8,
                        new Label("a\nC\nT\n\n8", -22, (byte) 2)));
                }

                if (maxChapter < 9) {
                    widgets.add(new Widget(frames[55], frames[55], 378, 9,
                        new Label("E\nN\nD\nG\nA\nM\nE", -30, (byte) 0)));
                } else if (maxChapter != 9) {
                    widgets.add(new Widget(frames[56], frames[56], 378, 0, 70, 300, 9,
                        new Label("E\nN\nD\nG\nA\nM\nE", -30, (byte) 0)));
                } else {
                    widgets.add(new Widget(frames[55], frames[55], 378, 0, 70, 300, 9,
                        new Label("E\nN\nD\nG\nA\nM\nE", -30, (byte) 0)));
                }

                // widgets.get(maxChapter) requires maxChapter at most 9, the index of the ENDGAME
                // widget.
                menu.focus = new BorderedSprite(menu, new Vec2(2, 2), 4, new Vec2(0, 2),
                    widgets.get(maxChapter));
                list.get(2).activate();
                break;
            }
            default: return;
            }
            // Reached only from stages 0 and 1; the fourth flag is true here, unlike in the dialog
            // layout.
            toggle.setEnabled(true, false, true, true);
            toggle.activate();
        }}
    }

    @Override
    public final void start() {
        switch (mode) { case INTRO_DEFAULT:
        case INTRO_NEW_FILE: {
            // In modes 0 and 1, start acts only in stage 0: selected index 1 leads to stage 2, any
            // other to stage 1, and release follows either way.
            if (stage == 0) {
                if (items.get(1).getSelectedIndex() == 1) {
                    startAt(2);
                } else {
                    startAt(1);
                }
                release();
            }
        }
        break; default:
            super.start();
            // A pending index of 2 makes start rewind right after the superclass start.
            if (pendingIndex == 2) {
                rewind();
            }
            return;
        }
    }

    @Override
    public final void update2(float deltaTime) {
        switch (mode) {
        case INTRO_DEFAULT:
        case INTRO_NEW_FILE: {
            super.update2(deltaTime);
            // Stage -1 is the entry point: listeners go on groups 0 to 3, index 1 of the dialog is
            // marked selected, then startAt(0) activates the dialog.
            if (stage != -1) {
                break;
            }
            Engine.input.addListener(0, this);
            Engine.input.addListener(1, this);
            Engine.input.addListener(2, this);
            Engine.input.addListener(3, this);
            items.get(1).markSelected(1);
            startAt(0);
        } break; default:
            super.update2(deltaTime);
            // The picker enters through start() from stage -1 and listens only on the prior
            // screen's input group.
            if (stage == -1) {
                start();
                Engine.input.addListener(ScreenManager.priorScreenId, this);
                break;
            }

            LevelEndMenu toggle = buttonBar;
            ArrayList<NavigableMenu> list = items;
            FadeEffect tween = fader;
            switch (stage) {
            case 0: {
                // The button bar scales with the fader only on a fresh entry (no previous index,
                // fader stage 1) or when leaving toward pending index 4 (fader stage 3); the
                // save-file dialog scales on every frame of stage 0.
                if ((previousIndex < 0 && tween.stage == 1) ||
                    (pendingIndex == 4 && tween.stage == 3)) {
                    toggle.scale = tween.getDefaultProgress(0);
                }
                list.get(1).scale = tween.getDefaultProgress(0);
                break;
            }
            case 1: {
                // The chapter selector always follows the fader here; the bar follows it only
                // while pending index 2 is set.
                if (pendingIndex == 2) {
                    toggle.scale = tween.getDefaultProgress(0);
                }
                list.get(2).scale = tween.getDefaultProgress(0);
                break;
            }
            case 2: {
                // Store the chosen save file and chapter before leaving.
                PropertyMap tracker = pointerTracker;
                tracker.putInt(list.get(1).getSelectedIndex(), "SAVE_FILE");
                tracker.putInt(list.get(2).getSelectedIndex(), "STORY_CHAPTER");
            }
            // fall through
            case 4: release(); startAt(3); break;
            // Stage 3 and any other stage leave update2 with no further work.
            default: return;
            }
            break;
        }
    }

    @Override
    public void update(float deltaTime) {
        switch (mode) { case INTRO_DEFAULT: case INTRO_NEW_FILE: {
            // The quad covers the whole virtual screen and is drawn before super.update, so the
            // menus render over it.
            GLRenderer gl = Engine.renderer;
            float w = gl.virtualWidth;
            float h = gl.virtualHeight;
            int color = ColorUtil.fromFloats(0.5f, 0, 0, 0);
            gl.drawQuadTinted(color, 0, 0, w, h, true, color);
            super.update(deltaTime);
        } break; default: super.update(deltaTime);
        }
    }
}
