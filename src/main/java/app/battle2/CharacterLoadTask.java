/*
 * Sets up a two-fighter match in two passes over one shared MatchState. The first pass builds the
 * scene's stage bounds, frame slots, meters, round timer, HUD, announcer track and camera. It then
 * submits the character and AI content loads to the executor and stores their futures in
 * MatchState maps keyed by slot. The second pass waits on those futures, links the fighters, gives
 * each side touch, passive or AI control, registers them with the stage and completes their setup.
 * The second pass relies on the first having filled characterLoads and, for AI-controlled sides,
 * aiLoads; errors in either pass go to Engine.screenManager.lastError instead of being thrown.
 */
package app.battle2;

import app.profile.ActionRunnable;

import app.effect.GameplayEffects;

import app.geometry.Body;
import app.geometry.PhysicsWorld;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.scene.EffectLayer;

import app.hud.KFControlBar;
import app.hud.KfHud;

import app.roundtimer.RoundTimer;

import app.stage.core.Stage;

import app.emoji.Engine;

import soundeffects.MusicTrack;

import app.actor2.CharacterActor;

import app.content.ContentLoader;

import app.engine.PropertyMap;
import app.engine.TypedValue;

import app.loot.CombatAi;
import app.loot.NullSettingsLoader;

import app.math.Bounds;
import app.math.Vec2;

import app.game2.GameSessionScreen;
import app.game2.TutorialScreen;

import app.animation3.ToggleAnimation;

import app.input.PassiveInputHandler;
import app.input.TouchInputHandler;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** Loads both fighters of a match and their controllers.
 *  Phase 0 starts the background loads, any other phase applies their results. */
public final class CharacterLoadTask implements Runnable {
	/**
	 * Only 0 selects loading; every other value, including negatives, selects control assignment.
	 */
	public final int phase;
	/**
	 * Shared by both phases: phase 0 writes the load futures into it and the later phase reads and
	 * removes them.
	 */
	public final MatchState state;

	public CharacterLoadTask(MatchState state, int phase) {
		this.phase = phase;
		this.state = state;
	}

	@Override
	public final void run() {
		switch (phase) {
			case 0: loadCharacters(); break;
			default: assignControls(); break;
		}
	}

	/**
	 * Builds the scene objects on the calling thread but only queues the character and AI loads,
	 * so it returns before that content exists.
	 */
	private final void loadCharacters() {
		MatchState scene = state;
		ExecutorService executor = scene.executor;
		boolean replay = scene.replay;
		BattleScene gs = scene.scene;
		try {
			byte charBank = gs.physicsGroup;
			boolean[] flag = gs.variantFlags;
			byte[] playerModes = gs.fighterPalettes;
			byte[] characterIndices = gs.fighterTypes;
			PhysicsWorld.groups[charBank].renderer = gs;
			PhysicsWorld.unlockGroup(charBank);
			int nextFrame = gs.frameCounter;
			// Bounds is rebuilt only when frameCounter is 0 or 1; otherwise the existing stage4 is
			// reused and must already be set. For example, with a 1280 by 720 virtual size, hScale
			// is 660, giving Bounds(group, 330, 1280, 660).
			if (nextFrame == 0 || nextFrame == 1) {
				byte bankIndex = gs.physicsGroup;
				GLRenderer renderer = Engine.renderer;
				float hScale = renderer.virtualHeight - 60.0f;
				int w = (int) renderer.virtualWidth;
				gs.stage4 = new Bounds(bankIndex, (int) (hScale / 2.0f), w, (int) hScale);
			}
			gs.stage4.configure(true);
			gs.stage4.effectGroups.clear();
			// These seven slots are static, so each load overwrites the previous scene's values;
			// assignControls later registers listeners on slots A and E.
			BattleScene.frameTextureA = gs.stage4.allocate();
			BattleScene.frameTextureB = gs.stage4.allocate();
			BattleScene.frameTextureC = gs.stage4.allocate();
			BattleScene.frameTextureD = gs.stage4.allocate();
			BattleScene.frameTextureE = gs.stage4.allocate();
			BattleScene.frameTextureF = gs.stage4.allocate();
			BattleScene.frameTextureG = gs.stage4.allocate();
			gs.specialMeter = new GameplayEffects(gs, replay);
			// Like the bounds, the control bar is kept from an earlier load on other frames, and
			// assignControls calls bindTrack on it.
			if (nextFrame == 0 || nextFrame == 1) {
				gs.hudOverlay = new KFControlBar(replay);
			}
			// The stage id is widened to float and used as the round timer's duration.
			float duration = gs.stageId;
			gs.roundClock = new RoundTimer(duration, replay);
			gs.effects = new KfHud(replay);
			MusicTrack track = new MusicTrack();
			track.savedIndex = 0;
			track.initialized = false;
			track.owner = gs;
			// In replay the announcer archive is loaded into the track first; the begin call after
			// this branch runs on every path.
			if (replay) {
				Engine.loader.load("Announcer Content", "Game/Announcer/Announcer.cbin", track, (short) 0, false);
			} else {
				track.begin(true);
			}
			track.begin(true);
			gs.gauge = track;
			// flag[2] configures the stage, while flag[0] and flag[1] are the per-fighter invert
			// flags used below.
			gs.battleCamera = Stage.create(gs.stageVariant, gs, replay, flag[2]);

			HashMap<Integer, Future<?>> loadTasks = scene.characterLoads;
			String[] names = CharacterActor.CHARACTER_NAMES;
			// The character folder comes from CHARACTER_NAMES indexed by the fighter type, so an
			// out-of-range type throws here and ends in lastError.
			String path = "Game/Character/" + names[characterIndices[0]] + "/data.cbin";
			Hashtable props = new Hashtable();
			props.put("bankID", new TypedValue(charBank));
			props.put("invert", new TypedValue(flag[0]));
			PropertyMap settings = new PropertyMap(0);
			settings.entries = props;
			// Keys 0 and 1 are the two sides; assignControls casts each future's result to
			// CharacterActor.
			loadTasks.put(0, executor.submit(new EffectLayer(path, settings)));

			String path2 = "Game/Character/" + names[characterIndices[1]] + "/data.cbin";
			Hashtable props2 = new Hashtable();
			props2.put("bankID", new TypedValue(charBank));
			// in a mirror match the second fighter is hue-shifted unless it is inverted
			boolean shiftHue = characterIndices[1] == characterIndices[0] && !flag[1];
			props2.put("shiftHue", new TypedValue(shiftHue));
			props2.put("invert", new TypedValue(flag[1]));
			PropertyMap settings2 = new PropertyMap(0);
			settings2.entries = props2;
			loadTasks.put(1, executor.submit(new EffectLayer(path2, settings2)));

			HashMap<Integer, Future<?>> aiLoads = scene.aiLoads;
			// Side modes 1 to 3 need an AI file, and mode 2 marks that AI as a stub; modes 0 and 4
			// submit nothing here.
			byte[] difficulties = gs.fighterModes;
			byte modeA = playerModes[0];
			if (modeA == 1 || modeA == 2 || modeA == 3) {
				// The AI file sits beside the character data, named after the character, as
				// Game/Character/<name>/<name>_AI.cbin.
				String aiPath = "Game/Character/" + names[characterIndices[0]] + "/" + names[characterIndices[0]] + "_AI.cbin";
				Hashtable aiProps = new Hashtable();
				aiProps.put("characterIndex", new TypedValue(0));
				aiProps.put("characterID", new TypedValue(characterIndices[0]));
				aiProps.put("opponentID", new TypedValue(characterIndices[1]));
				aiProps.put("difficulty", new TypedValue(difficulties[0]));
				aiProps.put("stub", new TypedValue(playerModes[0] == 2));
				PropertyMap aiSettings = new PropertyMap(0);
				aiSettings.entries = aiProps;
				aiLoads.put(0, executor.submit(new ContentLoader(aiPath, aiSettings, 1)));
				// mode 3 also loads a second AI into slot 2
				if (playerModes[0] == 3) {
					// The helper loads the opponent's AI with character and opponent ids swapped,
					// under characterIndex 2 and side 0's difficulty.
					String helperPath = "Game/Character/" + names[characterIndices[1]] + "/" + names[characterIndices[1]] + "_AI.cbin";
					Hashtable helperProps = new Hashtable();
					helperProps.put("characterIndex", new TypedValue(2));
					helperProps.put("characterID", new TypedValue(characterIndices[1]));
					helperProps.put("opponentID", new TypedValue(characterIndices[0]));
					helperProps.put("difficulty", new TypedValue(difficulties[0]));
					helperProps.put("stub", new TypedValue(playerModes[0] == 2));
					PropertyMap helperSettings = new PropertyMap(0);
					helperSettings.entries = helperProps;
					aiLoads.put(2, executor.submit(new ContentLoader(helperPath, helperSettings, 1)));
				}
			}
			byte modeB = playerModes[1];
			if (modeB == 1 || modeB == 2 || modeB == 3) {
				String aiPath = "Game/Character/" + names[characterIndices[1]] + "/" + names[characterIndices[1]] + "_AI.cbin";
				Hashtable aiProps = new Hashtable();
				aiProps.put("characterIndex", new TypedValue(1));
				aiProps.put("characterID", new TypedValue(characterIndices[1]));
				aiProps.put("opponentID", new TypedValue(characterIndices[0]));
				aiProps.put("difficulty", new TypedValue(difficulties[1]));
				aiProps.put("stub", new TypedValue(playerModes[1] == 2));
				PropertyMap aiSettings = new PropertyMap(0);
				aiSettings.entries = aiProps;
				aiLoads.put(1, executor.submit(new ContentLoader(aiPath, aiSettings, 1)));
				// The helper for this side loads side 0's character AI and reads side 0's
				// difficulty and stub flag.
				if (playerModes[1] == 3) {
					String helperPath = "Game/Character/" + names[characterIndices[0]] + "/" + names[characterIndices[0]] + "_AI.cbin";
					Hashtable helperProps = new Hashtable();
					helperProps.put("characterIndex", new TypedValue(2));
					helperProps.put("characterID", new TypedValue(characterIndices[0]));
					helperProps.put("opponentID", new TypedValue(characterIndices[1]));
					helperProps.put("difficulty", new TypedValue(difficulties[0]));
					helperProps.put("stub", new TypedValue(playerModes[0] == 2));
					PropertyMap helperSettings = new PropertyMap(0);
					helperSettings.entries = helperProps;
					aiLoads.put(2, executor.submit(new ContentLoader(helperPath, helperSettings, 1)));
				}
			}
		} catch (Exception e) {
			// The screen shows the error, as it does one thrown by a screen.
			Engine.screenManager.lastError = e;
			return;
		}
	}

	/**
	 * Must run after phase 0 on the same MatchState. Each get() blocks until its load finishes, so
	 * this can stall the calling thread.
	 */
	private final void assignControls() {
		MatchState scene = state;
		BattleScene gs = scene.scene;
		try {
			// A fresh two-element array replaces any earlier fighters, and the local alias writes
			// into it.
			CharacterActor[] slots = gs.fighters = new CharacterActor[2];
			byte[] modes = gs.fighterPalettes;
			HashMap<Integer, Future<?>> loadTasks = scene.characterLoads;
			slots[0] = (CharacterActor) loadTasks.get(0).get();
			// Both character futures must have completed or get() blocks here; a failed load
			// surfaces as an exception that ends setup and shows on the screen, leaving gs.loading
			// true.
			gs.fighters[1] = (CharacterActor) loadTasks.get(1).get();
			// The futures are dropped once read so that a later assignment cannot pick up stale
			// fighters.
			loadTasks.clear();
			CharacterActor[] actors = gs.fighters;
			CharacterActor first = actors[0];
			first.game = gs;
			CharacterActor second = actors[1];
			second.game = gs;
			first.partner = second;
			second.partner = first;

			HashMap<Integer, Future<?>> actionTasks = scene.aiTasks;
			HashMap<Integer, Future<?>> loadTasks2 = scene.aiLoads;
			GameSessionScreen session = gs.session;
			ExecutorService executor = scene.executor;
			byte modeA = modes[0];
			// Mode 0 gives touch control and binds the HUD track to this side; modes 1 to 3 take
			// the AI from aiLoads slot 0; mode 4 installs a passive handler; any other value sets
			// no animator.
			if (modeA != 0) {
				if (modeA != 1 && modeA != 2 && modeA != 3) {
					if (modeA == 4) {
						first.setAnimator(new PassiveInputHandler((byte) 15));
					}
				} else {
					CombatAi ai = (CombatAi) loadTasks2.get(0).get();
					gs.fighters[0].setAnimator(ai);
					// For an AI on the left side, the control bar is bound with -1 instead of a
					// side index; the right-side AI branch makes no bindTrack call.
					gs.hudOverlay.bindTrack(gs, -1);
					byte mode = modes[0];
					if (mode == 3) {
						ai.isQueuing = true;
					}
					// A background ActionRunnable starts only for modes 1 and 2 with a real AI;
					// its future goes into aiTasks under the side's key, while mode 3 AIs are only
					// set to queue.
					if (mode != 3 && !(ai instanceof NullSettingsLoader)) {
						actionTasks.put(0, executor.submit(new ActionRunnable(ai, 16)));
					}
					loadTasks2.remove(0);
					// The helper in slot 2 is waited on only inside a tutorial, where its moves
					// become the tutorial tiles; otherwise its future stays in aiLoads.
					if (modes[0] == 3 && session instanceof TutorialScreen) {
						CombatAi helper = (CombatAi) loadTasks2.get(2).get();
						helper.isQueuing = true;
						((TutorialScreen) session).tiles = helper.moves;
						loadTasks2.remove(2);
					}
				}
			} else {
				TouchInputHandler touch = new TouchInputHandler((byte) 15);
				gs.fighters[0].setAnimator(touch);
				gs.hudOverlay.bindTrack(gs, 0);
			}

			byte modeB = modes[1];
			if (modeB != 0) {
				if (modeB != 1 && modeB != 2 && modeB != 3) {
					if (modeB == 4) {
						gs.fighters[1].setAnimator(new PassiveInputHandler((byte) 16));
					}
				} else {
					CombatAi ai = (CombatAi) loadTasks2.get(1).get();
					gs.fighters[1].setAnimator(ai);
					byte mode = modes[1];
					if (mode == 3) {
						ai.isQueuing = true;
					}
					if (mode != 3 && !(ai instanceof NullSettingsLoader)) {
						actionTasks.put(1, executor.submit(new ActionRunnable(ai, 16)));
					}
					loadTasks2.remove(1);
					if (modes[1] == 3 && session instanceof TutorialScreen && loadTasks2.containsKey(2)) {
						// Slot 2 is shared by both sides' helpers; if both sides were mode 3, the
						// second submit in phase 0 replaced the first, and the left side's branch
						// has already used and removed the entry, so this side skips it.
						CombatAi helper = (CombatAi) loadTasks2.get(2).get();
						helper.isQueuing = true;
						((TutorialScreen) session).tiles = helper.moves;
						loadTasks2.remove(2);
					}
				}
			} else {
				TouchInputHandler touch = new TouchInputHandler((byte) 16);
				gs.fighters[1].setAnimator(touch);
				gs.hudOverlay.bindTrack(gs, 1);
			}

			// Two touch sides both loop; otherwise a side loops only in modes 1, 2 or 4. For
			// example, modes {0, 1} give left false and right true, and mode 3 never loops.
			byte leftMode = modes[0];
			if (leftMode == 0 && modes[1] == 0) {
				CharacterActor[] pair = gs.fighters;
				ToggleAnimation overlay = pair[0].status;
				pair[1].status.looping = true;
				overlay.looping = true;
			} else {
				CharacterActor[] pair = gs.fighters;
				pair[0].status.looping = leftMode == 4 || leftMode == 1 || leftMode == 2;
				ToggleAnimation overlay = pair[1].status;
				byte rightMode = modes[1];
				overlay.looping = rightMode == 4 || rightMode == 1 || rightMode == 2;
			}

			CharacterActor[] pair = gs.fighters;
			CharacterActor left = pair[0];
			Vec2 leftOffset = left.offset;
			// Both fighters start at height 28, placed 370 units apart.
			leftOffset.x = 555.0f;
			leftOffset.y = 28.0f;
			Vec2 rightOffset = pair[1].offset;
			rightOffset.x = 925.0f;
			rightOffset.y = 28.0f;
			KfHud hud = gs.effects;
			// The round clock must be attached before the slots are assigned.
			hud.comboTimer = gs.roundClock;
			hud.assignSlot(left, 0);
			gs.effects.assignSlot(gs.fighters[1], 1);

			// The camera listens on slot A and both fighters on slot E. Bodies are appended by
			// hand at bodyCount, right fighter first, with no capacity check, so the bodies array
			// needs room for two more.
			gs.stage4.addListener(BattleScene.frameTextureA, gs.battleCamera);
			gs.stage4.addListener(BattleScene.frameTextureE, gs.fighters[1]);
			Bounds stage4 = gs.stage4;
			Body rightBody = gs.fighters[1].body;
			int count = stage4.bodyCount;
			stage4.bodies[count] = rightBody;
			stage4.bodyCount = count + 1;
			stage4.addListener(BattleScene.frameTextureE, gs.fighters[0]);
			stage4 = gs.stage4;
			Body leftBody = gs.fighters[0].body;
			count = stage4.bodyCount;
			stage4.bodies[count] = leftBody;
			stage4.bodyCount = count + 1;
			GameplayEffects meter = gs.specialMeter;
			// The sprite ids must be in place before initTracks reads the fighters.
			meter.spriteIds = scene.spriteIds;
			meter.initTracks(gs.fighters);

			boolean replay = scene.replay;
			if (replay) {
				gs.replayPrimary = scene.replayPrimary;
				gs.replaySecondary = scene.replaySecondary;
			}
			gs.hudOverlay.arrowIds = scene.controlLayout;
			// Both fighters are prepared before opponents are linked, and both links exist before
			// either finishSetup runs.
			gs.fighters[0].prepare();
			gs.fighters[1].prepare();
			gs.fighters[0].setOpponent(gs.fighters[1]);
			gs.fighters[1].setOpponent(gs.fighters[0]);
			gs.fighters[0].finishSetup();
			gs.fighters[1].finishSetup();
			CharacterActor leader = gs.fighters[0];
			int[] presets = scene.presetValues;
			leader.presetValue = presets[0];
			gs.fighters[1].presetValue = presets[1];
			// Loading ends only after every step above succeeds; an exception leaves it true.
			// Replay preparation runs after this flag is cleared.
			gs.loading = false;
			if (replay) {
				leader.prepareReplay();
				gs.fighters[1].prepareReplay();
			}
		} catch (Exception e) {
			// The screen shows the error, as it does one thrown by a screen.
			Engine.screenManager.lastError = e;
			return;
		}
	}

}
