/*
 * Builds a nine-stage story cutscene and keeps one animated shot running beside it. The
 * constructor fills a DelayedSequence with a label, a head shot from a ShotSpawner, start and end
 * times, and nine SceneBuilder stages. Each stage is wrapped in a StoryStage and appended in play
 * order, and then load is called. load runs the base load, gives the final stage a trailing delay
 * and moves the head shot into display. After that, display is ticked from both update2 and
 * onUpdate, and onLoaded passes it the loaded animation frames.
 */
package app.intro;

import app.action.Delay;
import app.cutscene.Cutscene;
import app.gfx.ColorUtil;
import app.results.StoryScene;
import app.sequence.DelayedSequence;
import app.sequence.SequenceDefinition;
import app.stage.AnimationWrapper;
import app.stage.ArrowAnimation;
import app.stage.BeatActor;
import app.stage.ScreenFade;
import app.stage.ShotSpawner;
import app.stage.TimelineBuilder;
import app.stage.TimelineBuilder2;

import game.battle.SceneBuilder;
import game.battle.StoryStage;

public final class IsamuIntroScene extends Cutscene {

    /**
     * Starts out null and is assigned only in load, from the sequence head that the constructor
     * built. update2 and onUpdate check it for null, but onLoaded does not.
     */
    public BeatActor display;

    @Override
    public final void onLoaded(String path, int[] animData) {
        // The base handler runs before the frames are handed on, so the cutscene finishes its own
        // loading before display is touched.
        super.onLoaded(path, animData);

        // Has no null guard, so it relies on load having already set display. The constructor
        // ensures this by calling load as its last step.
        display.setFramesIfEmpty(animData);
    }

    @Override
    public final void update2(float timeStep) {
        // The base cutscene advances first, and only then does the shot advance by the same time
        // step.
        super.update2(timeStep);

        if (display != null) {
            display.update2(timeStep);
        }
    }

    @Override
    public final void load(SequenceDefinition definition) {
        // The base load fills the nodes list. The last element is read below, so at least one
        // stage must have been added or the index becomes -1.
        super.load(definition);

        // The final stage gets a 1500 ms delay bound to itself
        var lastStage = (StoryStage) nodes.get(nodes.size() - 1);
        (lastStage.delayAfter = new Delay(1500.0f)).attach(lastStage, lastStage);

        // The cast throws ClassCastException for any other SequenceDefinition type. The
        // constructor always passes a DelayedSequence.
        var proxy = (DelayedSequence) definition;
        // This is the shot built from the ShotSpawner in the constructor. After this point it
        // receives both update2 and onUpdate ticks.
        display = proxy.sequenceHead;
    }

    @Override
    public final void onUpdate(float timeStep) {
        // Does not call the base onUpdate. Ticking display is the only work done here.
        if (display != null) {
            display.update(timeStep);
        }
    }

    /**
     * All stages are appended through addDelayedStart in the order they should play. The load call
     * at the end must stay last, or later stages would be missing from the nodes list.
     */
    public IsamuIntroScene(StoryScene defaultScene) {
        var sequence = new DelayedSequence();

        // Stored on the sequence as a resource path string. It is not read anywhere else in this
        // class.
        sequence.label = "Story/Isamu/Isamu.cbin";

        // speed, lane and frame are all set before createShot. The shot it returns becomes the
        // sequence head that load later moves into display.
        var shotSpawner = new ShotSpawner();
        shotSpawner.speed = 1.0f;
        shotSpawner.lane = 11;
        shotSpawner.frame = 10;
        sequence.sequenceHead = shotSpawner.createShot();

        // Matches the 1500 delay that load attaches after the final stage, so the scene has the
        // same margin at its start and its end.
        sequence.startTime = 1500.0f;
        sequence.endTime = 1500.0f;

        //First
        {
            var stage = new SceneBuilder();
            // Every stage starts from defaultScene through applyFrame before its own effects and
            // tracks are added.
            stage.applyFrame(defaultScene);

            // Effect id and factor are passed as they stand. Only this first stage uses a slide
            // effect.
            stage.addSlideEffect(19, 0.9f);
            {
                // Layer 2 drifts from y 71 to y 61 over 4000, a move of 10 units, or 0.0025 per
                // unit of time.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 2;
                wrapper.startBox(427.0f, 71.0f, 1.0f, 1.0f);
                wrapper.addMove(427.0f, 61.0f, 4000);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }
            {
                // Layer 3 rises 20 units, from y -20 to y 0, over the same 4000. That is twice the
                // rate of layer 2, so the two moves end together.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 3;
                wrapper.startBox(461.0f, -20.0f, 1.0f, 1.0f);
                wrapper.addMove(461.0f, 0.0f, 4000);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            stage.addSilentLine("Each year, the Royal Family of Hinode Kingdom hosts a grand festival to celebrate the harvest season.");

            // Appended first. Play order is exactly the order of the addDelayedStart calls.
            sequence.addDelayedStart(new StoryStage(stage));
        }

        //Second
        {
            var stage = new SceneBuilder();
            stage.applyFrame(defaultScene);

            {
                // Has no addMove, so layer 0 stays fixed at its start box for the whole stage.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 0;
                wrapper.startBox(427.0f, 40.0f, 1.0f, 1.0f);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            {
                // Layer 1 slides 50 units right, from x 350 to x 400, over 4000 at a constant y of
                // 62.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 1;
                wrapper.startBox(350.0f, 62.0f, 1.0f, 1.0f);
                wrapper.addMove(400.0f, 62.0f, 4000);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            stage.addSilentLine("The youngest son of the Royal Family and a skilled warrior, Isamu is well known for his sword fighting prowess.");

            sequence.addDelayedStart(new StoryStage(stage));
        }

        //Third
        {
            var stage = new SceneBuilder();
            stage.applyFrame(defaultScene);

            {
                // Both fade colours are the same value, so the gradient is a single flat colour.
                var fade = new ScreenFade();
                var color = ColorUtil.argb(255, 242, 240, 201);
                fade.setFadeColors(846.0f, 390.0f, 1, color, color);
                // width and height are set after setFadeColors but before createGradient builds
                // the track.
                fade.width = 8.0f;
                fade.height = 22.0f;
                var action = fade.createGradient();
                stage.addTrack(action);
            }

            {
                var wrapper = new TimelineBuilder();
                wrapper.layer = 4;
                wrapper.startBox(427.0f, -10.0f, 1.0f, 1.0f);
                wrapper.addMove(427.0f, 0.0f, 4000);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            {
                // Layer 5 travels 182 units left, from x 600 to x 418, over 3000. It stops 1000
                // before layer 4's 4000 move ends.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 5;
                wrapper.startBox(600.0f, 0.0f, 1.0f, 1.0f);
                wrapper.addMove(418.0f, 0.0f, 3000);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            // Two lines on one stage, shown in the order they are added.
            stage.addSilentLine("However, his foolhardy nature has a reputation for getting the young prince into trouble.");
            stage.addSilentLine("Despite this, he has always managed to protect himself and his Kingdom from harm's way.");

            sequence.addDelayedStart(new StoryStage(stage));
        }

        //Fourth
        {
            var stage = new SceneBuilder();
            stage.applyFrame(defaultScene);

            {
                var arrow = new ArrowAnimation(0);
                arrow.reset();
                // The base speed is multiplied by the shared SceneBuilder.scale. For example, a
                // scale of 2 gives 10000.
                arrow.sourceSpeed = 5000.0f * SceneBuilder.scale;
                arrow.layer = 20;
                arrow.addLoop(3);

                var action = arrow.newRenderSprite();
                // Goes straight into stage.actions instead of through addTrack, unlike every other
                // track in this class.
                stage.actions.add(action);
            }

            {
                var wrapper = new TimelineBuilder();
                wrapper.layer = 6;
                wrapper.startBox(427.0f, 0.0f, 1.0f, 1.0f);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            {
                // Unlike most start boxes here, this one starts with a fourth argument of 0.00.
                // Its grouped steps then run a 4-unit move down, an alpha move to 1.0 and a 3000
                // fade-in.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 7;
                wrapper.startBox(665.0f, 48.0f, 0.99f, 0.00f);
                wrapper.pushGroup();
                wrapper.addMove(665.0f, 52.0f, 4000);
                wrapper.addAlphaMove(1.0f, 4000);
                wrapper.fadeIn(3000);
                wrapper.endGroupNode();
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            stage.addSilentLine("As the castle is decorated for this year's event, Isamu's older sister Reena contemplates her future.");
            stage.addSilentLine("This year's festival holds special importance for Princess Reena as she is to be matched with a suitor from a neighboring kingdom.");

            // Set after the tracks and lines, just before the stage is wrapped and appended.
            stage.setFadeTween(100.0f);
            sequence.addDelayedStart(new StoryStage(stage));
        }

        //Fifth
        {
            var stage = new SceneBuilder();
            stage.applyFrame(defaultScene);

            // Zero move tween, then a 3000 wait effect. The stage is marked repeatable.
            stage.setMoveTween(0.0f);
            stage.addWaitEffect(3000);
            stage.repeatable = true;
            {
                // Layer 6 is placed where the fourth stage left it, at x 427 and y 0.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 6;
                wrapper.startBox(427.0f, 0.0f, 1.0f, 1.0f);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }
            {
                // Layer 7 starts at y 52 with 1.0 as its fourth argument, which is where the
                // fourth stage's group moved it. This stage therefore opens on that final pose.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 7;
                wrapper.startBox(665.0f, 52.0f, 1.0f, 1.0f);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            stage.addSilentLine("But suddenly...");
            sequence.addDelayedStart(new StoryStage(stage));
        }

        //Sixth
        {
            var stage = new SceneBuilder();
            stage.applyFrame(defaultScene);

            // Together with the fifth stage, this is one of only two stages marked repeatable.
            stage.repeatable = true;

            stage.setFadeInTween(1000.0f);
            stage.addFadeEffect(21);
            stage.addShakeEffect(18, 0.0f, 1.0f);
            {
                // Repeats the first stage's layer 2 path of y 71 to y 61, but over 1000 instead of
                // 4000. The same 10-unit move therefore runs four times as fast.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 2;
                wrapper.startBox(427.0f, 71.0f, 1.0f, 1.0f);
                wrapper.addMove(427.0f, 61.0f, 1000);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }
            {
                // Layer 3 repeats its 20-unit rise from y -20 to y 0 in 1000, keeping pace with
                // layer 2 as it did in the first stage.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 3;
                wrapper.startBox(461.0f, -20.0f, 1.0f, 1.0f);
                wrapper.addMove(461.0f, 0.0f, 1000);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            stage.setFadeTween(100.0f);
            sequence.addDelayedStart(new StoryStage(stage));
        }

        //Seventh
        {
            var stage = new SceneBuilder();
            stage.applyFrame(defaultScene);

            // Set explicitly to false, even though the two stages before it are repeatable.
            stage.repeatable = false;

            stage.setMoveTween(6250);
            // The three shakes at 2500, 2900 and 3500 each come 500 before the matching ribbon
            // pause ends, at 3000, 3400 and 4000.
            stage.addShakeEffect(15, 2500, 1.0f);
            stage.addShakeEffect(16, 2900, 1.0f);
            stage.addShakeEffect(17, 3500, 1.0f);

            {
                // Has no move, so layer 2 holds at y 61, where the sixth stage's move ended.
                var wrapper = new TimelineBuilder();
                wrapper.layer = 2;
                wrapper.startBox(427.0f, 61.0f, 1.0f, 1.0f);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            {
                var fade = new ScreenFade();
                var color = ColorUtil.argb(255, 80, 62, 85);
                fade.setFadeColors(0, 0, 0, color, color);

                // Pauses 1000, then fades to 0.85 over 3000, so the fade settles at 4000.
                fade.addPause(1000);
                fade.fadeTo(0.85f, 3000);
                stage.addTrack(fade.createGradient());
            }

            {
                var ribbon = new TimelineBuilder2(false);
                ribbon.layer = 13;
                // Starts with zero size and then uses radius 20.
                ribbon.startBox(104, 320, 0, 0);
                ribbon.radius = 20;

                // After a 3000 pause, the grouped fade-in, glow and alpha steps run. Six 1000
                // moves then bob the ribbon between y 320 and y 325 for 6000.
                ribbon.addPause(3000);
                ribbon.pushGroup();
                ribbon.fadeIn(500);
                ribbon.addGlowBox(4, 0, 2000);
                ribbon.addAlphaMove(0.90f, 500);
                ribbon.endGroupNode();

                ribbon.addMove(104, 325, 1000);
                ribbon.addMove(104, 320, 1000);
                ribbon.addMove(104, 325, 1000);
                ribbon.addMove(104, 320, 1000);
                ribbon.addMove(104, 325, 1000);
                ribbon.addMove(104, 320, 1000);
                stage.addTrack(ribbon.newSprite());
            }

            {
                var wrapper = new TimelineBuilder();
                wrapper.layer = 3;
                wrapper.startBox(461.0f, 0.0f, 1.0f, 1.0f);
                // Two 2000 glow steps, 0 to 4 and then back to 0, take 4000 in total.
                wrapper.addGlowBox(0, 4, 2000);
                wrapper.addGlowBox(4, 0, 2000);
                var action = new AnimationWrapper(wrapper);
                stage.addTrack(action);
            }

            {
                var fade = new ScreenFade();
                var color = ColorUtil.argb(255, 80, 62, 85);
                fade.setFadeColors(0, 0, 0, color, color);
                // Has no pause, so this fade starts at once and reaches 0.15 after 3000.
                fade.fadeTo(0.15f, 3000);
                stage.addTrack(fade.createGradient());
            }

            {
                var ribbon = new TimelineBuilder2(false);
                ribbon.layer = 14;
                ribbon.startBox(671, 289, 0, 0);
                ribbon.radius = 60;

                ribbon.addPause(3400);
                ribbon.pushGroup();
                ribbon.fadeIn(500);
                ribbon.addGlowBox(3, 0, 800);
                ribbon.addAlphaMove(1.0f, 500);
                ribbon.endGroupNode();

                // The pattern is 500 up and 1000 down, three times, so this ribbon bobs for 4500
                // between y 284 and y 289.
                ribbon.addMove(671, 284, 500);
                ribbon.addMove(671, 289, 1000);
                ribbon.addMove(671, 284, 500);
                ribbon.addMove(671, 289, 1000);
                ribbon.addMove(671, 284, 500);
                ribbon.addMove(671, 289, 1000);
                stage.addTrack(ribbon.newSprite());
            }

            {
                var ribbon = new TimelineBuilder2(false);
                ribbon.layer = 12;
                ribbon.startBox(330, 145, 0, 0);
                ribbon.radius = 42;

                ribbon.addPause(4000);
                ribbon.pushGroup();
                ribbon.fadeIn(500);
                ribbon.addGlowBox(5, 0, 1100);
                ribbon.addAlphaMove(1.0f, 500);
                ribbon.endGroupNode();

                // Uneven step lengths of 250, 1000 and 750, repeated twice, add up to 4000 of
                // bobbing between y 142 and y 147.
                ribbon.addMove(330, 142, 250);
                ribbon.addMove(330, 147, 1000);
                ribbon.addMove(330, 142, 750);
                ribbon.addMove(330, 147, 250);
                ribbon.addMove(330, 142, 1000);
                ribbon.addMove(330, 147, 750);
                stage.addTrack(ribbon.newSprite());
            }

            stage.setFadeTween(1000.0f);
            sequence.addDelayedStart(new StoryStage(stage));
        }

        //Eighth
        {
            var stage = new SceneBuilder();
            stage.applyFrame(defaultScene);
            stage.setFadeInTween(1000);

            {
                var fade = new ScreenFade();
                var color = ColorUtil.argb(255, 80, 62, 85);
                // The third setFadeColors argument is 1 here, where the seventh stage passed 0.
                // The single colour matches the seventh stage's fades.
                fade.setFadeColors(0, 0, 1, color, color);
                stage.addTrack(fade.createGradient());
            }

            {
                // After a 1000 pause, the first group glows from 10 to 0 over 5000. Its fade
                // figure takes 1000+600+800+400+700+1000 = 4500 and ends at 1.0.
                var timeline = new TimelineBuilder();
                timeline.layer = 8;
                timeline.startBox(427, 0, 1.0f, 0.0f);

                timeline.addPause(1000);
                timeline.pushGroup();
                timeline.addGlowBox(10, 0, 5000);
                timeline.beginFigure();
                timeline.fadeTo(0.4f, 1000);
                timeline.fadeTo(0.1f, 600);
                timeline.fadeTo(0.65f, 800);
                timeline.fadeTo(0.45f, 400);
                timeline.fadeTo(0.85f, 700);
                timeline.fadeTo(1.0f, 1000);
                timeline.endGroupFigure();
                timeline.endGroupNode();

                // After a 500 pause, the second group glows back up from 0 to 10 over 5000. Its
                // figure takes 800+400+800+600+700+300+700 = 4300 and ends at 0.
                timeline.addPause(500);
                timeline.pushGroup();
                timeline.addGlowBox(0, 10, 5000);
                timeline.beginFigure();
                timeline.fadeTo(0.8f, 800);
                timeline.fadeTo(0.9f, 400);
                timeline.fadeTo(0.48f, 800);
                timeline.fadeTo(0.55f, 600);
                timeline.fadeTo(0.25f, 700);
                timeline.fadeTo(0.3f, 300);
                timeline.fadeTo(0, 700);
                timeline.endGroupFigure();
                timeline.endGroupNode();

                // loops makes the whole pause, group, pause, group chain start again once the
                // second group finishes.
                timeline.loops = true;
                stage.addTrack(new AnimationWrapper(timeline));
            }

            stage.addSilentLine("Without warning, the ground begins to shake and the sky grows dark as a violent wind begins whipping about!");

            stage.setFadeTween(500);
            sequence.addDelayedStart(new StoryStage(stage));
        }

        //Ninth
        {
            var stage = new SceneBuilder();
            stage.applyFrame(defaultScene);

            stage.setFadeInTween(500);

            {
                // Reuses layer 8, this time with 1.0 as its fourth start-box argument. The first
                // group's figure takes 600+300+400+700 = 2000, which matches its 2000 glow from 0
                // to 5.
                var timeline = new TimelineBuilder();
                timeline.layer = 8;
                timeline.startBox(427, 0, 1.0f, 1.0f);

                timeline.pushGroup();
                timeline.addGlowBox(0, 5, 2000);
                timeline.beginFigure();
                timeline.fadeTo(0.90f, 600);
                timeline.fadeTo(0.95f, 300);
                timeline.fadeTo(0.86f, 400);
                timeline.fadeTo(1.0f, 700);
                timeline.endGroupFigure();
                timeline.endGroupNode();

                timeline.pushGroup();
                timeline.addGlowBox(5, 0, 2000);
                timeline.beginFigure();
                {
                    timeline.addPause(500);
                    timeline.fadeTo(0.92f, 400);
                    timeline.fadeTo(0.98f, 600);
                    timeline.fadeTo(0.9f, 200);
                    timeline.fadeTo(1.0f, 300);
                }
                timeline.endGroupFigure();
                timeline.endGroupNode();

                // The trailing 1500 pause comes before the loop restarts, so each pass is the two
                // groups plus 1500.
                timeline.addPause(1500);
                timeline.loops = true;

                stage.addTrack(new AnimationWrapper(timeline));
            }

            {
                // Layer 9 waits 2000 and then runs a grouped figure of fade-in 2000, hold 5000 and
                // fade-out 3000, which takes 10000. Inside the same group, an alpha move to 0.60
                // and a drift from (525, 62) to (685, 124) are each 10000 long.
                var timeline = new TimelineBuilder();
                timeline.layer = 9;
                timeline.startBox(525, 62, 1.0f, 0.0f);

                timeline.addPause(2000);
                timeline.pushGroup();
                timeline.beginFigure();
                timeline.fadeIn(2000);
                timeline.addPause(5000);
                timeline.fadeOut(3000);
                timeline.endGroupFigure();

                timeline.addAlphaMove(0.60f, 10000);
                timeline.addMove(685, 124, 10000);
                timeline.endGroupNode();

                stage.addTrack(new AnimationWrapper(timeline));
            }

            stage.addSilentLine("Isamu rushes outside just quickly enough to see Reena being swept away into a large swirling vortex.");
            stage.addSilentLine("As he scrambles after her, the haze filling the castle grounds begins to dissipate...");

            // A 6000 fade-out closes the final stage. load then adds the 1500 trailing delay after
            // it.
            stage.setFadeOutTween(6000);
            sequence.addDelayedStart(new StoryStage(stage));
        }

        // Besides reading nodes, load assigns display. update2 and onUpdate check display for
        // null, and onLoaded depends on it having been set here.
        load(sequence);
    }
}
