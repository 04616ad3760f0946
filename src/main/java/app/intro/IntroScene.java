/*
 * Builds the introduction cutscene as one sequence of eleven stages and hands it to the inherited
 * Cutscene through load. The constructor that takes a story creates a SequenceDefinition. For each
 * stage it makes a SceneBuilder, applies the story frame, attaches tracks built from ScreenFade
 * gradients and TimelineBuilder or TimelineBuilder2 timelines, wraps the builder in a StoryStage
 * and appends it with addNode. Stages are appended in source order, and load runs only after every
 * node is added. The static SceneBuilder.scale is reassigned by several stages, so its value at
 * any point depends on which stage's setup ran last.
 */
package app.intro;

import app.cutscene.Cutscene;

import app.screen.LogoScreen;

import app.stage.AnimationNode;
import app.stage.AnimationWrapper;
import app.stage.ArrowAnimation;
import app.stage.ScreenFade;
import app.stage.SceneView;
import app.stage.StoryChapter;
import app.stage.TimelineBuilder;
import app.stage.TimelineBuilder2;

import app.sequence.SequenceDefinition;

import app.action.SetVariable;

import app.results.StoryScene;

import game.battle.SceneBuilder;
import game.battle.StoryStage;

/**
 * A Cutscene subclass whose whole content is assembled in its constructor; it declares no fields
 * and no other methods of its own.
 */
public final class IntroScene extends Cutscene
{
	/**
	 * Appends eleven StoryStage nodes to one sequence, each configured from the same story, and
	 * loads the sequence only at the very end.
	 */
	public IntroScene(StoryScene story)
	{
		SequenceDefinition sequence = new SequenceDefinition();
		sequence.label = "Story/Introduction/Introduction.cbin";
		// The label is set and resetTimes is called before any node is added to the sequence.
		sequence.resetTimes();
		
		/// INTRO SEQUENCE ///
		SceneBuilder intro1 = new SceneBuilder();
		// Every stage begins with applyFrame(story), so each SceneBuilder is configured from the
		// same StoryScene before any track or line is attached.
		intro1.applyFrame(story);
		// Only this stage and the two trackers stages near the end (scene8 and scene9) set
		// repeatable.
		intro1.repeatable = true;
		intro1.addZoomEffect(8, 800);
		
		ScreenFade introStageFade = new ScreenFade();
		introStageFade.fillColor( 0xFFFFFFFF );
		// The white gradient is this stage's first track, added ahead of its two sprites.
		intro1.addTrack(introStageFade.createGradient());
		
		{
			// Each braced block keeps its builder local, which lets later blocks reuse names such
			// as sceneCamera, trackers and scanlines4 without clashing.
			TimelineBuilder2 entry = new TimelineBuilder2(false);
			entry.layer = 3;
			entry.startBox(427.0f, 240.0f, 0.53333336f, 0.0f);
			entry.addPause(4000.0f);
			// pushGroup opens a group that endGroupNode below closes; the fade-in and alpha move
			// are recorded between the two calls, and each push needs its matching end.
			entry.pushGroup();{
				entry.fadeIn(2500.0f);
				entry.addAlphaMove( 0.60f, 5000.0f );
			}
			entry.endGroupNode();
			entry.addPause( 1000.0f );
			entry.fadeOut(2000.0f);
			intro1.addTrack(entry.newSprite());
		}
		
		{
			TimelineBuilder2 footage = new TimelineBuilder2(false);
			footage.layer = 4;
			footage.startBox(427.0f, 240.0f, 0.53333336f, 0.0f);
			// Same box and envelope as the entry sprite, one layer up, delayed by the entry's 4000
			// ms lead plus 9000 ms, 13000 ms in all; if the entry's opening pause changes, change
			// the first term here so the 9000 ms offset holds.
			footage.addPause( 4000.0f + 9000.0f );
			footage.pushGroup();{
				footage.fadeIn(2500.0f);
				footage.addAlphaMove( 0.60f, 5000.0f );
			}
			footage.endGroupNode();
			footage.addPause( 1000.0f );
			footage.fadeOut(2000.0f);
			
			// After the fade-out, a further 21818 ms wait is appended to this timeline.
			footage.addWait( 21818.0f );
			
			intro1.addTrack(footage.newSprite());
		}
		
		sequence.addNode(new StoryStage(intro1));
		
		/// PROPAGATOR MONTAGE ///
		SceneBuilder intro2 = new SceneBuilder();
		intro2.applyFrame(story);
		// scale is a static field, since the curve calls below read it as SceneBuilder.scale, so
		// this assignment through the instance sets it for every builder until a later stage
		// reassigns it.
		intro2.scale = 0.65f;
		intro2.setMoveTween(10500);
		intro2.setFadeTween(0);
		
		ScreenFade imageFade = new ScreenFade();
		imageFade.fillColor( 0xFFFFFFFF );
		intro2.addTrack(imageFade.createGradient());
		
		{
			TimelineBuilder2 intro2InitialFade = new TimelineBuilder2(false);
			intro2InitialFade.startBox(427.0f, 240.0f, 0.6666667f, 0.0f);
			intro2InitialFade.layer = 0;
			
			// Thirteen flickering steps that settle at full alpha; their durations add up to 11850
			// ms (700 + 1300 + 650 + … + 1000).
			intro2InitialFade.fadeTo(0.20f, 700.0f);
			intro2InitialFade.fadeTo(0.10f, 1300.0f);
			intro2InitialFade.fadeTo(0.40f, 650.0f);
			intro2InitialFade.fadeTo(0.30f, 1000.0f);
			intro2InitialFade.fadeTo(0.50f, 500.0f);
			intro2InitialFade.fadeTo(0.25f, 1500.0f);
			intro2InitialFade.fadeTo(0.60f, 1200.0f);
			intro2InitialFade.fadeTo(0.45f, 800.0f);
			intro2InitialFade.fadeTo(0.80f, 700.0f);
			intro2InitialFade.fadeTo(0.75f, 500.0f);
			intro2InitialFade.fadeTo(0.90f, 750.0f);
			intro2InitialFade.fadeTo(0.80f, 1250.0f);
			intro2InitialFade.fadeTo(1.00f, 1000.0f);
			
			intro2.addTrack(intro2InitialFade.newSprite());
		}
		
		{	/// IMAGE LEFT
			TimelineBuilder2 backgroundImagery1 = new TimelineBuilder2(false);
			backgroundImagery1.startBox(427.0f, 240.0f, 0.6666667f, 0.0f);
			backgroundImagery1.layer = 0;
			backgroundImagery1.pushGroup();
			// SceneBuilder.scale was just set to 0.65, so the first argument evaluates to 10 /
			// 0.65 ≈ 15.38; it is read at this moment, not when the stage plays.
			backgroundImagery1.addCurveTo( 10.0f / SceneBuilder.scale, 10.0f, 0.0f, 5000.0f, 5000.0f );
			// The fade steps go into a figure opened after the curve, and the closing order below
			// (endGroupFigure, then endGroupNode) unwinds beginFigure and then pushGroup.
			backgroundImagery1.beginFigure();
			
			// Twelve steps totalling 9100 ms, ending at 0.89 alpha.
			backgroundImagery1.fadeTo(0.30f, 300.0f);
			backgroundImagery1.fadeTo(0.15f, 650.0f);
			backgroundImagery1.fadeTo(0.30f, 800.0f);
			backgroundImagery1.fadeTo(0.60f, 1100.0f);
			backgroundImagery1.fadeTo(0.40f, 800.0f);
			backgroundImagery1.fadeTo(0.70f, 1300.0f);
			backgroundImagery1.fadeTo(0.60f, 750.0f);
			backgroundImagery1.fadeTo(0.50f, 1000.0f);
			backgroundImagery1.fadeTo(0.80f, 500.0f);
			backgroundImagery1.fadeTo(0.70f, 900.0f);
			backgroundImagery1.fadeTo(0.75f, 300.0f);
			backgroundImagery1.fadeTo(0.89f, 700.0f);
			
			backgroundImagery1.endGroupFigure();
			backgroundImagery1.endGroupNode();
			intro2.addTrack(backgroundImagery1.newSprite());
		}
		
		{	/// IMAGE RIGHT
			TimelineBuilder2 backgroundImagery2 = new TimelineBuilder2(false);
			backgroundImagery2.startBox(427.0f, 240.0f, 0.6666667f, 0.0f);
			backgroundImagery2.layer = 0;
			
			backgroundImagery2.pushGroup();
			// Mirrors the left image with a negative offset: −8 / 0.65 ≈ −12.31 at this point.
			backgroundImagery2.addCurveTo( -8.0f / SceneBuilder.scale, 10.0f, 0.0f, 5000.0f, 5000.0f );
			backgroundImagery2.beginFigure();
			
			// Twelve steps totalling 10450 ms, ending at 0.77 alpha.
			backgroundImagery2.fadeTo(0.30f, 1000.0f);
			backgroundImagery2.fadeTo(0.20f, 700.0f);
			backgroundImagery2.fadeTo(0.10f, 1200.0f);
			backgroundImagery2.fadeTo(0.50f, 800.0f);
			backgroundImagery2.fadeTo(0.40f, 500.0f);
			backgroundImagery2.fadeTo(0.35f, 750.0f);
			backgroundImagery2.fadeTo(0.63f, 1000.0f);
			backgroundImagery2.fadeTo(0.60f, 1100.0f);
			backgroundImagery2.fadeTo(0.70f, 600.0f);
			backgroundImagery2.fadeTo(0.80f, 800.0f);
			backgroundImagery2.fadeTo(0.75f, 900.0f);
			backgroundImagery2.fadeTo(0.77f, 1100.0f);
			
			backgroundImagery2.endGroupFigure();
			backgroundImagery2.endGroupNode();
			intro2.addTrack(backgroundImagery2.newSprite());
		}
		
		{	/// SCAN LINES LEFT
			TimelineBuilder2 scanlines1 = new TimelineBuilder2(false);
			scanlines1.startBox(427.0f, 240.0f, 1.0f, 0.0f);
			scanlines1.layer = 5;
			
			// The first step reaches full alpha in 100 ms, then seven steps decay to 0; 6050 ms in
			// all.
			scanlines1.fadeTo(1.00f, 100.0f);
			
			scanlines1.fadeTo(0.90f, 1100.0f);
			scanlines1.fadeTo(0.80f, 700.0f);
			scanlines1.fadeTo(0.75f, 600.0f);
			scanlines1.fadeTo(0.40f, 1200.0f);
			scanlines1.fadeTo(0.45f, 800.0f);
			scanlines1.fadeTo(0.15f, 750.0f);
			scanlines1.fadeTo(0.00f, 800.0f);
			
			intro2.addTrack(scanlines1.newSprite());
		}
	
		{	/// SCAN LINES RIGHT
			TimelineBuilder2 scanlines2 = new TimelineBuilder2(false);
			scanlines2.startBox(427.0f, 240.0f, 1.0f, 0.0f);
			// The rotation of 180 is the only setup that differs from the left scan lines; its
			// seven steps total 5100 ms and also end at 0.
			scanlines2.rotation = 180.0f;
			scanlines2.layer = 5;
			
			scanlines2.fadeTo(1.00f, 100.0f);
			
			scanlines2.fadeTo(0.85f, 800.0f);
			scanlines2.fadeTo(0.70f, 1200.0f);
			scanlines2.fadeTo(0.50f, 700.0f);
			scanlines2.fadeTo(0.30f, 900.0f);
			scanlines2.fadeTo(0.20f, 500.0f);
			scanlines2.fadeTo(0.00f, 900.0f);
			
			intro2.addTrack(scanlines2.newSprite());
		}
		
		{	/// FINALLY: Apply a white gradient for a fade
			ScreenFade fadeOutGradient = new ScreenFade();
			fadeOutGradient.fillColor( 0xFFFFFFFF );
			// height is zeroed before the 4000 ms fade-out is recorded on this last track of the
			// stage.
			fadeOutGradient.height = 0.0f;
			fadeOutGradient.fadeOut(4000.0f);
			
			intro2.addTrack(fadeOutGradient.createGradient());
		}
		
		sequence.addNode(new StoryStage(intro2));
		
		/// EVD INSERTION DIALOG ///
		SceneBuilder scene3 = new SceneBuilder();
		scene3.applyFrame(story);
		scene3.setMoveTween(0);
		
		{
			TimelineBuilder2 sceneCamera = new TimelineBuilder2(false);
			// The camera sprite starts its box with 1.0 as the last argument, where the montage
			// sprites above use 0.0, and it gets no timeline steps.
			sceneCamera.startBox(427.0f, 240.0f, 0.6666667f, 1.0f);
			sceneCamera.layer = 0;
			
			scene3.addTrack(sceneCamera.newSprite());
		}
		
		// addThoughtLineScaled takes the int first, then the text, then the duration; the embedded
		// \n puts a newline inside the text.
		scene3.addThoughtLineScaled(26, "...rate remains unstable.\nPressure is still low at seventy-forty...", 1250.0f);
		
		scene3.addThoughtLineScaled(26, "...significant head and chest trauma.\nLet's get that EVD in quickly before...", 1500.0f);
		
		// Here the fade tween is set after the lines are added, while the montage stages set it
		// before adding any track.
		scene3.setFadeTween(500.0f);
		sequence.addNode(new StoryStage(scene3));
		
		/// INJURIES MONTAGE ///
		SceneBuilder intro4 = new SceneBuilder();
		intro4.applyFrame(story);
		// The curve calls in this stage hard-code 0.50 as the divisor instead of reading
		// SceneBuilder.scale, so this value and those literals must be changed together.
		intro4.scale = 0.50f;
		intro4.setMoveTween(6000);
		intro4.setFadeTween(0);
		
		ScreenFade injuryFade = new ScreenFade();
		injuryFade.fillColor( 0xFFFFFFFF );
		intro4.addTrack(injuryFade.createGradient());
		
		{
			TimelineBuilder2 intro4InitialFade = new TimelineBuilder2(false);
			intro4InitialFade.startBox(427.0f, 240.0f, 0.6666667f, 1.0f);
			intro4InitialFade.layer = 0;
			
			// Starts at full alpha, dips to 0.45 and climbs back to 1.00; eleven steps totalling
			// 9200 ms.
			intro4InitialFade.fadeTo(1.00f, 1000.0f);
			
			intro4InitialFade.fadeTo(0.80f, 1250.0f);
			intro4InitialFade.fadeTo(0.90f, 750.0f);
			intro4InitialFade.fadeTo(0.75f, 500.0f);
			intro4InitialFade.fadeTo(0.80f, 700.0f);
			intro4InitialFade.fadeTo(0.45f, 800.0f);
			
			intro4InitialFade.fadeTo(0.80f, 700.0f);
			intro4InitialFade.fadeTo(0.75f, 500.0f);
			intro4InitialFade.fadeTo(0.90f, 750.0f);
			intro4InitialFade.fadeTo(0.80f, 1250.0f);
			intro4InitialFade.fadeTo(1.00f, 1000.0f);
			
			intro4.addTrack(intro4InitialFade.newSprite());
		}
		
		{	/// IMAGE LEFT
			TimelineBuilder2 backgroundImagery3 = new TimelineBuilder2(false);
			backgroundImagery3.startBox(427.0f, 240.0f, 0.6666667f, 0.5f);
			backgroundImagery3.layer = 0;
			backgroundImagery3.pushGroup();
			
			backgroundImagery3.beginFigure();
			{
				// Two relative curve segments inside one figure; the first argument is 10 / 0.50 =
				// 20, matching this stage's scale.
				backgroundImagery3.addCurveToRelative( 10.0f / 0.50f, 0.0f, 8.0f, 0.0f, 2000.0f );
				backgroundImagery3.addCurveToRelative( 10.0f / 0.50f, 8.0f, 0.0f, 1000.0f, 3000.0f );
			}
			backgroundImagery3.endGroupFigure();
			
			// A second figure in the same group holds the fades, kept apart from the motion figure
			// above.
			backgroundImagery3.beginFigure();{
				backgroundImagery3.fadeTo(0.80f, 700.0f);
				backgroundImagery3.fadeTo(0.75f, 300.0f);
				backgroundImagery3.fadeTo(0.70f, 900.0f);
				backgroundImagery3.fadeTo(0.80f, 500.0f);
				backgroundImagery3.fadeTo(0.60f, 750.0f);
				backgroundImagery3.fadeTo(0.50f, 1000.0f);
				backgroundImagery3.fadeTo(0.80f, 500.0f);
				backgroundImagery3.fadeTo(0.70f, 900.0f);
				backgroundImagery3.fadeTo(0.75f, 300.0f);
				backgroundImagery3.fadeTo(0.89f, 700.0f);
			}
			backgroundImagery3.endGroupFigure();
			
			backgroundImagery3.endGroupNode();
			intro4.addTrack(backgroundImagery3.newSprite());
		}
		
		{	/// IMAGE RIGHT
			TimelineBuilder2 backgroundImagery4 = new TimelineBuilder2(false);
			backgroundImagery4.startBox(427.0f, 240.0f, 0.6666667f, 0.5f);
			backgroundImagery4.layer = 0;
			
			backgroundImagery4.pushGroup();
			
			backgroundImagery4.beginFigure();
			{
				// Mirrored offset for the right image: −8 / 0.50 = −16.
				backgroundImagery4.addCurveToRelative( -8.0f / 0.50f, 0.0f, 6.0f, 0.0f, 2000.0f );
				backgroundImagery4.addCurveToRelative( -8.0f / 0.50f, 6.0f, 0.0f, 1000.0f, 3000.0f );
			}
			backgroundImagery4.endGroupFigure();
			
			backgroundImagery4.beginFigure();{
			
				backgroundImagery4.fadeTo(0.70f, 1100.0f);
				backgroundImagery4.fadeTo(0.75f, 900.0f);
				backgroundImagery4.fadeTo(0.80f, 800.0f);
				backgroundImagery4.fadeTo(0.70f, 600.0f);
				backgroundImagery4.fadeTo(0.63f, 1000.0f);
				backgroundImagery4.fadeTo(0.60f, 1100.0f);
			
				backgroundImagery4.fadeTo(0.70f, 600.0f);
				backgroundImagery4.fadeTo(0.80f, 800.0f);
				backgroundImagery4.fadeTo(0.75f, 900.0f);
				backgroundImagery4.fadeTo(0.77f, 1100.0f);
			}
			backgroundImagery4.endGroupFigure();
			
			backgroundImagery4.endGroupNode();
			intro4.addTrack(backgroundImagery4.newSprite());
		}
		
		
		{	/// SCAN LINES LEFT
			TimelineBuilder2 scanlines3 = new TimelineBuilder2(false);
			scanlines3.startBox(427.0f, 240.0f, 1.0f, 0.0f);
			scanlines3.layer = 5;
			
			// Rises to 0.50 and falls to 0 over seven steps totalling 5450 ms.
			scanlines3.fadeTo(0.25f, 500.0f);
			scanlines3.fadeTo(0.35f, 600.0f);
			scanlines3.fadeTo(0.50f, 1200.0f);
			scanlines3.fadeTo(0.40f, 800.0f);
			scanlines3.fadeTo(0.50f, 800.0f);
			scanlines3.fadeTo(0.25f, 750.0f);
			scanlines3.fadeTo(0.00f, 800.0f);
			
			intro4.addTrack(scanlines3.newSprite());
		}
	
		{	/// SCAN LINES RIGHT
			TimelineBuilder2 scanlines4 = new TimelineBuilder2(false);
			scanlines4.startBox(427.0f, 240.0f, 1.0f, 0.0f);
			scanlines4.rotation = 180.0f;
			scanlines4.layer = 5;
			
			// Seven steps totalling 5300 ms, ending at 0.
			scanlines4.fadeTo(0.10f, 500.0f);
			scanlines4.fadeTo(0.20f, 1200.0f);
			scanlines4.fadeTo(0.40f, 900.0f);
			scanlines4.fadeTo(0.30f, 800.0f);
			scanlines4.fadeTo(0.45f, 600.0f);
			scanlines4.fadeTo(0.30f, 800.0f);
			scanlines4.fadeTo(0.00f, 500.0f);
			
			intro4.addTrack(scanlines4.newSprite());
		}
		
		sequence.addNode(new StoryStage(intro4));
		
		/// EMERGENCY DIALOG ///
		SceneBuilder scene5 = new SceneBuilder();
		scene5.applyFrame(story);
		scene5.setMoveTween(0);
		
		{
			TimelineBuilder2 sceneCamera = new TimelineBuilder2(false);
			sceneCamera.startBox(427.0f, 240.0f, 0.6666667f, 1.0f);
			sceneCamera.layer = 0;
			
			scene5.addTrack(sceneCamera.newSprite());
		}
		
		// addLineScaled takes the duration first and then the text, the reverse of
		// addThoughtLineScaled's argument order.
		scene5.addLineScaled( 1500.0f, "He's slipping!\nWe need to relieve intracranial pressure now!");
		
		scene5.addLineScaled(1500.0f, "Nurse, we need some help over here...");
		
		sequence.addNode(new StoryStage(scene5));
		
		/// EVD IMPLANT ///
		SceneBuilder intro6 = new SceneBuilder();
		intro6.applyFrame(story);
		// As in the injuries stage, the curve divisors below repeat this 0.6 as a literal.
		intro6.scale = 0.6f;
		intro6.setMoveTween(3500);
		intro6.setFadeTween(0);
		
		{
			ScreenFade evdFade = new ScreenFade();
			evdFade.fillColor( 0xFFFFFFFF );
			intro6.addTrack(evdFade.createGradient());
		}
		
		{
			TimelineBuilder2 intro6InitialFade = new TimelineBuilder2(false);
			intro6InitialFade.startBox(427.0f, 240.0f, 0.6666667f, 1.0f);
			intro6InitialFade.layer = 0;
			
			// The first six steps repeat the injuries stage's fade, but this one then falls to 0
			// instead of returning to full; the eleven durations still total 9200 ms.
			intro6InitialFade.fadeTo(1.00f, 1000.0f);
			
			intro6InitialFade.fadeTo(0.80f, 1250.0f);
			intro6InitialFade.fadeTo(0.90f, 750.0f);
			intro6InitialFade.fadeTo(0.75f, 500.0f);
			intro6InitialFade.fadeTo(0.80f, 700.0f);
			intro6InitialFade.fadeTo(0.45f, 800.0f);
			
			intro6InitialFade.fadeTo(0.30f, 700.0f);
			intro6InitialFade.fadeTo(0.25f, 500.0f);
			intro6InitialFade.fadeTo(0.10f, 750.0f);
			intro6InitialFade.fadeTo(0.20f, 1250.0f);
			intro6InitialFade.fadeTo(0.00f, 1000.0f);
			
			intro6.addTrack(intro6InitialFade.newSprite());
		}
		
		{	/// IMAGE LEFT
			TimelineBuilder2 backgroundImagery5 = new TimelineBuilder2(false);
			backgroundImagery5.startBox(427.0f, 240.0f, 0.6666667f, 0.5f);
			backgroundImagery5.layer = 0;
			
			backgroundImagery5.pushGroup();{
					
				backgroundImagery5.beginFigure();
					// A single absolute addCurveTo rather than the relative pair used in the
					// injuries stage; 10 / 0.6 ≈ 16.67.
					backgroundImagery5.addCurveTo( 10.0f / 0.6f, 0.0f, 10.0f, 0.0f, 2500.0f );
				backgroundImagery5.endGroupFigure();
					
				backgroundImagery5.beginFigure();{
					backgroundImagery5.fadeTo(0.80f, 700.0f);
					backgroundImagery5.fadeTo(0.75f, 300.0f);
					backgroundImagery5.fadeTo(0.70f, 900.0f);
					backgroundImagery5.fadeTo(0.80f, 500.0f);
					backgroundImagery5.fadeTo(0.60f, 750.0f);
					backgroundImagery5.fadeTo(0.50f, 1000.0f);
					backgroundImagery5.fadeTo(0.40f, 500.0f);
					backgroundImagery5.fadeTo(0.30f, 900.0f);
					backgroundImagery5.fadeTo(0.15f, 300.0f);
					backgroundImagery5.fadeTo(0.00f, 700.0f);
				}
				backgroundImagery5.endGroupFigure();
			}
			backgroundImagery5.endGroupNode();
			intro6.addTrack(backgroundImagery5.newSprite());
		}
		
		{	/// IMAGE RIGHT
			TimelineBuilder2 backgroundImagery6 = new TimelineBuilder2(false);
			backgroundImagery6.startBox(427.0f, 240.0f, 0.6666667f, 0.5f);
			backgroundImagery6.layer = 0;
			
			backgroundImagery6.pushGroup();
			
			backgroundImagery6.beginFigure();
				// Mirrored offset: −8 / 0.6 ≈ −13.33.
				backgroundImagery6.addCurveTo( -8.0f / 0.6f, 0.0f, 10.0f, 0.0f, 2500.0f );
			backgroundImagery6.endGroupFigure();
			
			backgroundImagery6.beginFigure();{
			
				backgroundImagery6.fadeTo(0.70f, 1100.0f);
				backgroundImagery6.fadeTo(0.75f, 900.0f);
				backgroundImagery6.fadeTo(0.80f, 800.0f);
				backgroundImagery6.fadeTo(0.70f, 600.0f);
				backgroundImagery6.fadeTo(0.63f, 1000.0f);
				backgroundImagery6.fadeTo(0.60f, 1100.0f);
			
				backgroundImagery6.fadeTo(0.45f, 600.0f);
				backgroundImagery6.fadeTo(0.30f, 800.0f);
				backgroundImagery6.fadeTo(0.25f, 900.0f);
				backgroundImagery6.fadeTo(0.00f, 1100.0f);
			}
			backgroundImagery6.endGroupFigure();
			
			backgroundImagery6.endGroupNode();
			intro6.addTrack(backgroundImagery6.newSprite());
		}
		
		
		{	/// SCAN LINES LEFT
			// This scanlines4 is separate from the one in the injuries stage because each lives in
			// its own block. Unlike the earlier scan lines, it rises to full alpha, over 3850 ms.
			TimelineBuilder2 scanlines4 = new TimelineBuilder2(false);
			scanlines4.startBox(427.0f, 240.0f, 1.0f, 0.0f);
			scanlines4.layer = 5;
			
			
			scanlines4.fadeTo(0.25f, 500.0f);
			scanlines4.fadeTo(0.55f, 600.0f);
			scanlines4.fadeTo(0.70f, 1200.0f);
			scanlines4.fadeTo(0.85f, 750.0f);
			scanlines4.fadeTo(1.00f, 800.0f);
			
			intro6.addTrack(scanlines4.newSprite());
		}
	
		{	/// SCAN LINES RIGHT
			TimelineBuilder2 scanlines5 = new TimelineBuilder2(false);
			scanlines5.startBox(427.0f, 240.0f, 1.0f, 0.0f);
			scanlines5.rotation = 180.0f;
			scanlines5.layer = 5;
			
			// Four steps climbing to full alpha in 3500 ms.
			scanlines5.fadeTo(0.35f, 500.0f);
			scanlines5.fadeTo(0.60f, 1200.0f);
			scanlines5.fadeTo(0.80f, 900.0f);
			scanlines5.fadeTo(1.00f, 900.0f);
			
			intro6.addTrack(scanlines5.newSprite());
		}
		
		{	/// FINALLY: Apply a white gradient for a fade
			ScreenFade fadeOutGradient2 = new ScreenFade();
			// The 500 ms pause plus the 3000 ms fade-in span 3500 ms, the same figure passed to
			// setMoveTween for this stage.
			fadeOutGradient2.setFadeColors(0, 0, 0, 0xFFFFFFFF, 0xFFFFFFFF);
			fadeOutGradient2.addPause(500);
			fadeOutGradient2.fadeIn(3000.0f);
			
			intro6.addTrack(fadeOutGradient2.createGradient());
		}
		
		sequence.addNode(new StoryStage(intro6));
		
		
		/// MIDAS REVEAL ///
		SceneBuilder scene7 = new SceneBuilder();
		scene7.applyFrame(story);
		// This stage carries only a white gradient track, with a 500 ms move tween and no fade
		// tween.
		scene7.setMoveTween(500);
		scene7.setFadeTween(0);
		
		{
			ScreenFade intro7Fade = new ScreenFade();
			intro7Fade.fillColor( 0xFFFFFFFF );
			scene7.addTrack(intro7Fade.createGradient());
		}
		sequence.addNode(new StoryStage(scene7));
		
		SceneBuilder scene8 = new SceneBuilder();
		scene8.applyFrame(story);
		scene8.setMoveTween(0);
		scene8.setFadeTween(1000);
		scene8.repeatable = true;
		
		{
			TimelineBuilder trackers = new TimelineBuilder();
			// scene9's trackers start from this same box, so both stages begin at y −24.
			trackers.startBox(427.0f, -24.0f, 0.76666665f, 1.0f );
			trackers.layer = 1;
			trackers.addPause(2000.0f);
			
			scene8.addTrack(new AnimationWrapper(trackers));
		}
		
		{
			ScreenFade scene8Fade = new ScreenFade();
			scene8Fade.fillColor(0xFFFFFFFF);
			scene8Fade.fadeOut(2000.0f);
			scene8.addTrack(scene8Fade.createGradient());
		}
		
		sequence.addNode(new StoryStage(scene8));
		
		/// DIALOG ///
		SceneBuilder scene9 = new SceneBuilder();
		scene9.applyFrame(story);
		scene9.setMoveTween(0);
		scene9.repeatable = true;
		
		{
			TimelineBuilder trackers = new TimelineBuilder();
			trackers.startBox(427.0f, -24.0f, 0.76666665f, 1.0f );
			trackers.layer = 1;
			
			// Moves from y −24 to 0 over 5000 ms, then holds for 2000 ms.
			trackers.addMove(427.0f, 0.0f, 5000.0f);
			trackers.addPause(2000.0f);
			
			scene9.addTrack(new AnimationWrapper(trackers));
		}
		
		// The int before the text is 39 here, not the 26 used in the first dialog stage.
		scene9.addThoughtLineScaled(39, "Is he going to be alright?", 1600.0f);
		scene9.addLineScaled(1500.0f, "Time will tell...");
		
		scene9.addLineScaled(2600.0f, "He went comatose before we were able to stabilize him.");
		scene9.addLineScaled(2800.0f, "Doctor Tegata wants us to monitor his status closely.");
		
		
		
		sequence.addNode(new StoryStage(scene9));
		
		/// CLEAR NODE ///
		SceneBuilder scene10 = new SceneBuilder();
		scene10.applyFrame(story);
		scene10.setFadeTween(100);
		
		{
			TimelineBuilder trackers = new TimelineBuilder();
			// The arrow stage's trackers start from these exact box arguments.
			trackers.startBox(427.0f, -1.0f, 0.6682667f, 1.0f );
			trackers.layer = 2;
			
			scene10.addTrack(new AnimationWrapper(trackers));
		}
		
		sequence.addNode(new StoryStage(scene10));
		
		/// CUTSCENE ARROWS ///
		SceneBuilder arrow = new SceneBuilder();
		arrow.applyFrame(story);
		// A move tween of 18000 ms, the longest set in this file.
		arrow.setMoveTween(18000);
		
		{
			TimelineBuilder trackers = new TimelineBuilder();
			trackers.startBox(427.0f, -1.0f, 0.6682667f, 1.0f );
			trackers.layer = 2;
			
			trackers.addMove(427.0f, -129.0f, 4000.0f);
			// After the 4000 ms move to y −129, the track waits 72888 + 359 = 73247 ms before the
			// grouped steps.
			trackers.addWait(72888.0f + 359.0f);
			// Inside the group come a 4000 ms alpha step and a 4000 ms interpolation, then a
			// figure holding a 2000 ms pause and a 1000 ms fade-out.
			trackers.pushGroup();
				trackers.addAlphaStep(3, 2.6666667f, 4000.0f);
				trackers.addInterpolation(3, 280.0f, -1600.0f, 4000.0f);
					
				trackers.beginFigure(); 
					trackers.addPause(2000.0f);
					trackers.fadeOut(1000.0f);
				trackers.endGroupFigure();
			trackers.endGroupNode();
			
			arrow.addTrack(new AnimationWrapper(trackers));
		}
		
		{
			// A StoryChapter is assigned to a TimelineBuilder variable, so it is a subtype; no
			// layer is set on it here.
			TimelineBuilder dialogArrow = new StoryChapter(3);
			dialogArrow.startBox(427.0f, -240.0f, 0.85f, 1.0f);{
				
				// 72888 + 5401 = 78289 ms, the same delay the moving arrow uses. The three arrow
				// tracks share the 72888 base, so changing it means changing all three.
				dialogArrow.addWait( 72888 + 5401.0f );
				
				// Arrow Entrance
				dialogArrow.moveTo( 427.0f, 240.0f  );
				
				dialogArrow.pushGroup();{
					dialogArrow.addAlphaStep(2, 0.90f, 12000.0f);
				
					dialogArrow.beginFigure(); {
					
						dialogArrow.addPause( 3500.0f );
						// The SetVariable is added straight to the builder's current container, so
						// it lands after the 3500 ms pause inside the open figure.
						dialogArrow.current.add(new SetVariable( 0 ));
					}
					dialogArrow.endGroupFigure();
				}
				dialogArrow.endGroupNode();
				dialogArrow.addPause(1000.0f);
			}
			SceneView sceneView = new SceneView(dialogArrow);
			// LogoScreen is built from the SceneView's offsetX, offsetY and scaleX, so it can only
			// be created after the SceneView exists.
			sceneView.scene = new LogoScreen(sceneView.offsetX, sceneView.offsetY, sceneView.scaleX, 1.0f );
			
			arrow.addTrack(sceneView);
		}
		
		{
			ArrowAnimation movingArrow = new ArrowAnimation(false);
			// Layer 6 is the highest layer set in this file.
			movingArrow.layer = 6;
			
			movingArrow.startBox(427.0f, 240.0f, 1.0f, 0.00f);
			
			movingArrow.addWait(72888 + 5401.0f);
			movingArrow.addAlpha(1.0f);
			// After the 78289 ms wait, alpha is set to 1.0 and the arrow moves to x 1500 in 250
			// ms.
			movingArrow.addMove(1500.0f, 240.0f, 250.0f);
			arrow.addTrack( new AnimationNode( movingArrow ));
		}
		
		sequence.addNode(new StoryStage(arrow));
		
		// Loads the sequence only once all eleven stages have been appended.
		this.load(sequence);
	}
	
	/**
	 * This constructor does nothing, so an instance made this way gets no sequence from this
	 * class.
	 */
	public IntroScene()
	{
	}
}
