/*
 * Builds three stages and adds them to the given SequenceDefinition, one per call to
 * definition.addNode. buildLevel creates a fresh game.battle.SceneBuilder for each stage, applies
 * the same StoryScene frame to it, adds timed tracks (screen fades, arrow sprites, figures, a
 * title card), and passes the result of createStage to the definition. The first stage holds
 * nearly all the work: long chains of ScreenFade and ArrowAnimation steps in which each BuildSteps
 * helper hands back the next object to configure. The second stage shows the title with the voice
 * line, and the third is a white screen.
 */
package app.scene2;

import androidx.appcompat.widget.BuildSteps;

import app.sequence.SequenceDefinition;
import app.sequence.SequenceRunner;
import app.stage.AnimationNode;
import app.stage.ArrowAnimation;
import app.stage.ScaledNode;
import app.stage.ScreenFade;
import app.stage.StoryChapter;
import app.stage.TimelineBuilder;
import app.results.StoryScene;

/**
 * Abstract, and its only shown member is static, so callers use SceneBuilder.buildLevel without an
 * instance.
 */
public abstract class SceneBuilder extends SequenceRunner {

  /**
   * Adds exactly three stage nodes to definition, in a fixed order with no branches. title labels
   * both title cards, and voice is used only by the second stage. The builder type is written in
   * full as game.battle.SceneBuilder because the simple name SceneBuilder inside this class
   * resolves to app.scene2.SceneBuilder itself.
   */
  public static void buildLevel(
      StoryScene frame,
      SequenceDefinition definition,
      String title,
      String voice
  ) {
    // First stage: animated intro ending in a white fade
    game.battle.SceneBuilder frameBuilder = new game.battle.SceneBuilder();
    // All three stage builders receive the same frame argument.
    frameBuilder.applyFrame(frame);
    frameBuilder.setFadeInTween(1000f);
    // repeatable is set only on this first builder. The second and third builders never assign it.
    frameBuilder.repeatable = true;
    frameBuilder.addFadeEffect(44);
    // Opaque white (ARGB 0xFFFFFFFF) that holds for 3000 and then fades out over 2000, so it is
    // gone at 3000 + 2000 = 5000 on this track's timeline.
    ScreenFade flash = new ScreenFade();
    flash.fillColor(0xFFFFFFFF);
    flash.addPause(3000f);
    flash.fadeOut(2000f);
    frameBuilder.addTrack(flash.createGradient());
    ScreenFade fadeName = new ScreenFade();
    // Starts the first fade chain at 50. The addFadeAndNext calls below continue in steps of 50
    // (100, 150, ... 350) in their third argument, while the second pausesThenFade argument rises
    // by 100 (100 ... 600).
    fadeName.fillColorAt(0xFF000000, 50f, 0f);
    // width is set to 2 on this object and again on every object returned by the chain, because
    // each returned ScreenFade is a separate object that does not inherit this assignment.
    fadeName.width = 2;
    // Each BuildSteps.addFadeAndNext call returns a ScreenFade that the next step keeps building
    // on, so the return value must be reassigned. Writing to the old local afterwards would leave
    // the new one untouched.
    fadeName = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeName, 1000f, 100f, 500f, 500f
    ), 100f, 0f, 0xFF000000);
    fadeName.width = 2;
    fadeName = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeName, 1000f, 200f, 500f, 500f
    ), 150f, 0f, 0xFF000000);
    fadeName.width = 2;
    fadeName = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeName, 1000f, 300f, 500f, 500f
    ), 200f, 0f, 0xFF000000);
    fadeName.width = 2;
    fadeName = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeName, 1000f, 400f, 500f, 500f
    ), 250f, 0f, 0xFF000000);
    fadeName.width = 2;
    fadeName = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeName, 1000f, 500f, 500f, 500f
    ), 300f, 0f, 0xFF000000);
    fadeName.width = 2;
    fadeName = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeName, 1000f, 600f, 500f, 500f
    ), 350f, 0f, 0xFF000000);
    fadeName.width = 2;
    // The chain's seventh step is written out inline with the argument pattern it would otherwise
    // get: 1000, then 700 (600 + 100), then 500 and 500.
    fadeName.addPause(1000f);
    fadeName.addPause(700f);
    fadeName.fadeIn(500f);
    fadeName.fadeOut(500f);
    // This last object of the chain is never passed to addFadeAndNext, so this addTrack is the
    // only place it is given to frameBuilder.
    frameBuilder.addTrack(fadeName.createGradient());
    ScreenFade fadeSeries = new ScreenFade();
    // Starts the second chain at 400, one 50-step past the first chain's 350. Its third
    // addFadeAndNext argument then runs 450 to 850, and the second pausesThenFade argument runs
    // 800 to 1700.
    fadeSeries.fillColorAt(0xFF000000, 400f, 0f);
    fadeSeries.width = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 800f, 500f, 500f
    ), 450f, 0f, 0xFF000000);
    fadeSeries.width = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 900f, 500f, 500f
    ), 500f, 0f, 0xFF000000);
    fadeSeries.width = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 1000f, 500f, 500f
    ), 550f, 0f, 0xFF000000);
    fadeSeries.width = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 1100f, 500f, 500f
    ), 600f, 0f, 0xFF000000);
    fadeSeries.width = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 1200f, 500f, 500f
    ), 650f, 0f, 0xFF000000);
    fadeSeries.width = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 1300f, 500f, 500f
    ), 700f, 0f, 0xFF000000);
    fadeSeries.width = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 1400f, 500f, 500f
    ), 750f, 0f, 0xFF000000);
    fadeSeries.width = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 1500f, 500f, 500f
    ), 800f, 0f, 0xFF000000);
    fadeSeries.width = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 1600f, 500f, 500f
    ), 850f, 0f, 0xFF000000);
    fadeSeries.width = 2;
    // The pattern switches here: the third argument drops to 0 and the fourth starts at 50, rising
    // by 50 to 450. From here on height is set instead of width, and pausesThenFade uses 900, 900
    // in place of 500, 500, with its second value restarting at 100.
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 1700f, 500f, 500f
    ), 0f, 50f, 0xFF000000);
    fadeSeries.height = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 100f, 900f, 900f
    ), 0f, 100f, 0xFF000000);
    fadeSeries.height = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 200f, 900f, 900f
    ), 0f, 150f, 0xFF000000);
    fadeSeries.height = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 300f, 900f, 900f
    ), 0f, 200f, 0xFF000000);
    fadeSeries.height = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 400f, 900f, 900f
    ), 0f, 250f, 0xFF000000);
    fadeSeries.height = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 500f, 900f, 900f
    ), 0f, 300f, 0xFF000000);
    fadeSeries.height = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 600f, 900f, 900f
    ), 0f, 350f, 0xFF000000);
    fadeSeries.height = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 700f, 900f, 900f
    ), 0f, 400f, 0xFF000000);
    fadeSeries.height = 2;
    fadeSeries = BuildSteps.addFadeAndNext(frameBuilder, BuildSteps.pausesThenFade(
        fadeSeries, 1000f, 800f, 900f, 900f
    ), 0f, 450f, 0xFF000000);
    fadeSeries.height = 2;
    // The final step of this series is added straight to the frame builder rather than being
    // passed through BuildSteps.addFadeAndNext again. That ends the chain.
    frameBuilder.addTrack(BuildSteps.pausesThenFade(fadeSeries, 1000f, 900f, 900f, 900f).createGradient());
    // The first three arrows use the boolean constructor, assign the layer field directly, and are
    // wrapped in AnimationNode. All three get startBox with a last argument of 1f, a 100 pause,
    // and then alpha 0.
    ArrowAnimation arrow = new ArrowAnimation(false);
    arrow.layer = 5;
    arrow.startBox(410f, 240f, 0.889f, 1f);
    arrow.addPause(100f);
    arrow.addAlpha(0f);
    frameBuilder.addTrack(new AnimationNode(arrow));
    arrow = new ArrowAnimation(false);
    arrow.layer = 6;
    arrow.startBox(410f, 240f, 0.889f, 1f);
    arrow.addPause(100f);
    arrow.addAlpha(0f);
    frameBuilder.addTrack(new AnimationNode(arrow));
    arrow = new ArrowAnimation(false);
    arrow.layer = 7;
    arrow.startBox(410f, 240f, 0.889f, 1f);
    arrow.addPause(100f);
    arrow.addAlpha(0f);
    frameBuilder.addTrack(new AnimationNode(arrow));
    // The fourth arrow uses the int constructor, setLayer and newSprite instead of AnimationNode,
    // but gets the same startBox and timing as the three before it.
    arrow = new ArrowAnimation(1);
    arrow.setLayer(8);
    arrow.startBox(410f, 240f, 0.889f, 1f);
    arrow.addPause(100f);
    arrow.addAlpha(0f);
    frameBuilder.addTrack(arrow.newSprite());
    // Starts the first arrow chain. Unlike the four arrows above, every arrow from here on gets
    // startBox with a last argument of 0f. The first pauseAlphaTwice value holds for four
    // consecutive arrows and then rises by 100: 100 for the first four, 200 for the next four, and
    // so on up to 500. The trailing integers run 10 through 29.
    arrow = new ArrowAnimation(1);
    arrow.setLayer(9);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 100f, 1f, 100f, 0f
    ), 10);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 100f, 1f, 100f, 0f
    ), 11);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 100f, 1f, 100f, 0f
    ), 12);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 100f, 1f, 100f, 0f
    ), 13);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 200f, 1f, 100f, 0f
    ), 14);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 200f, 1f, 100f, 0f
    ), 15);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 200f, 1f, 100f, 0f
    ), 16);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 200f, 1f, 100f, 0f
    ), 17);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 300f, 1f, 100f, 0f
    ), 18);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 300f, 1f, 100f, 0f
    ), 19);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 300f, 1f, 100f, 0f
    ), 20);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 300f, 1f, 100f, 0f
    ), 21);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 400f, 1f, 100f, 0f
    ), 22);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 400f, 1f, 100f, 0f
    ), 23);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 400f, 1f, 100f, 0f
    ), 24);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 400f, 1f, 100f, 0f
    ), 25);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 500f, 1f, 100f, 0f
    ), 26);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 500f, 1f, 100f, 0f
    ), 27);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 500f, 1f, 100f, 0f
    ), 28);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 500f, 1f, 100f, 0f
    ), 29);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    // The groups of four end here. The next values are 600 with trailing integer 40, then 700 with
    // 34, then 800 with a second duration of 2850 and trailing integer 31.
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 600f, 1f, 100f, 0f
    ), 40);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 700f, 1f, 100f, 0f
    ), 34);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    // 800 + 2850 = 3650, which is the first value used by the second arrow chain that begins at
    // 419.
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 800f, 1f, 2850f, 0f
    ), 31);
    // This arrow starts after 900 + 100 = 1000, then runs four cycles of 100 in and 350 out with
    // 100 pauses between them: 1000 + 4 × 450 + 3 × 100 = 3100.
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow.addPause(900f);
    arrow.addPause(100f);
    // Each pushGroup here is closed by endGroupNode before the next group opens, and every group
    // pairs a fade with an addAlphaMove of the same duration. The 350 move returns to 0.889, the
    // value passed to startBox, so each cycle ends where it began.
    arrow.pushGroup();
    arrow.fadeIn(100f);
    arrow.addAlphaMove(0.91567f, 100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.fadeIn(100f);
    arrow.addAlphaMove(0.91567f, 100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.fadeIn(100f);
    arrow.addAlphaMove(0.91567f, 100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.fadeIn(100f);
    arrow.addAlphaMove(0.91567f, 100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    frameBuilder.addTrack(arrow.newSprite());
    // Layer 38 steps its alpha on and off with the same timing as the grouped arrow above: alpha 1
    // at 1000 and 0 at 1450, then a repeat every 550, with the last step at 3100.
    arrow = new ArrowAnimation(1);
    arrow.setLayer(38);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow.addPause(900f);
    arrow.addPause(100f);
    arrow.addAlpha(1f);
    arrow.addPause(450f);
    arrow.addAlpha(0f);
    arrow.addPause(100f);
    arrow.addAlpha(1f);
    arrow.addPause(450f);
    arrow.addAlpha(0f);
    arrow.addPause(100f);
    arrow.addAlpha(1f);
    arrow.addPause(450f);
    arrow.addAlpha(0f);
    arrow.addPause(100f);
    arrow.addAlpha(1f);
    arrow.addPause(450f);
    arrow.addAlpha(0f);
    frameBuilder.addTrack(arrow.newSprite());
    // Layer 39 begins its cycles 100 earlier than the arrow at 266 (at 900, 1450, 2000 and 2550).
    // The trailing 100 pause makes it end at 3100 as well.
    arrow = new ArrowAnimation(1);
    arrow.setLayer(39);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow.addPause(900f);
    arrow.pushGroup();
    arrow.addAlpha(0f);
    arrow.addAlphaLine(0.91567f);
    arrow.fadeIn(100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.addAlpha(0f);
    arrow.addAlphaLine(0.91567f);
    arrow.fadeIn(100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.addAlpha(0f);
    arrow.addAlphaLine(0.91567f);
    arrow.fadeIn(100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.addAlpha(0f);
    arrow.addAlphaLine(0.91567f);
    arrow.fadeIn(100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    frameBuilder.addTrack(arrow.newSprite());
    // Layer 35 gets the same 800 and 2850 values as the arrow at 263. Its trailing integer, 32,
    // leads to an arrow built identically to the one at 266.
    arrow = new ArrowAnimation(1);
    arrow.setLayer(35);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 800f, 1f, 2850f, 0f
    ), 32);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow.addPause(900f);
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.fadeIn(100f);
    arrow.addAlphaMove(0.91567f, 100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.fadeIn(100f);
    arrow.addAlphaMove(0.91567f, 100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.fadeIn(100f);
    arrow.addAlphaMove(0.91567f, 100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    arrow.addPause(100f);
    arrow.pushGroup();
    arrow.fadeIn(100f);
    arrow.addAlphaMove(0.91567f, 100f);
    arrow.endGroupNode();
    arrow.pushGroup();
    arrow.fadeOut(350f);
    arrow.addAlphaMove(0.889f, 350f);
    arrow.endGroupNode();
    frameBuilder.addTrack(arrow.newSprite());
    // The second arrow chain starts at 3650, where the 800 + 2850 arrows end. Its trailing
    // integers come down in groups of four (25–28, 21–24, 17–20, 13–16, 9–12, 5–8), and each
    // group's first value is 100 later than the previous group's, from 4250 to 4750.
    arrow = new ArrowAnimation(1);
    arrow.setLayer(37);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 3650f, 1f, 100f, 0f
    ), 36);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 3750f, 1f, 100f, 0f
    ), 33);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 3850f, 1f, 100f, 0f
    ), 30);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 3950f, 1f, 100f, 0f
    ), 40);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4050f, 1f, 100f, 0f
    ), 29);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4150f, 1f, 100f, 0f
    ), 25);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4250f, 1f, 100f, 0f
    ), 26);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4250f, 1f, 100f, 0f
    ), 27);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4250f, 1f, 100f, 0f
    ), 28);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4250f, 1f, 100f, 0f
    ), 21);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4350f, 1f, 100f, 0f
    ), 22);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4350f, 1f, 100f, 0f
    ), 23);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4350f, 1f, 100f, 0f
    ), 24);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4350f, 1f, 100f, 0f
    ), 17);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4450f, 1f, 100f, 0f
    ), 18);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4450f, 1f, 100f, 0f
    ), 19);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4450f, 1f, 100f, 0f
    ), 20);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4450f, 1f, 100f, 0f
    ), 13);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4550f, 1f, 100f, 0f
    ), 14);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4550f, 1f, 100f, 0f
    ), 15);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4550f, 1f, 100f, 0f
    ), 16);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4550f, 1f, 100f, 0f
    ), 9);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4650f, 1f, 100f, 0f
    ), 10);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4650f, 1f, 100f, 0f
    ), 11);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4650f, 1f, 100f, 0f
    ), 12);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4650f, 1f, 100f, 0f
    ), 5);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4750f, 1f, 100f, 0f
    ), 6);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4750f, 1f, 100f, 0f
    ), 7);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    arrow = BuildSteps.addArrowAndNext(frameBuilder, BuildSteps.pauseAlphaTwice(
        arrow, 4750f, 1f, 100f, 0f
    ), 8);
    arrow.startBox(410f, 240f, 0.889f, 0f);
    // The last reveal is added directly instead of through BuildSteps.addArrowAndNext, which
    // closes the arrow chain.
    frameBuilder.addTrack(BuildSteps.pauseAlphaTwice(arrow, 4750f, 1f, 100f, 0f).newSprite());
    // The variable is typed as TimelineBuilder yet holds StoryChapter instances, which compiles
    // only because StoryChapter is a TimelineBuilder. At 606 it is reused for a plain
    // TimelineBuilder.
    TimelineBuilder figureA = new StoryChapter(0);
    figureA.setLayer(6);
    // The first figure waits 6000, then moves from y 0 to 30 over 3000 inside a group that also
    // holds its pulse and blink steps.
    figureA.startBox(113.5f, 0f, 1f / 2f, 0f);
    figureA.addPause(6000f);
    figureA.pushGroup();
    figureA.addMove(113.5f, 30f, 3000f);
    figureA.beginFigure();
    figureA.pulse(0f);
    figureA.pulse(100f);
    figureA.pulse(300f);
    figureA.blink(150f);
    figureA.pulse(200f);
    figureA.pulse(300f);
    figureA.endGroupFigure();
    figureA.endGroupNode();
    frameBuilder.addTrack(new ScaledNode(figureA, 0));
    figureA = new StoryChapter(0);
    figureA.setLayer(7);
    // The second figure starts 1000 later than the first (pause 7000) and moves from -100 to -150
    // over 3000.
    figureA.startBox(740.5f, -100f, 1f / 2f, 0f);
    figureA.addPause(7000f);
    figureA.pushGroup();
    figureA.addMove(740.5f, -150f, 3000f);
    figureA.beginFigure();
    figureA.pulse(100f);
    figureA.pulse(200f);
    figureA.pulse(400f);
    figureA.blink(200f);
    figureA.pulse(200f);
    figureA.pulse(100f);
    figureA.endGroupFigure();
    figureA.endGroupNode();
    frameBuilder.addTrack(new ScaledNode(figureA, 0));
    figureA = new StoryChapter(0);
    // The third and fourth figures share the box 437, 0, 4/5 on layers 4 and 5, and each has an
    // addAlphaMove to 0.9 over 7000 in its group.
    figureA.setLayer(4);
    figureA.startBox(437f, 0f, 4f / 5f, 0f);
    figureA.pushGroup();
    figureA.beginFigure();
    figureA.pulse(1200f);
    figureA.pulse(500f);
    figureA.pulse(200f);
    figureA.pulse(100f);
    figureA.blink(200f);
    figureA.addAlpha(1f);
    figureA.addPause(600f);
    figureA.fadeOut(2000f);
    figureA.endGroupFigure();
    figureA.addAlphaMove(0.9f, 7000f);
    figureA.endGroupNode();
    frameBuilder.addTrack(new ScaledNode(figureA, 0));
    figureA = new StoryChapter(0);
    figureA.setLayer(5);
    figureA.startBox(437f, 0f, 4f / 5f, 0f);
    figureA.pushGroup();
    figureA.beginFigure();
    // 3000 + 2000 + 2000 = 7000, the same as this group's addAlphaMove duration.
    figureA.addPause(3000f);
    figureA.fadeIn(2000f);
    figureA.fadeOut(2000f);
    figureA.endGroupFigure();
    figureA.addAlphaMove(0.9f, 7000f);
    figureA.endGroupNode();
    frameBuilder.addTrack(new ScaledNode(figureA, 0));
    // The title card waits 7000 and then fades in over 2000, so it is fully shown at 9000.
    StoryChapter titleCard = new StoryChapter(4);
    titleCard.label = title;
    titleCard.setLayer(2);
    titleCard.startBox(427f, 0f, 8f / 12f, 0f);
    titleCard.addPause(7000f);
    titleCard.fadeIn(2000f);
    frameBuilder.addTrack(titleCard.create());
    // Layer 3 waits 8000 and then moves from y -51 to 480 over 1500, finishing at 9500.
    figureA = new TimelineBuilder();
    figureA.setLayer(3);
    figureA.startBox(427f, -51f, 1f, 1f);
    figureA.addPause(8000f);
    figureA.addMove(427f, 480f, 1500f);
    frameBuilder.addTrack(figureA.create());
    // The white track fades in from 9000 to 10000, just after the title card finishes at 9000.
    ScreenFade toned = new ScreenFade();
    toned.fillColorAt(0xFFFFFFFF, 0f, 0f);
    toned.addPause(9000f);
    toned.fadeIn(1000f);
    frameBuilder.addTrack(toned.createGradient());
    // The first stage is added to the definition before the other two.
    definition.addNode(
        frameBuilder.createStage()
    );
    // Second stage: title card with the voice line
    frameBuilder = new game.battle.SceneBuilder();
    // A new builder is created for this stage, so tracks and settings from the first stage do not
    // carry over to it.
    frameBuilder.applyFrame(frame);
    // A white fill with no pauses or fades, so it covers the whole stage.
    toned = new ScreenFade();
    toned.fillColor(0xFFFFFFFF);
    frameBuilder.addTrack(toned.createGradient());
    // Same box as the first title card but on layer 3 instead of 2, shown after 1000 + 1000 =
    // 2000.
    titleCard = new StoryChapter(4);
    titleCard.label = title;
    titleCard.setLayer(3);
    titleCard.startBox(427f, 0f, 8f / 12f, 0f);
    titleCard.addPause(1000f);
    titleCard.fadeIn(1000f);
    frameBuilder.addTrack(titleCard.create());
    // voice is used only here.
    frameBuilder.addVoiceLine(voice);
    // This stage calls setFadeTween, where the first and third stages call setFadeInTween and
    // setFadeOutTween.
    frameBuilder.setFadeTween(1000f);
    definition.addNode(
        frameBuilder.createStage()
    );
    // Third stage: plain white screen
    frameBuilder = new game.battle.SceneBuilder();
    // The third stage has one white track, with a 1000 tween set on each side of it.
    frameBuilder.applyFrame(frame);
    frameBuilder.setFadeInTween(1000f);
    toned = new ScreenFade();
    toned.fillColor(0xFFFFFFFF);
    frameBuilder.addTrack(toned.createGradient());
    frameBuilder.setFadeOutTween(1000f);
    definition.addNode(
        frameBuilder.createStage()
    );
  }
}
