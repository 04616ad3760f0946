/*
 * Runs an end-of-demo screen as a numbered stage machine. onShow builds an animated title cutscene
 * and a logo, onLoaded chains two content loads into a voice, a splash panel and a list of frame
 * sprites, update draws each stage's overlay, and update2 decides when each stage ends. The screen
 * waits for the cutscene and a fade, finishes the logo, darkens the view, fades in a thank-you
 * message and a frame, then cycles frames until onFinished is called during stage 5. A final fade
 * leads to switchTo(2) on the screen manager.
 */
package app.results;

import app.anim.SoundEngine;
import app.anim.SoundVoice;
import app.core.listen.BaseScreen;
import app.cutscene.Cutscene;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.FadeEffect;
import app.screen.IntroScene;
import app.screen.LogoScreen;
import app.screen.MenuScreen;
import app.screen.ScreenListener;
import app.sequence.SequenceDefinition;
import app.stage.AnimationNode;
import app.stage.ArrowAnimation;
import game.battle.SceneBuilder;
import game.battle.StoryStage;
import ui.skip.SkipGate;

import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;

public final class IntroStage extends BaseScreen implements SkipGate, ScreenListener {
    /**
     * Countdown in ms of the cross-fade in progress; 0 means none is running. update2 sets it to
     * 500 in stage 5.
     */
    public float frameTimer;
    /**
     * Index into frameIds of the frame shown at full alpha; it wraps to 0 after the last entry.
     */
    public int frameIndex;

    /**
     * Sprite ids shown in stages 4 to 6, picked out of the splash content ids in onLoaded
     * according to Engine.variant.
     */
    public int[] frameIds;
    public Cutscene cutscene;
    public LogoScreen logo;
    public IntroScene storySplash;
    public SoundVoice voice;

    @Override
    public final void onShow() {
        super.onShow();

        logo = new LogoScreen(418F, 720F, 2F, 0F);
        Cutscene scene = new Cutscene();
        SequenceDefinition node = new SequenceDefinition();
        node.label = "GameScreens/KFTitleSequence/KFTitleSequence.cbin";
        node.resetTimes();
        node.startTime = 0F;
        node.endTime = 0F;

        SceneBuilder builder3 = new SceneBuilder();
        // scale is a static field, so this assignment applies to SceneBuilder as a class, not only
        // to builder3.
        SceneBuilder.scale = 1F;
        builder3.setFadeInTween(1500F);
        builder3.setFadeTween(1500F);
        builder3.setMoveTween(0F);
        builder3.repeatable = true;
        builder3.addFadeEffect(12);
        // Eleven arrow tracks follow, each on its own layer from 0 to 10. Only this first one adds
        // a 1000 ms pause and loops.
        ArrowAnimation arr1 = new ArrowAnimation(false);
        arr1.startBox(426.66666F, Cutscene.toScreenY(540.0F), Cutscene.toScaleFactor(102.0F), 1F);
        arr1.layer = 1;
        arr1.addPause(1000F);
        arr1.loops = true;
        builder3.addTrack(new AnimationNode(arr1));
        ArrowAnimation arr2 = new ArrowAnimation(false);
        arr2.startBox(426.66666F, Cutscene.toScreenY(540.0F), Cutscene.toScaleFactor(100.0F), 1F);
        arr2.layer = 0;
        builder3.addTrack(new AnimationNode(arr2));
        ArrowAnimation arr3 = new ArrowAnimation(false);
        arr3.startBox(435.55557F, Cutscene.toScreenY(502.3F), Cutscene.toScaleFactor(95.0F), 1F);
        arr3.layer = 8;
        builder3.addTrack(new AnimationNode(arr3));
        ArrowAnimation arr4 = new ArrowAnimation(false);
        arr4.startBox(435.95557F, Cutscene.toScreenY(532.8F), Cutscene.toScaleFactor(97.0F), 1F);
        arr4.layer = 6;
        builder3.addTrack(new AnimationNode(arr4));
        ArrowAnimation arr5 = new ArrowAnimation(false);
        arr5.startBox(422.22223F, Cutscene.toScreenY(540.0F), Cutscene.toScaleFactor(100.0F), 1F);
        arr5.layer = 5;
        builder3.addTrack(new AnimationNode(arr5));
        ArrowAnimation arr6 = new ArrowAnimation(false);
        arr6.startBox(426.66666F, Cutscene.toScreenY(470.0F), Cutscene.toScaleFactor(95.0F), 1F);
        arr6.layer = 4;
        builder3.addTrack(new AnimationNode(arr6));
        ArrowAnimation arr7 = new ArrowAnimation(false);
        arr7.startBox(421.77777F, Cutscene.toScreenY(537.9F), Cutscene.toScaleFactor(95.0F), 1F);
        arr7.layer = 2;
        builder3.addTrack(new AnimationNode(arr7));
        ArrowAnimation arr8 = new ArrowAnimation(false);
        arr8.startBox(431.55557F, Cutscene.toScreenY(535.0F), Cutscene.toScaleFactor(95.0F), 1F);
        arr8.layer = 3;
        builder3.addTrack(new AnimationNode(arr8));
        ArrowAnimation arr9 = new ArrowAnimation(false);
        arr9.startBox(426.66666F, Cutscene.toScreenY(540.0F), Cutscene.toScaleFactor(96.0F), 1F);
        arr9.layer = 9;
        builder3.addTrack(new AnimationNode(arr9));
        ArrowAnimation arr10 = new ArrowAnimation(false);
        arr10.startBox(426.66666F, Cutscene.toScreenY(540.0F), Cutscene.toScaleFactor(100.0F), 1F);
        arr10.layer = 10;
        builder3.addTrack(new AnimationNode(arr10));
        ArrowAnimation arr11 = new ArrowAnimation(false);
        arr11.startBox(426.66666F, Cutscene.toScreenY(540.0F), Cutscene.toScaleFactor(98.0F), 1F);
        arr11.layer = 7;
        builder3.addTrack(new AnimationNode(arr11));
        // The builder and all its tracks are wrapped into a single StoryStage node before the
        // sequence is loaded into the cutscene.
        node.addNode(new StoryStage(builder3));
        scene.load(node);

        cutscene = scene;
        scene.sequenceManager = this;
        scene.restart();
        // animations is the inherited FadeEffect. Its hold is ended and automatic fading is
        // switched off, and stage 0 of update2 starts the 1000 ms fade itself.
        FadeEffect fade = animations;
        fade.finishHold();
        fade.autoFade = false;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onLoaded(String key, int[] ids) {
        // Content arrives in two steps, with keys compared ignoring case. This first callback
        // builds the voice from ids[0] and requests the splash content with this screen as
        // listener, so onLoaded runs again with the second key.
        if (key.equalsIgnoreCase("GameScreen Content")) {
            voice = new SoundVoice(1, ids[0], 1F, 0.5F, false, 0, 0);
            Engine.loader.load("Story Splash Content", "Interface/StorySplash/StorySplash.cbin", this, (short) 0, false);
        } else if (key.equalsIgnoreCase("Story Splash Content")) {
            // Kept for update, which draws contentIds[0] as the panel image in stages 3 to 6.
            contentIds = ids;
            IntroScene scene = new IntroScene(ids, 2, this);
            scene.view = this;
            // When input for the prior screen is not idle, the panel's button bar is shifted by
            // 80, -20.
            if (!InputManager.isIdle(ScreenManager.priorScreenId)) {
                scene.buttonBar.position.translate(80F, -20F);
            }
            scene.labels = new String[] {"", ""};
            scene.ticker = new String[] {"   ", "   "};
            // The panel listens for input under the prior screen id, and the buttons of the prior
            // stack group are removed from it.
            Engine.input.addListener(ScreenManager.priorScreenId, scene);
            scene.startAt(0);
            scene.removeButtons(Engine.input.getGroup(ScreenManager.priorStackId));
            this.storySplash = scene;
            // Variant 0 takes ids 1 to 5 in order, giving 5 frames. Any other variant takes 8 ids
            // in the listed out-of-sequence order. ids therefore needs at least 6 or 11 entries
            // respectively, or the indexing throws.
            if (Engine.variant == 0) {
                int[] temp = new int[5];
                temp[0] = ids[1];
                temp[1] = ids[2];
                temp[2] = ids[3];
                temp[3] = ids[4];
                temp[4] = ids[5];
                frameIds = temp;
            } else {
                int[] temp = new int[8];
                temp[0] = ids[2];
                temp[1] = ids[3];
                temp[2] = ids[6];
                temp[3] = ids[7];
                temp[4] = ids[10];
                temp[5] = ids[8];
                temp[6] = ids[5];
                temp[7] = ids[9];
                frameIds = temp;
            }
            // begin(true) is reached only after the second load, once frameIds and contentIds are
            // set.
            begin(true);
        }
    }

    @Override
    public final void update(float delta) {
        GLRenderer renderer;
        // Stages 1 to 6 tick the cutscene and logo; in every other stage they stay still.
        switch (stage) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                cutscene.update(delta);
                logo.update(delta);
                break;
            default:
                break;
        }
        switch (stage) {
            case 3:
                renderer = Engine.renderer;
                float width = renderer.virtualWidth;
                float height = renderer.virtualHeight;
                // Stage 3 ramps the alpha of the full-screen quad from 0 toward 0.65 over 750 ms,
                // the same span update2 waits, while the panel eases to the 60 offset. Stages 4 to
                // 6 then hold 0.65 and the 60 position.
                int temp = ColorUtil.withAlpha(-16777216, lerp(0F, 0.65F, 750F));
                renderer.drawQuadTinted(temp, 0F, 0F, width, height, true, temp);
                renderer = Engine.renderer;
                renderer.drawRegionScaledH(contentIds[0], 427F, easeInOutSine(0F, 60F, 750F), 734F, 360F, ColorUtil.toColor(getProgress(750F, 0F)));
                break;
            case 4:
                renderer = Engine.renderer;
                float width2 = renderer.virtualWidth;
                float height2 = renderer.virtualHeight;
                int temp2 = ColorUtil.withAlpha(-16777216, 0.65F);
                renderer.drawQuadTinted(temp2, 0F, 0F, width2, height2, true, temp2);
                renderer = Engine.renderer;
                renderer.drawRegionScaled(contentIds[0], 427F, 60F, false, 734F, 360F);
                renderer = Engine.renderer;
                // The text and the first frame fade in by getProgress(500F, 0F), which matches the
                // 500 ms that stage 4 waits in update2.
                renderer.drawTextLayout("THANKS FOR PLAYING KONSUI FIGHTER!", 427F, 360F, 0.7F, ColorUtil.toColor(getProgress(500F, 0F)), 34, false, 1);
                renderer = Engine.renderer;
                renderer.drawSpriteAlpha(this.frameIds[0], 427F, 138F, 0.6666667F, getProgress(500F, 0F), false);
                renderer = Engine.renderer;
                renderer.drawTextLayout("Be sure to check out Early Access,\nfeaturing more characters and story chapters!", 427F, 120F, 0.5F, ColorUtil.toColor(getProgress(500F, 0F)), 80, false, 1);
                break;
            case 5:
            case 6:
                renderer = Engine.renderer;
                float width3 = renderer.virtualWidth;
                float height3 = renderer.virtualHeight;
                int temp3 = ColorUtil.withAlpha(-16777216, 0.65F);
                renderer.drawQuadTinted(temp3, 0F, 0F, width3, height3, true, temp3);
                renderer = Engine.renderer;
                renderer.drawRegionScaled(contentIds[0], 427F, 60F, false, 734F, 360F);
                renderer = Engine.renderer;
                renderer.drawTextLayout("THANKS FOR PLAYING KONSUI FIGHTER!", 427F, 360F, 0.7F, -1, 34, false, 1);
                if (frameTimer > 0F) {
                    // cross-fade from the current frame to the next one
                    renderer = Engine.renderer;
                    // frameTimer runs from 500 down to 0, so the current frame fades from 1 to 0
                    // while the next one rises from 0 to 1. At 250, both are drawn at 0.5.
                    renderer.drawSpriteAlpha(frameIds[frameIndex], 427F, 138F, 0.6666667F, frameTimer / 500F, false);
                    renderer = Engine.renderer;
                    int temp4 = frameIndex;
                    // The next index wraps: with 5 frames, index 4 is followed by 0.
                    renderer.drawSpriteAlpha(frameIds[temp4 < frameIds.length - 1 ? temp4 + 1 : 0], 427F, 138F, 0.6666667F, 1F - frameTimer / 500F, false);
                } else {
                    renderer = Engine.renderer;
                    renderer.drawSpriteAlpha(frameIds[frameIndex], 427F, 138F, 0.6666667F, 1F, false);
                }
                renderer = Engine.renderer;
                renderer.drawTextLayout("Be sure to check out Early Access,\nfeaturing more characters and story chapters!", 427F, 120F, 0.5F, -1, 80, false, 1);
                break;
            default:
                break;
        }

        // The splash panel is ticked only in stage 5, after the frame is drawn and before the base
        // update.
        if (stage == 5) {
            storySplash.update(delta);
        }
        super.update(delta);
    }

    @Override
    public final void update2(float delta) {
        super.update2(delta);
        if (stage == 5) {
            storySplash.update2(delta);
        }
        switch (stage) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                cutscene.update2(delta);
                logo.update2(delta);
                break;
        }
        FadeEffect fade = animations;
        switch (stage) {
            case 0:
                // Wait until the cutscene has loaded (it is not updated before stage 1) and the logo
                // has left stage -1. Then move the logo up, shrink it, and start a 1000 ms fade.
                if (!cutscene.contentLoaded || logo.stage <= -1) {
                    break;
                }
                logo.center.y = 80F;
                logo.setScale(0.95F);
                logo.maxScale = 1F;
                fade.startFade(1000F);
                begin(true);
                break;
            case 1:
                // Stage 1 ends once the fade started in stage 0 is holding.
                if (!fade.isHolding()) {
                    break;
                }
                begin(true);
                break;
            case 2:
                // Stage 2 finishes the logo after 1000 ms. The logo.finished guard makes finish
                // run only once, and the stage ends at 3000 ms.
                if (!logo.finished && hasElapsed(1000F)) {
                    logo.finish();
                }
                if (!hasElapsed(3000F)) {
                    break;
                }
                begin(true);
                break;
            case 3:
                // Stages 3 and 4 last 750 and 500 ms, the same spans their drawing in update uses.
                if (!hasElapsed(750F)) {
                    break;
                }
                begin(true);
                break;
            case 4:
                if (!hasElapsed(500F)) {
                    break;
                }
                begin(true);
                break;
            case 5:
                // A running cross-fade is counted down. Once it passes zero, it is clamped and the
                // next frame becomes current, so the drawing shows a single frame again. Example:
                // frameTimer 10 with delta 16 reaches -6, becomes 0, and frameIndex advances.
                if (frameTimer > 0F) {
                    frameTimer -= delta;
                    if (frameTimer <= 0F) {
                        frameTimer = 0F;
                        int temp = frameIndex;
                        frameIndex = temp < frameIds.length - 1 ? temp + 1 : 0;
                    }
                }
                // Every 2500 ms a 500 ms cross-fade starts. Subtracting 2500 from elapsed instead
                // of zeroing it keeps any overshoot. Stage 5 has no exit here; onFinished moves it
                // on.
                if (hasElapsed(2500F)) {
                    frameTimer = 500F;
                    elapsed -= 2500F;
                }
                break;
            case 6:
                // Stage 6 waits until the fade set up in onFinished is idle and at least 3000 ms
                // have passed.
                if (!fade.isIdle() || !hasElapsed(3000F)) {
                    break;
                }
                begin(true);
                break;
            case 7:
                // Stage 7 moves straight to stage 8, which no case handles, so the switch to
                // screen 2 is requested once.
                Engine.screenManager.switchTo(2);
                setStage(8, true);
                break;
        }
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final void onFinished(MenuScreen screen) {
        // The call does nothing outside stage 5. In stage 5 it starts the music fade and the 1000
        // ms fade, and stage 6 then waits for that fade to go idle.
        if (this.stage == 5) {
            SoundEngine.musicTrack.fadeTo(250F);
            this.voice.prepareStream();
            animations.updateFade(1000F);
            setStage(6, true);
        }
    }

}
