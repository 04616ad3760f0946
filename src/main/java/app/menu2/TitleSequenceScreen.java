/*
 * Plays a timed title intro and then hands off to another screen, and listed keys or any touch
 * point can cut it short. onShow builds the cutscene (eleven layered animation tracks plus a
 * full-screen fade), a LogoScreen and the input listeners; it must run before update2, whose stage
 * 0 check reads both. update2 walks the screen's own stage from 0 to 8 on elapsed time and
 * cutscene progress. A separate counter in sequencer runs the skip: startFadeOut moves it off 0,
 * update draws a full-screen flash during its stages 1 and 2, and its stage 3 forces the screen to
 * stage 7. A natural finish ends in stage 6 and switches to screen 1; a skip ends in stage 7 and
 * switches to screen 15 or 2.
 */
package app.menu2;

import app.anim.SoundEngine;
import app.anim.SoundVoice;
import app.animation2.AnimationState;
import app.core.listen.BaseScreen;
import app.cutscene.Cutscene;
import app.data3.InputSettings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.screen.LogoScreen;
import app.sequence.SequenceDefinition;
import app.stage.AnimationNode;
import app.stage.ArrowAnimation;
import app.stage.ScreenFade;
import ai.condition.Condition;
import ai.condition.ConditionList;
import com.taltabex.aeaeaengine.platform.input.InputManager;
import game.battle.SceneBuilder;
import game.battle.StoryStage;
import ui.skip.SkipGate;

/**
 * As a Condition on the input listener list, only index and point events can ever return true;
 * area, range and slot queries always report no match.
 */
public final class TitleSequenceScreen extends BaseScreen implements SkipGate, Condition {
    /**
     * Built fresh in each onShow from a SequenceDefinition. Both update passes tick it only while
     * the screen stage is 1 to 5; stage 0 reads contentLoaded and stage 5 reads currentNode.
     */
    public Cutscene      cutscene;
    /**
     * The logo, created in onShow at y 720 and scale 2.0, the same values stage 2 tweens from.
     * Stage 0 waits for its stage to leave -1; update ticks it from screen stage 2, update2 from
     * stage 1.
     */
    public LogoScreen     camera;
    /**
     * Skip state, separate from the screen's own stage: 0 means no skip, 1 and 2 draw the flash
     * and start the fade, and 3 waits for the fade and then moves the screen to stage 7. onShow
     * resets it to 0.
     */
    public AnimationState      sequencer;

    /**
     * Created in onLoaded, so startFadeOut checks it for null in case a skip arrives before
     * loading.
     */
    public SoundVoice pulse;

    @Override
    public boolean isLocked(){
        return false;
    }

    @Override
    public boolean matchesArea(int kind, final float x, final float y, final float w, final float h, final float mods) {
        return false;
    }

    @Override
    public boolean matchesRange(int kind, float min, float max, float y, float blend, float mods) {
        return false;
    }

    @Override
    public boolean matchesSlots(int layer, int tag){
        return false;
    }

    /**
     * Acts only while InputManager.getState(0) is 1 or 2. A listed device or code returns true and
     * so consumes the event, even when startFadeOut returns false because a skip is already
     * running; every other input returns false.
     */
    @Override
    public boolean matchesIndices(int device, int code){
        int state = InputManager.getState(0);
        if (state == 1 || state == 2) {
            // confirm, back and controller keys skip the intro
            if (device == 66 || device == 67 || device == 96 || device == 97 || device == 108 || device == 111) {
                startFadeOut();
                return true;
            }
            // Reached only when device is not in the list above. Codes 7 to 10, 12, 13 and 15 also
            // skip, while 11 and 14 fall to default.
            switch (code) {
                case 7:
                case 8:
                case 9:
                case 10:
                case 12:
                case 13:
                case 15:
                    startFadeOut();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Any point event, whatever its kind or position, tries to skip. Unlike matchesIndices it
     * returns the startFadeOut result, so a second tap during a skip reports false.
     */
    @Override
    public boolean matchesPoint(int kind, float x, float y){
        return startFadeOut();
    }

    @Override
    public void update(float dt) {
        if (stage > 0 && stage < 6) {
            cutscene.update(dt);
            if (stage >= 2) {
                camera.update(dt);
            }
        }
        // From here on this local shadows the screen's stage field and holds the skip stage
        // instead.
        int stage = sequencer.stage;
        if (stage != 1) {
            if (stage == 2) {
                float sw = Engine.renderer.virtualWidth;
                float sh = Engine.renderer.virtualHeight;
                // Alpha from getRemaining(250, 0) lines up with the 250 ms that update2 waits in
                // skip stage 2 before moving on.
                int bc = ColorUtil.withAlpha(-1, sequencer.getRemaining(250.0f, 0.0f));
                Engine.renderer.drawQuadTinted(bc, 0.0f, 0.0f, sw, sh, true, bc);
            }
        } else {
            float sw = Engine.renderer.virtualWidth;
            float sh = Engine.renderer.virtualHeight;
            // Skip stage 1: alpha from getProgress(100, 0), matching the 100 ms that update2 waits
            // before moving the skip to stage 2.
            int col = ColorUtil.withAlpha(-1, sequencer.getProgress(100.0f, 0.0f));
            Engine.renderer.drawQuadTinted(col, 0.0f, 0.0f, sw, sh, true, col);
        }
        super.update(dt);
    }

    @Override
    public void update2(float dt){
        // Runs the screen's stage machine first and the skip machine second. Unlike update, this
        // pass ticks the camera from stage 1.
        super.update2(dt);
        sequencer.update2(dt);
        if (stage > 0 && stage < 6) {
            cutscene.update2(dt);
            camera.update2(dt);
        }
        switch (stage) {
            case 0:
                // Waits for cutscene content, a camera stage above -1 and no skip. A skip started
                // here keeps stage 0 from ever advancing, which leaves the skip path to reach
                // stage 7.
                if (cutscene.contentLoaded && camera.stage > -1 && sequencer.stage == 0) {
                    this.animations.startFadeOut();
                    begin(true);
                }
                break;
            case 1:
                // The cutscene must run for 3700 ms of its own active time before the logo
                // animation starts.
                if (cutscene.activeTime >= 3700.0f) {
                    begin(true);
                }
                break;
            case 2:
                // For 3000 ms the logo slides from y 720 to 80, shrinks from scale 2.0 to 0.9 and
                // fades in. At 1500 ms it is roughly halfway, for example y near 400, if
                // lerp is linear.
                camera.center.y = lerp(720.0f, 80.0f, 3000.0f);
                camera.setScale(lerp(2.0f, 0.9f, 3000.0f));
                camera.maxScale = lerp(0.0f, 1.0f, 3000.0f);
                if (hasElapsed(3000.0f)) {
                    begin(true);
                }
                break;
            case 3:
                // Over 7000 ms the logo grows slowly from 0.9 to 0.95, for example near 0.925 at
                // 3500 ms if lerp is linear. At the 3000 ms mark the camera is finished once, but
                // only when no skip is running.
                camera.setScale(lerp(0.9f, 0.95f, 7000.0f));
                if (!camera.finished && sequencer.stage == 0 && hasElapsed(3000.0f)) {
                    camera.finish();
                }
                if (hasElapsed(7000.0f)) {
                    begin(true);
                }
                break;
            case 4:
                // Waits 12900 ms, then calls updateFade(1500) on the screen animations before
                // moving on.
                if (hasElapsed(12900.0f)) {
                    this.animations.updateFade(1500.0f);
                    begin(true);
                }
                break;
            case 5:
                // Once the animations are idle, the current StoryStage, if there is one, gets
                // stage 2 with its renderer at 4. The move to stage 6 happens only without a skip,
                // because the skip path sets stage 7 itself.
                if (this.animations.isIdle()) {
                    StoryStage stage = cutscene.currentNode;
                    if (stage != null) {
                        stage.renderer.setStage(4, true);
                        stage.setStage(2, true);
                    }
                    if (sequencer.stage == 0) {
                        setStage(6, true);
                    }
                }
                break;
            case 6:
                // Natural end: switch to screen 1, then park in stage 8. Stage 8 has no case, so
                // from then on the switch does nothing.
                Engine.screenManager.switchTo(1);
                setStage(8, true);
                break;
            case 7:
                // Reached only from skip stage 3. Clears the prior screen and stack ids, then
                // opens screen 15 when input is neither configured nor its defaults confirmed, and
                // screen 2 otherwise; either way the screen parks in stage 8.
                ScreenManager.priorScreenId = 0;
                ScreenManager.priorStackId = -1;
                if (!Engine.isInputConfigured() && !InputSettings.confirmedDefaults) {
                    Engine.screenManager.switchTo(15);
                    setStage(8, true);
                } else {
                    Engine.screenManager.switchTo(2);
                    setStage(8, true);
                }
                break;
            default:
                break;
        }
        // Skip stage 0 and stages above 3 return at once. Stage 1 waits 100 ms. Stage 2 waits 250
        // ms, then enables autoFade with updateFade(1500). Stage 3 waits for idle animations and
        // 3000 ms, then forces the screen to stage 7. Each stage that passes its wait reaches
        // sequencer.begin(true) below.
        int stage2 = sequencer.stage;
        if (stage2 != 1) {
            if (stage2 != 2) {
                if (stage2 != 3 || !this.animations.isIdle() || !sequencer.hasElapsed(3000.0f)) {
                    return;
                }
                setStage(7, true);
            } else {
                if (!sequencer.hasElapsed(250.0f)) {
                    return;
                }
                this.animations.autoFade = true;
                this.animations.updateFade(1500.0f);
            }
        } else if (!sequencer.hasElapsed(100.0f)) {
            return;
        }
        sequencer.begin(true);
    }

    @Override
    public void reset(){
    }

    @Override
    public void onLoaded(String path, int[] handles) {
        super.onLoaded(path, handles);
        this.pulse = new SoundVoice(1, handles[0], 1.0f, 0.5f, false, 0, 0);
    }

    @Override
    public void onShow(){
        super.onShow();

        this.sequencer.setStage(0, true);

        this.camera = new LogoScreen(418.0f, 720.0f, 2.0f, 0.0f);
        Cutscene cut = new Cutscene();
        SequenceDefinition def = new SequenceDefinition();
        def.label = "GameScreens/KFTitleSequence/KFTitleSequence.cbin";

        def.resetTimes();

        SceneBuilder builder = new SceneBuilder();
        // scale is static, so this value is shared by every SceneBuilder, not just this one.
        SceneBuilder.scale = 1.0f;
            builder.setFadeInTween(1500.0f);
            builder.setFadeOutTween(1500.0f);
            builder.setFadeInTween(500.0f);
            builder.repeatable = true;
            builder.addFadeEffect(12);

            // Each of the eleven ArrowAnimation tracks gets its own layer from 0 to 10. Track 1 is
            // the only one timed in plain milliseconds, and the only one whose last startBox
            // argument is 1.0 rather than 0.0.
            ArrowAnimation track1 = new ArrowAnimation(false);
                track1.startBox(426.66666f, Cutscene.toScreenY(540.0f), Cutscene.toScaleFactor(100.0f), 1.0f);
                track1.layer = 1;
                track1.addAlphaMove(Cutscene.toScaleFactor(102.0f), 13500.0f);
                track1.addPause(18500.0f);
            builder.addTrack(new AnimationNode(track1));

            // Tracks 2 and 10 are built with identical calls and differ only in layer, 0 against
            // 10. Neither has an opening pause: both run from 10,33 to 12,1 going from
            // toScaleFactor(1000) to toScaleFactor(90.8), then to 100 by 23,56.
            ArrowAnimation track2 = new ArrowAnimation(false);
                track2.startBox(577.7778f, Cutscene.toScreenY(540.0f), Cutscene.toScaleFactor(1000.0f), 0.0f);
                track2.layer = 0;
                track2.pushGroup();
                track2.addAlphaMove(Cutscene.toScaleFactor(90.8f), Cutscene.timecodeDuration(10, 33, 12, 1));
                track2.addMove(426.66666f, Cutscene.toScreenY(540.0f), Cutscene.timecodeDuration(10, 33, 12, 1));
                track2.beginFigure();
                track2.addPause(Cutscene.timecodeDuration(10, 33, 11, 2));
                track2.fadeIn(Cutscene.timecodeDuration(11, 2, 11, 45));
                track2.endGroupFigure();
                track2.endGroupNode();
                track2.addAlphaMove(Cutscene.toScaleFactor(100.0f), Cutscene.timecodeDuration(12, 1, 23, 56));
            builder.addTrack(new AnimationNode(track2));

            // Tracks 3 to 11, except 10, first pause from 10,33 until their own entry timecode.
            // The entries are staggered from 12,2 (track 8) to 14,4 (track 11), and their alpha
            // moves run to 23,56.
            ArrowAnimation track3 = new ArrowAnimation(false);
                track3.startBox(430.22223f, Cutscene.toScreenY(520.0f), Cutscene.toScaleFactor(92.0f), 0.0f);
                track3.layer = 8;
                track3.addPause(Cutscene.timecodeDuration(10, 33, 13, 44));
                track3.pushGroup();
                track3.addAlphaMove(Cutscene.toScaleFactor(95.0f), Cutscene.timecodeDuration(13, 44, 23, 56));
                track3.addMove(435.55557f, Cutscene.toScreenY(502.3f), Cutscene.timecodeDuration(13, 44, 23, 56));
                track3.beginFigure();
                track3.addPause(Cutscene.timecodeDuration(13, 44, 13, 48));
                track3.fadeIn(Cutscene.timecodeDuration(13, 48, 14, 18));
                track3.endGroupFigure();
                track3.endGroupNode();
            builder.addTrack(new AnimationNode(track3));

            ArrowAnimation track4 = new ArrowAnimation(false);
                track4.startBox(428.13333f, Cutscene.toScreenY(533.6f), Cutscene.toScaleFactor(92.0f), 0.0f);
                track4.layer = 6;
                track4.addPause(Cutscene.timecodeDuration(10, 33, 12, 46));
                track4.pushGroup();
                track4.addAlphaMove(Cutscene.toScaleFactor(97.0f), Cutscene.timecodeDuration(12, 46, 23, 56));
                // Here the move sits inside the figure after a short pause, and fadeIn comes after
                // the figure but still inside the group.
                track4.beginFigure();
                track4.addPause(Cutscene.timecodeDuration(12, 46, 12, 48));
                track4.addMove(435.95557f, Cutscene.toScreenY(532.8f), Cutscene.timecodeDuration(12, 48, 23, 56));
                track4.endGroupFigure();
                track4.fadeIn(Cutscene.timecodeDuration(12, 46, 13, 16));
                track4.endGroupNode();
            builder.addTrack(new AnimationNode(track4));

            ArrowAnimation track5 = new ArrowAnimation(false);
                track5.startBox(417.77777f, Cutscene.toScreenY(540.0f), Cutscene.toScaleFactor(92.0f), 0.0f);
                track5.layer = 5;
                track5.addPause(Cutscene.timecodeDuration(10, 33, 13, 17));
                track5.pushGroup();
                track5.addAlphaMove(Cutscene.toScaleFactor(100.0f), Cutscene.timecodeDuration(13, 17, 23, 56));
                track5.addMove(422.22223f, Cutscene.toScreenY(540.0f), Cutscene.timecodeDuration(13, 17, 23, 56));
                track5.beginFigure();
                track5.addPause(Cutscene.timecodeDuration(13, 17, 13, 18));
                track5.fadeIn(Cutscene.timecodeDuration(13, 18, 13, 48));
                track5.endGroupFigure();
                track5.endGroupNode();
            builder.addTrack(new AnimationNode(track5));

            ArrowAnimation track6 = new ArrowAnimation(false);
                track6.startBox(426.66666f, Cutscene.toScreenY(480.0f), Cutscene.toScaleFactor(90.0f), 0.0f);
                track6.layer = 4;
                track6.addPause(Cutscene.timecodeDuration(10, 33, 13, 33));
                track6.pushGroup();
                track6.addAlphaMove(Cutscene.toScaleFactor(95.0f), Cutscene.timecodeDuration(13, 33, 23, 56));
                track6.addMove(426.66666f, Cutscene.toScreenY(470.0f), Cutscene.timecodeDuration(13, 33, 23, 56));
                track6.beginFigure();
                track6.addPause(Cutscene.timecodeDuration(13, 33, 13, 35));
                track6.fadeIn(Cutscene.timecodeDuration(13, 35, 14, 5));
                track6.endGroupFigure();
                track6.endGroupNode();
            builder.addTrack(new AnimationNode(track6));

            ArrowAnimation track7 = new ArrowAnimation(false);
                track7.startBox(424.35556f, Cutscene.toScreenY(538.0f), Cutscene.toScaleFactor(89.0f), 0.0f);
                track7.layer = 2;
                track7.addPause(Cutscene.timecodeDuration(10, 33, 13, 2));
                track7.pushGroup();
                // Two figures: the alpha move waits until 13,4 and the move until 13,8, while
                // fadeIn starts at the 13,2 entry.
                track7.beginFigure();
                track7.addPause(Cutscene.timecodeDuration(13, 2, 13, 4));
                track7.addAlphaMove(Cutscene.toScaleFactor(95.0f), Cutscene.timecodeDuration(13, 4, 23, 56));
                track7.endGroupFigure();
                track7.beginFigure();
                track7.addPause(Cutscene.timecodeDuration(13, 2, 13, 8));
                track7.addMove(421.77777f, Cutscene.toScreenY(537.9f), Cutscene.timecodeDuration(13, 8, 23, 56));
                track7.endGroupFigure();
                track7.fadeIn(Cutscene.timecodeDuration(13, 2, 13, 32));
                track7.endGroupNode();
            builder.addTrack(new AnimationNode(track7));

            ArrowAnimation track8 = new ArrowAnimation(false);
                track8.startBox(426.66666f, Cutscene.toScreenY(540.0f), Cutscene.toScaleFactor(90.6f), 0.0f);
                track8.layer = 3;
                track8.addPause(Cutscene.timecodeDuration(10, 33, 12, 2));
                track8.pushGroup();
                track8.beginFigure();
                track8.addPause(Cutscene.timecodeDuration(12, 2, 12, 30));
                track8.addAlphaMove(Cutscene.toScaleFactor(95.0f), Cutscene.timecodeDuration(12, 30, 23, 56));
                track8.endGroupFigure();
                track8.addMove(431.55557f, Cutscene.toScreenY(535.0f), Cutscene.timecodeDuration(12, 2, 23, 56));
                track8.fadeIn(Cutscene.timecodeDuration(12, 2, 12, 32));
                track8.endGroupNode();
            builder.addTrack(new AnimationNode(track8));

            // Track 9 has no move, only an alpha move and a fade-in.
            ArrowAnimation track9 = new ArrowAnimation(false);
                track9.startBox(426.66666f, Cutscene.toScreenY(540.0f), Cutscene.toScaleFactor(90.0f), 0.0f);
                track9.layer = 9;
                track9.addPause(Cutscene.timecodeDuration(10, 33, 12, 16));
                track9.pushGroup();
                track9.beginFigure();
                track9.addPause(Cutscene.timecodeDuration(12, 16, 12, 17));
                track9.addAlphaMove(Cutscene.toScaleFactor(96.0f), Cutscene.timecodeDuration(12, 17, 23, 56));
                track9.endGroupFigure();
                track9.fadeIn(Cutscene.timecodeDuration(12, 16, 12, 46));
                track9.endGroupNode();
            builder.addTrack(new AnimationNode(track9));

            ArrowAnimation track10 = new ArrowAnimation(false);
                track10.startBox(577.7778f, Cutscene.toScreenY(540.0f), Cutscene.toScaleFactor(1000.0f), 0.0f);
                track10.layer = 10;
                track10.pushGroup();
                track10.addAlphaMove(Cutscene.toScaleFactor(90.8f), Cutscene.timecodeDuration(10, 33, 12, 1));
                track10.addMove(426.66666f, Cutscene.toScreenY(540.0f), Cutscene.timecodeDuration(10, 33, 12, 1));
                track10.beginFigure();
                track10.addPause(Cutscene.timecodeDuration(10, 33, 11, 2));
                track10.fadeIn(Cutscene.timecodeDuration(11, 2, 11, 45));
                track10.endGroupFigure();
                track10.endGroupNode();
                track10.addAlphaMove(Cutscene.toScaleFactor(100.0f), Cutscene.timecodeDuration(12, 1, 23, 56));
            builder.addTrack(new AnimationNode(track10));

            ArrowAnimation track11 = new ArrowAnimation(false);
                track11.startBox(435.55557f, Cutscene.toScreenY(540.0f), Cutscene.toScaleFactor(93.0f), 0.0f);
                track11.layer = 7;
                track11.addPause(Cutscene.timecodeDuration(10, 33, 14, 4));
                track11.pushGroup();
                track11.addAlphaMove(Cutscene.toScaleFactor(98.0f), Cutscene.timecodeDuration(14, 4, 23, 56));
                track11.addMove(426.66666f, Cutscene.toScreenY(540.0f), Cutscene.timecodeDuration(14, 4, 23, 56));
                track11.beginFigure();
                track11.addPause(Cutscene.timecodeDuration(14, 4, 14, 5));
                track11.fadeIn(Cutscene.timecodeDuration(14, 5, 14, 35));
                track11.endGroupFigure();
                track11.endGroupNode();
            builder.addTrack(new AnimationNode(track11));

            // Added after all eleven ArrowAnimation tracks; fillColor -1 is the same colour value
            // that update uses for the skip flash.
            ScreenFade fade = new ScreenFade();
            fade.fillColor(-1);
            fade.addPause(500.0f);
            fade.fadeOut(1000.0f);
            builder.addTrack(fade.createGradient());

        def.addNode(new StoryStage(builder));
        cut.load(def);

        this.cutscene = cut;
        this.cutscene.sequenceManager = this;
        this.cutscene.restart();
        // One ConditionList holding only this screen is shared by channels 0 to 3, so input on any
        // of them can start a skip.
        ConditionList listeners = new ConditionList();
        listeners.add(this);
        Engine.input.addListener(0, listeners);
        Engine.input.addListener(1, listeners);
        Engine.input.addListener(2, listeners);
        Engine.input.addListener(3, listeners);
        this.animations.setStage(2, true);
    }

    /**
     * Starts a skip only from skip stage 0, so once one is running further input is ignored and
     * the call returns false. Moving to stage 1 blocks both the stage 0 advance and the stage 5
     * hand-off to stage 6. It also calls fadeTo(250) on the music track and prepares the pulse
     * voice if onLoaded has run.
     */
    public boolean startFadeOut() {
        if (this.sequencer.stage == 0) {
            this.sequencer.setStage(1, true);
            SoundEngine.musicTrack.fadeTo(250.0f);
            SoundVoice logo = this.pulse;
            if (logo != null) {
                logo.prepareStream();
            }
            return true;
        }
        return false;
    }
}
