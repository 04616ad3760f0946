package app.results;

import ai.condition.ConditionList;
import app.core.listen.BaseScreen;
import app.core.listen.ScreenStack;
import app.data3.InputSettings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.intro.IntroScene;
import app.intro.IsamuIntroScene;
import app.menu.Resettable;
import app.math.FadeEffect;
import app.screen.MenuScreen;
import app.screen.PauseScreen;
import app.screen.ScreenListener;
import app.sequence.SequenceRunner;
import com.taltabex.aeaeaengine.platform.input.InputManager;
import ui.skip.SkipGate;

import java.util.Arrays;

/**
 * Story cutscene screen: plays the sequence that the stack step's SEQUENCEID names, then moves the
 * stack on. Content arrives in a chain: the character tiles, then the story interface (the pause
 * overlay), then the dialog box, and only the last one builds the sequence. Back opens the pause
 * overlay, which holds the sequence until it is resumed or the story is left.
 */
public class StoryScene extends BaseScreen implements ScreenListener, SkipGate, Resettable {
    public int[] tileContent;
    public int[] dialogContent;
    public int[] textureIds;
    public PauseScreen interfaceLayer;
    public SequenceRunner scene;
    public final FadeEffect fade = new FadeEffect();
    public ConditionList inputGroup;
    public int sequenceId = -1;
    /** Set once the sequence has played out, while the closing fade runs. */
    public boolean ending;

    /**
     * The first step of the story stack (stack 0) in each chapter, prologue to act 8, as the
     * chapter select jumps to them; the save file's progress row has one entry for each.
     */
    public static final int[] CHAPTER_STEPS = {0, 2, 10, 20, 27, 37, 46, 55, 65};

    @Override
    public void onEnter(ScreenStack stack, PropertyMap data) {
        // Without a SEQUENCEID the id is -1, which builds no sequence, so the stack moves straight
        // on once the dialog content is in.
        this.sequenceId = data.getInt("SEQUENCEID", -1);
        // Reaching the first step of a chapter records it as the progress of the save file in use.
        if (stack == Engine.screenManager.stacks.get(0)) {
            // CHAPTER_STEPS must stay sorted for the binary search. A step that is in the table
            // gives its chapter (step 10 gives 2). Any other step gives a negative result and is
            // not recorded, and neither is the prologue's step, which gives 0.
            int chapter = Arrays.binarySearch(CHAPTER_STEPS, stack.selectedIndex);
            if (chapter > 0) {
                InputSettings.cycleBinding(chapter);
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        load();
    }

    @Override
    public void onHide() {
        unload();
        super.onHide();
    }

    /**
     * Clears what the last showing left and requests the character tiles; the rest of the content
     * is requested from onLoaded, one set after the other.
     */
    public void load() {
        // The screen loads again on every onShow, so whatever the previous showing left is cleared
        // before the chain starts.
        this.scene = null;
        this.interfaceLayer = null;
        this.inputGroup = null;
        this.ending = false;
        this.fade.autoFade = false;
        this.fade.setStage(0, true);
        setStage(0, true);
        // Only the first set is requested here; onLoaded requests each following set when the one
        // before it arrives.
        Engine.loader.load("Tile Content", "Interface/CharacterTiles/CharacterTiles.cbin", this);
    }

    /**
     * Takes the sequence's input group out of the listener lists and drops the sequence.
     */
    public void unload() {
        if (this.inputGroup != null) {
            InputManager input = Engine.input;
            // Every list from 0 to 5 is searched, so the group is removed whichever of them it was
            // added to.
            for (int button = 0; button <= 5; ++button) {
                ((ConditionList) input.listeners.get(button)).remove(this.inputGroup);
            }
            // Cleared so that a second unload, from destroy and then onHide, finds nothing to
            // remove.
            this.inputGroup = null;
        }
        this.scene = null;
    }

    @Override
    public void onLoaded(String label, int[] ids) {
        // Labels are matched without regard to case.
        if (label.equalsIgnoreCase("Tile Content")) {
            this.tileContent = ids;
            Engine.loader.load("Interface Content", "Story/Interface/Interface.cbin", this);
        } else if (label.equalsIgnoreCase("Interface Content")) {
            // The overlay is built before the dialog box is requested, so it already exists when
            // the input group takes it in.
            this.interfaceLayer = new PauseScreen(this, ids, this);
            Engine.loader.load("Dialog Content", "Interface/Dialog/Dialog.cbin", this);
        } else if (label.equalsIgnoreCase("Dialog Content")) {
            this.dialogContent = ids;
            loadSequence();
            if (this.scene == null) {
                // No sequence exists for this id, so there is nothing to play.
                advanceSequence();
                return;
            }
            // The sequence reports each node's start to this screen through reset.
            this.scene.sequenceManager = this;
            // The pause overlay is asked first, so Back reaches it before the sequence.
            ConditionList group = new ConditionList();
            group.add(this.interfaceLayer);
            group.add(this.scene);
            this.inputGroup = group;
            Engine.input.addListener(ScreenManager.priorScreenId, group);
            Engine.input.addListener(ScreenManager.priorStackId, group);
            // Loads the sequence's own content if needed and starts it once that is in.
            this.scene.restart();
            setStage(1, true);
        }
    }

    /**
     * Builds the sequence for sequenceId; the ids without a sequence leave scene null.
     */
    public void loadSequence() {
        switch (this.sequenceId) {
            case 0:
                this.scene = new IntroScene(this);
                break;
            case 1:
                this.scene = new IsamuIntroScene(this);
                break;
            default:
                this.scene = null;
                break;
        }
    }

    /**
     * Moves the screen stack on to its next step.
     */
    public void advanceSequence() {
        Engine.screenManager.advance();
    }

    /**
     * The sequence has played out: its input is dropped and the screen fades out before the stack
     * moves on.
     */
    public void destroy() {
        // Input is removed first, so nothing reaches the finished sequence while the closing fade
        // runs. unload also sets scene to null, so the finished check in update2 calls destroy
        // only once.
        unload();
        this.fade.setStage(2, true);
        this.fade.updateFade(500.0F);
        this.ending = true;
    }

    /**
     * Opens the pause overlay; the sequence holds while it is open. The overlay is reset first, as
     * the menu resets its sub-menus before reopening them: the resume that closed it last time
     * leaves its pending stage set.
     */
    public void pause() {
        this.interfaceLayer.reset();
        this.interfaceLayer.startAt(0);
    }

    /**
     * The pause overlay closed: stage 4 of the overlay is its confirmed exit, which leaves the story
     * for the main menu; any other stage resumes the sequence.
     */
    @Override
    public void onFinished(MenuScreen screen) {
        if (screen == this.interfaceLayer && screen.stage == 4) {
            // The input group is removed before switching, so it does not stay in the listener
            // lists after the story is left.
            unload();
            Engine.screenManager.switchTo(2);
        }
    }

    /**
     * The sequence ignores input while the pause overlay is open.
     */
    @Override
    public boolean isLocked() {
        // Until its content is in, the overlay is null and the sequence is not held. Stage -1 is
        // the overlay closed.
        return this.interfaceLayer != null && this.interfaceLayer.stage > -1;
    }

    /**
     * Told as each node of the sequence starts and, where the screen listens to a node's dialog
     * box in the node's place, as that box has shown its last page (its stage 5): the node is then
     * asked to end, as its own box would ask it.
     */
    @Override
    public void reset() {
        // Also called before a sequence or node exists, hence the null checks.
        if (this.scene != null && this.scene.currentNode != null && this.scene.currentNode.renderer.stage == 5) {
            this.scene.currentNode.reset();
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // A sequence set invisible is held back until it is restarted.
        if (this.scene != null && this.scene.visible) {
            this.scene.update(delta);
        }
        if (this.interfaceLayer != null) {
            this.interfaceLayer.update(delta);
        }
        // The fade only advances while the screen is ending.
        if (this.ending) {
            this.fade.update(delta);
        }
    }

    @Override
    public void update2(float delta) {
        super.update2(delta);
        if (this.interfaceLayer != null) {
            this.interfaceLayer.update2(delta);
        }
        this.fade.update2(delta);
        // While the overlay is open, the sequence is not updated and is not checked for having
        // finished.
        if (this.scene != null && !isLocked()) {
            // A sequence that was started without its content gets it loaded here.
            if (!this.scene.contentLoaded && this.scene.keyIterator == null) {
                this.scene.advanceEntry();
            }
            // Held back while invisible too: the results screen starts its sequence hidden, before
            // its content (the music node's track list among it) is in, and restarts it once it is.
            if (this.scene.visible) {
                this.scene.update2(delta);
            }
            if (this.scene.finished) {
                destroy();
            }
        }
        // ending is cleared before the stack moves on, so the stack advances once per showing.
        if (this.ending && this.fade.isIdle()) {
            this.ending = false;
            advanceSequence();
        }
    }
}
