/*
 * Runs the post-match screen as a chain of integer stages shared by the draw pass and the logic
 * pass. load() resets state and requests content, and onLoaded() collects each piece until every
 * flag in contentLoaded is set, then builds the trophy counters and calls loadSequence() to build
 * the closing dialogue. update2() moves through the stages (dialogue, header reveal, counter gain,
 * exit fades) and, when analytics.health is 1, drains deferred network packets to drive the
 * rematch popup. update() draws the dark backdrop and the winner's header for the same stage.
 * onFinished() turns a choice made in a closed menu into exit stage 14, 15 or 16, and each of
 * those waits for the fade before it switches screens.
 */
package app.results;

import ai.condition.ConditionList;
import app.actor2.CharacterActor;
import app.battle2.BattleScene;
import app.battle2.MatchState;
import app.buffer.BinaryBuffer;
import app.buffer.PacketReader;
import app.buffer.PacketWriter;
import app.core.listen.ScreenStack;
import app.data3.ScreenManager;
import app.dialogue.BattleDialogue;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.geometry.PhysicsWorld;
import app.gfx.ColorUtil;
import app.header.NetSession;
import app.math.FadeEffect;
import app.math.Vec2;
import app.menu.ItemListScreen;
import app.menu2.ModeSelectScreen;
import app.screen.LoaderScreen;
import app.screen.MenuScreen;
import app.screen.PauseScreen;
import app.screen.PlayScreen;
import app.screen.RematchScreen;
import app.screen.SingleBarPanel;
import app.sequence.SequenceDefinition;
import app.sequence.SequenceRunner;
import app.stage.ScreenFade;
import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;
import game.battle.StoryPlayer;
import game.battle.StoryScreen;
import game.battle.StoryStage;

/**
 * The post-match screen.
 *
 * <p>
 * It plays a closing dialogue line for one of the two fighters, then reveals the winner's header and the trophy
 * counters. In online play it also exchanges the rematch and exit requests with the opponent in
 * {@link #update2(float) update2()}.
 */
public final class ResultsScreen extends StoryScene {

	/**
	 * Player 1's trophy count shown before the counter animation, one below the stored count while the winner's
	 * trophy has not been counted yet.
	 */
	public static int pendingCount0;

	/**
	 * Player 2's trophy count shown before the counter animation, one below the stored count while the winner's
	 * trophy has not been counted yet.
	 */
	public static int pendingCount1;

	/**
	 * The two bar panels of the post-match screen, one per player.
	 */
	public SingleBarPanel[] postMatchPanels;

	/**
	 * The two trophy counters, one per player.
	 */
	public PlayScreen[] trophyPanels;

	/**
	 * The handle returned when the type-28 message was sent, or {@code -1}.
	 */
	public int messageHandle;

	/**
	 * True once the network session reports the message behind {@link #messageHandle}.
	 */
	public boolean trophyReady;

	/**
	 * True once the opponent's type-28 message has arrived.
	 */
	public boolean exitRequested;

	/**
	 * True once the type-28 message has been sent in online play. Ensures only one is sent.
	 */
	public boolean headerRequested;

	/**
	 * The popup that handles the rematch and exit choices after the match.
	 */
	public RematchScreen rematchPopup;

	/**
	 * Header sprite per character index.
	 */
	public int[] roundNameFrames;

	/**
	 * Render scale for the headers.
	 */
	public float scale;

	/**
	 * The trophy sprite sets, in the order they are requested.
	 */
	public int[][] trophyContents;

	/**
	 * Which of the requested contents have finished loading.
	 */
	public boolean[] contentLoaded;

	/**
	 * The panel shown before the dialogue sequence starts.
	 */
	public LoaderScreen mainPanel;

	/**
	 * Vertical distance the header moves once the counters are shown.
	 */
	public float headerOffset;


// ========================================= // METHODS // ========================================= //
	@Override
	public final void advanceSequence() { Engine.screenManager.switchTo(16); }

	/**
	 * Nothing is released here; unload() clears the popup reference.
	 */
	@Override
	public final void destroy() {}

	/**
	 * Stores each loaded content and, once all of them are in, builds the trophy counters and the dialogue sequence.
	 */
	@Override
	public final void onLoaded(String label, int[] sprites) {
		// Entries are written into this array rather than replacing it, so it must already hold at
		// least eight slots before any trophy label arrives.
		int[][] trophyContents = this.trophyContents;

		// The first three labels ignore case and the rest must match exactly. Each branch sets
		// only its own flag, so a label that arrives twice just overwrites its sprites. An unknown
		// label sets no flag but still runs the completion check below.
		if (label.equalsIgnoreCase("Tile Content")) {
			tileContent = sprites;
			contentLoaded[0] = true;
		} else if (label.equalsIgnoreCase("Interface Content")) {
			interfaceLayer = new PauseScreen(this, sprites, this);
			contentLoaded[1] = true;
		} else if (label.equalsIgnoreCase("Dialog Content")) {
			dialogContent = sprites;
			contentLoaded[2] = true;
		} else if (label.equals("PostMatchScreen Content")) {
			textureIds = sprites;
			rematchPopup = new RematchScreen(sprites, this);
			postMatchPanels =
			new SingleBarPanel[] { new SingleBarPanel(sprites, 0), new SingleBarPanel(sprites, 1) };
			contentLoaded[3] = true;
		} else if (label.equals("Header Content")) {
			// Character indices 0–7 share sprite 7, index 8 uses sprite 4 and index 9 uses sprite
			// 6. The array is indexed by the score or lives character index, so those indices must
			// be 0–9 here.
			roundNameFrames = new int[] { sprites[7], sprites[7], sprites[7], sprites[7], sprites[7], sprites[7],
					sprites[7], sprites[7], sprites[4], sprites[6] };

			// Header of the character on the winning side
			int RoundNameIndex
			= BattleScene.roundWinnerIndex == 0 ? ScreenManager.analytics.score
			: ScreenManager.analytics.lives;

			// RoundNameIndex also indexes MatchState.positions, so the header's resting y comes
			// from the winner's character slot.
			float result = Engine.renderer.getRegionHeight(roundNameFrames[RoundNameIndex]);
			// Half the region height times 0.5 × scale, which is a quarter of the scaled height.
			// For example, a height of 200 at scale 1 gives 50.
			float Centered = result * 0.5f * scale / 2.0f;

			// With Centered 50 and a position y of 300, headerOffset is 472 − 50 − 300 = 122.
			// update() adds this to the header's y from stage 8 on.
			headerOffset = 472.0f - Centered - MatchState.positions[RoundNameIndex].y;
			contentLoaded[4] = true;
		} else if (label.equals("Basic Trophy Content")) {
			trophyContents[0] = sprites;
			contentLoaded[5] = true;
		} else if (label.equals("Basic Trophy Mask Content")) {
			trophyContents[1] = sprites;
			contentLoaded[6] = true;
		} else if (label.equals("Sapphire Trophy Content")) {
			trophyContents[2] = sprites;
			contentLoaded[7] = true;
		} else if (label.equals("Emerald Trophy Content")) {
			trophyContents[3] = sprites;
			contentLoaded[8] = true;
		} else if (label.equals("Ruby Trophy Content")) {
			trophyContents[4] = sprites;
			contentLoaded[9] = true;
		} else if (label.equals("Amethyst Trophy Content")) {
			trophyContents[5] = sprites;
			contentLoaded[10] = true;
		} else if (label.equals("Advanced Trophy Mask Content")) {
			trophyContents[6] = sprites;
			contentLoaded[11] = true;
		} else if (label.equals("Multi Trophy Content")) {
			trophyContents[7] = sprites;
			contentLoaded[12] = true;
		}

		// Checks that everything has loaded
		for (boolean ready :contentLoaded) {
			// The build below runs only on the call that sets the last missing flag, whichever
			// label that is.
			if (!ready) {
				return;
			}
		}

		// Setup trophy panels
		trophyPanels =
		new PlayScreen[] {
			new PlayScreen(textureIds, trophyContents, 0),
			new PlayScreen(textureIds, trophyContents, 1)
		};

		// Set up the scene sequence
		loadSequence();

		// Without a scene the screen skips straight to advanceSequence(), which switches to screen
		// 16.
		if (scene != null) {
			scene.sequenceManager = this;
			setStage(1, true);
		} else {
			advanceSequence();
		}
	}

	/**
	 * Sets up the closing dialogue using the outcome of the just-finished match.
	 */
	@Override
	public final void loadSequence() {
		// score and lives are the character indices of player 1 and player 2 (load() chooses the
		// header file from them by winner), and level selects the background.
		var h = ScreenManager.analytics;
		int winSprite = h.score;
		int loseSprite = h.lives;
		int winnerIndex = h.level;

		// 0 when player 1 won and 1 when player 2 won. It picks both the quote set and the re-roll
		// memory below.
		int specialIndex = BattleScene.roundWinnerIndex;
		int sceneIndex = 19;

		BattleDialogue winRow = new BattleDialogue();
		int winFrame;
		int defSprite;
		int winnerSprite;
		int defFrame;

		// Character index to dialogue portrait index.
		switch (winSprite) {
		case 0, 10: defSprite = 6; break;
		case 1, 11: defSprite = 5; break;
		case 2, 12: defSprite = 0; break;
		case 3, 13: defSprite = 1; break;
		case 4, 14: defSprite = 3; break;
		case 5, 15: defSprite = 2; break;
		case 6, 16: defSprite = 7; break;
		case 7, 17: defSprite = 4; break;
		case 8, 18: defSprite = 8; break;
		case 9, 19: defSprite = 9; break;
		default: defSprite = -1;
		}
		// The flag is true when player 2 won, so player 1's frame depends on whether that side
		// lost.
		winFrame = BattleDialogue.getFrameIndex(winSprite, specialIndex != 0);

		// The same table fills winnerSprite, the right portrait, from player 2's character.
		switch (loseSprite) {
		case 0, 10: winnerSprite = 6; break;
		case 1, 11: winnerSprite = 5; break;
		case 2, 12: winnerSprite = 0; break;
		case 3, 13: winnerSprite = 1; break;
		case 4, 14: winnerSprite = 3; break;
		case 5, 15: winnerSprite = 2; break;
		case 6, 16: winnerSprite = 7; break;
		case 7, 17: winnerSprite = 4; break;
		case 8, 18: winnerSprite = 8; break;
		case 9, 19: winnerSprite = 9; break;
		default: winnerSprite = -1;
		}
		// The flag is true when player 1 won.
		int loseFrame = BattleDialogue.getFrameIndex(loseSprite, specialIndex != 1);

		// Background asset index.
		switch (winnerIndex) {
		case 0, 11: defFrame = 0; break;
		case 1, 12: defFrame = 1; break;
		case 2, 15: defFrame = 2; break;
		case 3, 16: defFrame = 3; break;
		case 4, 17: defFrame = 4; break;
		case 5, 14: defFrame = 5; break;
		case 6, 18: defFrame = 6; break;
		case 7, 13: defFrame = 7; break;
		default: defFrame = -1;
		}

		// position0 picks the side that speaks, and choice picks one of three lines.
		boolean position0 = BattleDialogue.rng.nextBoolean();
		int choice = BattleDialogue.rng.nextInt(3);
		// Re-roll until the line differs from the one shown last time
		int curChoice = position0 ? winSprite : loseSprite;
		// The loop re-rolls only while the speaker's character, the winner and the line index all
		// equal the previous screen's values, which are kept in static fields. In a mirror match
		// curChoice cannot change, so the loop ends once choice differs.
		while (curChoice == BattleDialogue.pendingLine
		&& specialIndex == BattleDialogue.lastChoice
		&& choice == BattleDialogue.lastTarget) {
			position0 = BattleDialogue.rng.nextBoolean();
			choice = BattleDialogue.rng.nextInt(3);
			curChoice = position0 ? winSprite : loseSprite;
		}
		// Stored for the next results screen to compare against.
		BattleDialogue.pendingLine = curChoice;
		BattleDialogue.lastChoice = specialIndex;
		BattleDialogue.lastTarget = choice;

		SequenceDefinition seq = new SequenceDefinition();
		seq.label = "Story/CharacterDialog/CharacterDialog.cbin";
		seq.resetTimes();
		StoryScreen p = new StoryScreen();
		p.setupScene(this);
		// Node 0 slides scene 19 in over 0.9 and fades both portraits in.
		p.addSlideEffect(sceneIndex, 0.9f);
		p.showStoryDialog(defFrame);
		p.showLeftCharacterFading(defSprite, 0.0f);
		// When both portraits are the same character, the right one is shifted by OFFSETS_B so the
		// two do not overlap exactly. Otherwise the offset is 0.
		p.showRightCharacterFading(winnerSprite, 0.0f,
		winnerSprite == defSprite ? CharacterActor.OFFSETS_B[winnerSprite] :
		(short) 0);
		seq.addNode(p.createPlayer());

		// The first index of quotes is 0 for the winning speaker and 1 for the losing one, and the
		// second index is that speaker's portrait.
		String[][][] quotesDb = BattleDialogue.quotes;
		// Node 1: either the left or the right character speaks.
		if (position0) {
			p = new StoryScreen();
			p.setupScene(this);
			p.setMoveTween(0.0f);
			p.showStoryDialog(defFrame);
			p.showLeftCharacter(defSprite);
			p.showRightCharacterAt(winnerSprite,
			winnerSprite == defSprite ? CharacterActor.OFFSETS_B[winnerSprite] :
			(short) 0);
			// The left speaker uses quote set 0 when player 1 won.
			p.addSpeechLine(
			winFrame, quotesDb[specialIndex == 0 ? 0 : 1][defSprite][choice]);
		} else {
			p = new StoryScreen();
			p.setupScene(this);
			p.setMoveTween(0.0f);
			p.showStoryDialog(defFrame);
			p.showLeftCharacter(defSprite);
			p.showRightCharacterAt(winnerSprite,
			winnerSprite == defSprite ? CharacterActor.OFFSETS_B[winnerSprite] :
			(short) 0);
			// The right speaker thinks its line and uses quote set 0 when player 2 won.
			p.addThoughtLine2(loseFrame, quotesDb
			[specialIndex == 1 ? 0 : 1][winnerSprite][choice]);
		}
		seq.addNode(p.createPlayer());

		p = new StoryScreen();
		p.setupScene(this);
		p.setMoveTween(0.0f);
		// Node 2 repeats and holds a looping 60000 ms pause, so the dialogue stays on screen while
		// the post-match interface runs.
		p.repeatable = true;
		p.showStoryDialog(defFrame);
		p.showLeftCharacter(defSprite);
		p.showRightCharacterAt(
		winnerSprite, winnerSprite == defSprite ?
			CharacterActor.OFFSETS_B[winnerSprite] : (short) 0);
		ScreenFade fade = new ScreenFade();
		fade.fillColor(0);
		fade.addPause(60000.0f);
		fade.loops = true;
		p.addTrack(fade.createGradient());

		seq.addNode(p.createPlayer());
		winRow.load(seq);
		scene = winRow;
		((StoryPlayer) winRow.nodes.get(1)).renderer.listener = this;
		SequenceRunner runner = this.scene;
		// The runner starts hidden.
		runner.visible = false;
		// Starting the first node resets the skip gate, which is this screen.
		runner.sequenceManager = this;
		runner.start();
	}

	@Override
	public final void onEnter(ScreenStack parent, PropertyMap data) {}

	/**
	 * Fades out and picks the exit stage for the choice made on the post-match screen.
	 */
	@Override
	public final void onFinished(MenuScreen screen) {
		int stage = this.stage;
		// Choices count only in stages 5–13. Before the header sequence, or once an exit stage has
		// been picked, they are ignored, so a second choice cannot restart the fade.
		if (stage < 5 || stage >= 14) {
			return;
		}

		FadeEffect result = fade;
		// Menu stages 3 and 12 lead to stage 14, 4 and 16 lead to stage 15, and 5, 8 and 10 lead
		// to stage 16. The 750 ms fade started here is what those stages wait on in update2().
		switch (screen.stage) {
		case 3:
		case 12:
			result.setStage(2, true);
			result.updateFade(750.0f);
			setStage(14, true);
			break;
		case 4:
		case 16:
			result.setStage(2, true);
			result.updateFade(750.0f);
			setStage(15, true);
			break;
		case 5:
			if (ScreenManager.analytics.health == 1) {
				// In online play, leaving through stage 5 first sends type 127. The opponent's
				// update2() answers it by opening its rematch popup at stage 9 unless the popup is
				// busy.
				Engine.network.sendRequest(PacketReader.withType((byte) 127), false);
			}
			// fall through
		case 8:
		case 10:
			result.setStage(2, true);
			result.updateFade(750.0f);
			setStage(16, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the darkened background, the winner's header for the current stage and the panels.
	 */
	@Override
	public final void update(float elapsedMs) {
		super.update(elapsedMs);

		int stage = this.stage;
		// In stage 5 the black overlay's alpha rises with getProgress over 500 ms up to 0.6, and
		// later stages hold it at 0.6.
		if (stage == 5) {
			// Darkening fades in
			int darkOpacity = ColorUtil.withAlpha(-16777216, getProgress(500.0f, 0.0f) * 0.6f);
			Engine.renderer.drawQuadTinted(darkOpacity,
			0.0f, 0.0f,
			Engine.renderer.virtualWidth,
			Engine.renderer.virtualHeight, true, darkOpacity);
		} else if (stage > 5) {
			int darkOpacity = ColorUtil.withAlpha(-16777216, 0.6f);
			Engine.renderer.drawQuadTinted(darkOpacity,
			0.0f, 0.0f,
			Engine.renderer.virtualWidth,
			Engine.renderer.virtualHeight,
			true, darkOpacity);
		}

		stage = this.stage;
		Vec2[] center = MatchState.positions;

		var scale = this.scale;
		GLRenderer GL = Engine.renderer;
		// This table is read at index progress × 90, so index 0 at the start and 90 at the end.
		var sign = PhysicsWorld.sinTable;

		int slot;

		switch (stage) {
		// The header fades in while the name slides in
		case 6:
			// Player 1's win uses the score character and player 2's win uses lives, so both
			// branches differ only in that index.
			slot = BattleScene.roundWinnerIndex;
			switch (slot) {
			case 0:
				GL.drawSpriteWithOrigin(textureIds[16],
				477.0f, 319.0f, 0.5f * scale,
				false, getProgress(500.0f, 0.0f), 0.0f);
				// With table entry s, the name's x is center.x + 100 − 100s and its alpha follows
				// progress.
				GL.drawSpriteWithOrigin(
				roundNameFrames[ScreenManager.analytics.score],
				100.0f-(sign[(int) (getProgress(500.0f, 0.0f) * 90f)]* 100) + center[ScreenManager.analytics.score].x,
				center[ScreenManager.analytics.score].y,
				0.5f * scale, false,
				getProgress(500.0f, 0.0f), 0.0f);
				// With table entry s, this sprite's x is 484 + 40s.
				GL.drawSpriteWithOrigin(textureIds[18],
				524.0f-(40.0f-(sign[(int) (getProgress(500.0f, 0.0f) * 90f)]* 40)),
				316.0f, 0.5f,
				false, getProgress(500.0f, 0.0f), 0.0f);
				break;

			case 1:
				GL.drawSpriteWithOrigin(textureIds[16],
				477.0f, 319.0f, 0.5f * scale,
				false, getProgress(500.0f, 0.0f), 0.0f);
				GL.drawSpriteWithOrigin(
				roundNameFrames[ScreenManager.analytics.lives],
				100.0f-(sign[(int) (getProgress(500.0f, 0.0f) * 90f)]* 100) + center[ScreenManager.analytics.lives].x,
				center[ScreenManager.analytics.lives].y,
				0.5f * scale, false,
				getProgress(500.0f, 0.0f), 0.0f);
				GL.drawSpriteWithOrigin(
				textureIds[18],
				524.0f-(40.0f-(sign[(int) (getProgress(500.0f, 0.0f)* 90f)]* 40)), 316.0f, 0.5f,
				false, getProgress(500.0f, 0.0f), 0.0f);
				break;
			default:
				break;
			}
			break;

		// The header rests in place
		case 7:
			slot = BattleScene.roundWinnerIndex;
			switch (slot) {
			case 0:
				GL.drawSpriteWithOrigin(textureIds[16],
				477.0f, 319.0f, 0.5f * scale, false, 1.0f, 0.0f);
				GL.drawSpriteWithOrigin(roundNameFrames[ScreenManager.analytics.score],
				center[ScreenManager.analytics.score].x, center[ScreenManager.analytics.score].y,
				0.5f * scale, false, 1.0f, 0.0f);
				GL.drawSpriteWithOrigin(textureIds[18],
				524.0f, 316.0f, 0.5f,
				false, 1.0f, 0.0f);
				break;

			case 1:
				GL.drawSpriteWithOrigin(textureIds[16],
				477.0f, 319.0f, 0.5f * scale,
				false, 1.0f, 0.0f);
				GL.drawSpriteWithOrigin(roundNameFrames[ScreenManager.analytics.lives],
				center[ScreenManager.analytics.lives].x, center[ScreenManager.analytics.lives].y,
				0.5f * scale, false, 1.0f, 0.0f);
				GL.drawSpriteWithOrigin(textureIds[18],
				524.0f, 316.0f, 0.5f,
				false, 1.0f, 0.0f);
				break;
			default:
				break;
			}
			break;

		// The header moves by headerOffset with easing
		case 8:
			slot = BattleScene.roundWinnerIndex;
			switch (slot) {

			case 0:
				GL.drawSpriteWithOrigin(textureIds[16],
				477.0f, easeInOutSine(
				0.0f, headerOffset, 750.0f) + 319.0f,
				0.5f * scale, false, 1.0f, 0.0f);
				GL.drawSpriteWithOrigin(
				roundNameFrames[ScreenManager.analytics.score],
				center[ScreenManager.analytics.score].x,
				easeInOutSine(0.0f, headerOffset, 750.0f)
				+ center[ScreenManager.analytics.score].y,
				0.5f * scale, false, 1.0f, 0.0f);
				GL.drawSpriteWithOrigin(textureIds[18],
				524.0f, easeInOutSine(
				0.0f, headerOffset,
				750.0f) + 316.0f, 0.5f, false, 1.0f, 0.0f);
				break;

			case 1:
				GL.drawSpriteWithOrigin(textureIds[16],
				477.0f, easeInOutSine(
				0.0f, headerOffset, 750.0f) + 319.0f,
				0.5f * scale,
				false, 1.0f, 0.0f);
				GL.drawSpriteWithOrigin(
				roundNameFrames[ScreenManager.analytics.lives],
				center[ScreenManager.analytics.lives].x,
				easeInOutSine(0.0f, headerOffset, 750.0f)
				+ center[ScreenManager.analytics.lives].y,
				0.5f * scale, false,
				1.0f, 0.0f);
				GL.drawSpriteWithOrigin(textureIds[18],
				524.0f, easeInOutSine(
				0.0f, headerOffset,
				750.0f) + 316.0f, 0.5f, false, 1.0f, 0.0f);
				break;
			default:
				break;
			}
			break;

		// The header stays at its moved position
		default:
			// Stages 9 and up draw the header at the full headerOffset. Stages 0–5 draw no header.
			if (stage > 8) {
				slot = BattleScene.roundWinnerIndex;
				switch (slot) {
				case 0:
					GL.drawSpriteWithOrigin(textureIds[16],
					477.0f, headerOffset + 319.0f,
					0.5f * scale, false, 1.0f, 0.0f);
					GL.drawSpriteWithOrigin(roundNameFrames[ScreenManager.analytics.score],
					center[ScreenManager.analytics.score].x,
					center[ScreenManager.analytics.score].y+headerOffset,
					0.5f * scale, false, 1.0f, 0.0f);
					GL.drawSpriteWithOrigin(textureIds[18],
					524.0f, headerOffset + 316.0f,
					0.5f, false, 1.0f, 0.0f);
					break;
				case 1:
					GL.drawSpriteWithOrigin(textureIds[16],
					477.0f, headerOffset + 319.0f,
					0.5f * scale, false, 1.0f, 0.0f);
					GL.drawSpriteWithOrigin(roundNameFrames[ScreenManager.analytics.lives],
					center[ScreenManager.analytics.lives].x,
					center[ScreenManager.analytics.lives].y+headerOffset,
					0.5f * scale, false, 1.0f, 0.0f);
					GL.drawSpriteWithOrigin(textureIds[18],
					524.0f, headerOffset + 316.0f,
					0.5f, false, 1.0f, 0.0f);
					break;
				default:
					break;
				}
			}
			break;
		}

		// The panels exist only after onLoaded() finishes, and stage becomes nonzero only after
		// that.
		if (this.stage > 0) {
			for (var element :postMatchPanels ) {
				element.update(elapsedMs);
			}
			for (var element :trophyPanels ) {
				element.update(elapsedMs);
			}
		}

		if (this.stage > 0) {
			rematchPopup.update(elapsedMs);
		}

		// The exit fade is drawn only in stages 14 and up, where update2() waits for it to go
		// idle.
		if (this.stage >= 14) {
			fade.update(elapsedMs);
		}

		// The loader panel is shown until stage 4.
		if (this.stage < 4) {
			mainPanel.update(elapsedMs);
		}
	}

	/**
	 * Advances the screen's stages.
	 *
	 * <p>
	 * In online play it also reads the incoming messages and forwards the shop, rematch and exit requests to the
	 * matching panel, and exchanges a type-28 message with the opponent in stage 2.
	 */
	@Override
	public final void update2(float elapsedMs) {
		// Same stage limit as in update().
		if (stage < 4) {
			mainPanel.update2(elapsedMs);
		}

		StoryPlayer p;
		// Node 1 is the speaking node built in loadSequence(). p stays null until stage 1.
		if (stage > 0) {
			p = (StoryPlayer) scene.nodes.get(1);

			super.update2(elapsedMs);

			rematchPopup.update2(elapsedMs);
			for (var element1 :postMatchPanels) {
				element1.update2(elapsedMs);
			}
			for (var element1 :trophyPanels) {
				element1.update2(elapsedMs);
			}

			if (ScreenManager.analytics.health == 1 ) {
				// Packets are read while stage is below 6, while connected, or while the popup is
				// busy. Otherwise a lost connection opens the popup at stage 7.
				if (stage < 6 || Engine.network.isConnected() || rematchPopup.isBusyState()) {
					while (true) {
						BinaryBuffer typeNode = (PacketReader) Engine.network.deferredPackets.poll();

						if (typeNode == null) {
							break;
						}

						byte nType = ((byte[]) typeNode.data)[0];

						// Type 127 means the opponent left. It carries no payload, so the loop
						// moves on to the next packet.
						if (nType == 127) {
							if (!rematchPopup.isBusyState()) {
								rematchPopup.startAt(9);
							}
							continue;
						}

						boolean Remote_Result;
						switch (nType) {

						// Consumed by the stage 2 handshake below.
						case 28:
							exitRequested = true;
							break;

						case 29: // shop choice of the opponent
							// Shop choices count only in stage 4. Byte 0 confirms. Byte 1 forces
							// the renderer to stage 4, first starting the scene at node 1 if it
							// has not left node 0.
							if (stage == 4 && p != null) {
								byte ShopIndex = typeNode.readByte();
								ItemListScreen controlGroup = p.renderer;
								if (ShopIndex == 0) {
									controlGroup.confirmed = true;
								} else if (ShopIndex == 1 && controlGroup.stage < 4) {
									if (scene.stage == 0) {
										scene.startAt(1);
									}
									controlGroup.setStage(4, true);
								}
							}
							break;

						case 30: {
							// Popup stages 2, 13, 15 and 17 go to 14 without a reply. At stage 11
							// the reply is type 31 with 1 and the popup moves to 12. Any other
							// stage replies 0 and stays.
							RematchScreen popup = rematchPopup;
							switch (popup.stage) {
							case 2:
							case 13:
							case 17:
							case 15:
								popup.startAt(14);
								break;

							case 11: {
								PacketWriter reply = new PacketWriter((byte) 31, 1);
								reply.writeByte2((byte) 1);
								Engine.network.sendRequest(reply, false);
								popup.startAt(12);
								break;
							}

							default: {
								PacketWriter reply = new PacketWriter((byte) 31, 1);
								reply.writeByte2((byte) 0);
								Engine.network.sendRequest(reply, false);
								break;
							}
							}
							break;
						}

						case 31:
							// The answer counts only if the popup is still waiting at stage 11:
							// true goes to 12 and false goes to 13.
							Remote_Result = typeNode.readBoolean();
							if (rematchPopup.stage == 11) {
								if (Remote_Result) {
									rematchPopup.startAt(12);
								} else {
									rematchPopup.startAt(13);
								}
							}
							break;

						case 32: {
							// Same pattern as type 30, using stage 15 as the accepting state,
							// reply type 33, and 18 as the forced target.
							RematchScreen popup = rematchPopup;
							switch (popup.stage) {
							case 2:
							case 17:
							case 13:
							case 11:
								popup.startAt(18);
								break;

							case 15: {
								PacketWriter reply = new PacketWriter((byte) 33, 1);
								reply.writeByte2((byte) 1);
								Engine.network.sendRequest(reply, false);
								popup.startAt(16);
								break;
							}

							default: {
								PacketWriter reply = new PacketWriter((byte) 33, 1);
								reply.writeByte2((byte) 0);
								Engine.network.sendRequest(reply, false);
								break;
							}
							}
							break;
						}

						case 33:
							// Counts only while the popup waits at stage 15.
							Remote_Result = typeNode.readBoolean();
							if (rematchPopup.stage == 15) {
								if (Remote_Result) {
									rematchPopup.startAt(16);
								} else {
									rematchPopup.startAt(17);
								}
							}
							break;

						default:
							break;

						} // end switch
					}
				} else {
					if (!rematchPopup.isBusyState()) {
						rematchPopup.startAt(7);
					}
				}
			}
		} else {
			p = null;
		}

		FadeEffect result = this.fade;

		// A case that breaks reaches begin(true) at the end, and a return leaves the stage
		// unchanged for the next call.
		switch (stage) {
		case 1:
			// Once the scene's content is loaded, one input group holding the scene is registered
			// under both the prior screen id and the prior stack id.
			if (scene.contentLoaded) {
				(inputGroup = new ConditionList()).add(scene);
				Engine.input.addListener(ScreenManager.priorScreenId, inputGroup);
				Engine.input.addListener(ScreenManager.priorStackId, inputGroup);
				break;
			}
			return;
		// Online play waits until both sides have exchanged the type-28 message.
		case 2:
			// Online play sends type 28 once, marks trophyReady when the network frees that
			// request handle, and waits for the opponent's type 28. Offline play goes straight to
			// advancing the loader panel.
			if (ScreenManager.analytics.health == 1 ) {
				if (!headerRequested) {
					messageHandle = Engine.network.sendRequest(PacketReader.withType((byte) 28), false);
					headerRequested = true;
				}

				if (!trophyReady) {
					if (Engine.network.requests.isRequestFree(messageHandle)) {
						trophyReady = true;
					}
				}

				if (!trophyReady || !exitRequested) {
					return;
				}
			}

			mainPanel.advance();

			break;
		case 3:
			// The dialogue restarts only after the loader panel reaches its stage 3.
			if (mainPanel.stage == 3) {
				scene.restart();
				break;
			}
			return;

		case 4:
			// This is sent on each call while the local shop renderer is at stage 4 or later, and
			// the opponent reads it as byte 1 in its type-29 case.
			if (ScreenManager.analytics.health == 1 && p != null && p.renderer.stage >= 4) {
				NetSession net = Engine.network;
				PacketWriter writeNode = new PacketWriter((byte) 29, 1);
				writeNode.writeByte2((byte) 1);
				net.sendRequest(writeNode, false);
			}
			// When the scene reaches its stage 2, the input group is removed from listener slots
			// 0–5 and the rematch popup opens at stage 1.
			if (scene.stage == 2) {
				InputManager im = Engine.input;
				ConditionList manager = inputGroup;
				for (int zone = 0; zone <= 5; ++zone) {
					((ConditionList) im.listeners.get(zone)).remove(manager);
				}
				rematchPopup.startAt(1);
				break;
			}
			return;
		case 5:
			// These timed waits of 1500, 500 and 1000 ms match the darkening, fade-in and rest
			// phases that update() draws for stages 5–7.
			if (hasElapsed(1500.0f)) {
				break;
			}
			return;
		case 6:
			if (hasElapsed(500.0f)) {
				break;
			}
			return;
		case 7:
			if (hasElapsed(1000.0f)) {
				break;
			}
			return;
		case 8:
			if (hasElapsed(1000.0f)) {
				// Setting hitCount to -1 and stage 1 starts both counters together. Stage 9 waits
				// until both are back at stage 0.
				trophyPanels[0].hitCount = -1;
				trophyPanels[0].setStage(1, true);

				trophyPanels[1].hitCount = -1;
				trophyPanels[1].setStage(1, true);

				postMatchPanels[0].setStage(1, true);
				postMatchPanels[1].setStage(1, true);
				break;
			}
			return;
		case 9:
			if (trophyPanels[0].stage == 0 && trophyPanels[1].stage == 0) {
				break;
			}
			return;
		case 10:
			if (hasElapsed(1000.0f)) {
				// The winner's counter counts up unless it is already at 99
				if (BattleScene.roundWinnerIndex == 0) {
					// A counter already at 99 gains nothing. For example, with pendingCount0 at 99
					// this falls through to setStage(13), which skips stages 11 and 12.
					if (pendingCount0 < 99) {
						trophyPanels[0].beginGain();
						break;
					}
				} else if (pendingCount1 < 99) {
					trophyPanels[1].beginGain();
					break;
				}
				setStage(13, true);
			}
			return;
		case 11:
			// Only the winner's counter is watched, and stage 10 of that counter ends its gain.
			if ((BattleScene.roundWinnerIndex == 0 && trophyPanels[0].stage == 10) || (BattleScene.roundWinnerIndex == 1 && trophyPanels[1].stage == 10)) {
				break;
			}
			return;
		case 12: {
			var info = ScreenManager.analytics;
			// The displayed counts catch up with the stored totals, so the gain is not shown
			// again.
			pendingCount0 = info.trophies0;
			pendingCount1 = info.trophies1;
			break;
		}
		case 14:
			// Each exit stage waits for the fade to go idle, switches screens, then parks in stage
			// 17, which the default case ignores.
			if (result.isIdle()) {
				Engine.screenManager.retreat();
				setStage(17, true);
			}
			return;
		case 15:
			if (result.isIdle()) {
				ModeSelectScreen.pendingMode = 4;
				Engine.screenManager.switchTo(2);
				setStage(17, true);
			}
			return;
		case 16:
			if (result.isIdle()) {
				// The match data is cleared before the session disconnects.
				ScreenManager.analytics = null;
				Engine.network.requestDisconnect();
				ModeSelectScreen.pendingMode = 0;
				Engine.screenManager.switchTo(2);
				setStage(17, true);
			}
			return;
		default:
			return;
		}
		begin(true);
	}

	/**
	 * Resets the state of the screen and requests the contents it needs.
	 */
	@Override
	public final void load() {
		mainPanel = new LoaderScreen();
		// The 13 flags match the 13 labels handled in onLoaded().
		contentLoaded = new boolean[13];
		exitRequested = false;
		trophyReady = false;
		headerRequested = false;
		// -1 means no type-28 message has been sent yet.
		messageHandle = -1;
		var info = ScreenManager.analytics;
		int trophies0 = info.trophies0;
		int winner = BattleScene.roundWinnerIndex;
		// The winner's counter starts one below while its trophy is not counted yet
		pendingCount0 = trophies0 - (winner == 0 && !info.trophyCounted0 && trophies0 > 0 ? 1 : 0);
		int trophies1 = info.trophies1;
		pendingCount1 = trophies1 - (winner == 1 && !info.trophyCounted1 && trophies1 > 0 ? 1 : 0);
		super.load();
		// The header file is chosen by the winner's character, the same index that onLoaded() uses
		// for the header's offset.
		String name = CharacterActor.CHARACTER_NAMES[BattleScene.roundWinnerIndex == 0 ? ScreenManager.analytics.score
				: ScreenManager.analytics.lives];
		Engine.loader.load("Interface Content", "Story/Interface/Interface.cbin", this, (short) 0, false);
		Engine.loader.load("Dialog Content", "Interface/Dialog/Dialog.cbin", this, (short) 0, false);
		Engine.loader.load("PostMatchScreen Content", "GameScreens/KFPostMatchScreen/KFPostMatchScreen.cbin", this,
				(short) 0, false);
		// Unlike the other requests, this one uses the three-argument load.
		Engine.loader.load("Header Content", "Game/" + name + "Headers/" + name + "Headers.cbin", this);
		Engine.loader.load("Basic Trophy Content", "Interface/BasicTrophy/BasicTrophy.cbin", this, (short) 0, false);
		Engine.loader.load("Basic Trophy Mask Content", "Interface/BasicTrophyMask/BasicTrophyMask.cbin", this,
				(short) 0, false);
		Engine.loader.load("Sapphire Trophy Content", "Interface/SapphireTrophy/SapphireTrophy.cbin", this,
				(short) 0, false);
		Engine.loader.load("Emerald Trophy Content", "Interface/EmeraldTrophy/EmeraldTrophy.cbin", this, (short) 0,
				false);
		Engine.loader.load("Ruby Trophy Content", "Interface/RubyTrophy/RubyTrophy.cbin", this, (short) 0, false);
		Engine.loader.load("Amethyst Trophy Content", "Interface/AmethystTrophy/AmethystTrophy.cbin", this,
				(short) 0, false);
		Engine.loader.load("Advanced Trophy Mask Content", "Interface/AmethystTrophyMask/AmethystTrophyMask.cbin",
				this, (short) 0, false);
		Engine.loader.load("Multi Trophy Content", "Interface/MultiTrophy/MultiTrophy.cbin", this, (short) 0, false);
	}

	/**
	 * The popup reference is dropped after the base class unloads.
	 */
	@Override
	public final void unload() {
		super.unload();
		rematchPopup = null;
	}

}
