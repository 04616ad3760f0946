/*
 * Runs a backdrop stage. When the "Stage Content" load arrives, onLoaded reads sprite, frame and
 * sound ids from fixed content slots and builds 25 bubbles. From then on update2 counts each
 * bubble's timer down from at most 5000, projects its x and y outward as the timer falls, respawns
 * it below 490 and re-sorts the array by timer. update draws the swaying background, then the
 * bubbles farthest first, then a foreground figure. Static fields in Bubble cap the number of
 * colored types and let one bubble at a time start a side sound, while phase, phaseStep and
 * phaseTimer run a small script that moves the figure between lanes.
 */
package app.stage.bubbles;

import app.anim.SoundVoice;
import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.emoji.Engine;
import app.geometry.PhysicsWorld;
import app.math.TextureRegion;
import app.stage.core.Stage;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

// Stage with a background of 25 drifting bubbles and an animated foreground figure.
public final class BubbleStage extends Stage {

	/**
	 * When true, the figure is drawn from frameIdsHigh and frameIdsB instead of frameIdsLow and
	 * frameIdsA; pauseStage sets it, and the next script step or resetPhase clears it.
	 */
	public boolean paused2;
	/**
	 * Index into PhysicsWorld.sinTable, advanced in update2 and wrapped once it exceeds 360; it
	 * drives both the background's vertical sway and the bubbles' bobbing.
	 */
	public float wheelAngle;
	// The 25 bubble entities.
	public Bubble[] bubbles;
	/**
	 * Used for the script's random waits and phase choice; each bubble has its own generator.
	 */
	public SeededRandom random;
	public SoundVoice leftTrack;
	public SoundVoice rightTrack;
	public SoundVoice centerTrack;
	public SoundVoice launchSound;
	/**
	 * Its cycles value indexes the three-entry animations of the figure and bubbleColors, so it
	 * must stay within 0 to 2.
	 */
	public LoopTimer input;
	/**
	 * Three sprite ids from content slots 29 to 31, one per animation cycle, drawn last at x 740.
	 */
	public int[] bubbleColors;
	/**
	 * Figure position 0 to 4 with 2 as the centre; lanes 3 and 4 reuse the frames of lanes 1 and 0
	 * and are drawn mirrored.
	 */
	public int lane;
	/**
	 * Three cycles for each of lanes 0, 1 and 2; entries 6 to 8 match those of frameIdsHigh, so
	 * the centre lane looks the same in both modes.
	 */
	public int[] frameIdsLow;
	public int[] frameIdsHigh;

	/**
	 * Script number 0 to 8: 4 waits and then picks another script, 0 to 3 use lanes 0 and 1, and 5
	 * to 8 use lanes 3 and 4.
	 */
	public int phase;
	/**
	 * Counted down by deltaTime; one script step runs each time it reaches zero.
	 */
	public float phaseTimer;
	public int phaseStep;

	// Content frame IDs.
	public static final int[] frameIdsA = {
		707, 708, 710, 746, 746, 746, 754, 751, 755, 761, 761, 761, 800, 799, 797
	};
	// Content frame IDs.
	public static final int[] frameIdsB = {
		712, 713, 713, 741, 741, 741, 754, 751, 755, 766, 766, 766, 795, 794, 794
	};




	@Override
	public final void refreshVolume() {
		super.refreshVolume();
		// launchSound is assigned only in onLoaded, so this relies on the content having loaded
		// first.
		launchSound.prepareStream();
	}


	@Override
	public final void onLoaded(String name, int[] content) {
		super.onLoaded(name, content);
		if (name.equalsIgnoreCase("Stage Content")) {
			this.bubbleColors[0] = content[29];
			this.bubbleColors[1] = content[30];
			this.bubbleColors[2] = content[31];
			// Lanes 0, 1 and 2 take content slots 12-14, 9-11 and 6-8; the high set below uses
			// 18-20, 15-17 and the same 6-8.
			this.frameIdsLow[0] = content[12];
			this.frameIdsLow[1] = content[13];
			this.frameIdsLow[2] = content[14];
			this.frameIdsLow[3] = content[9];
			this.frameIdsLow[4] = content[10];
			this.frameIdsLow[5] = content[11];
			this.frameIdsLow[6] = content[6];
			this.frameIdsLow[7] = content[7];
			this.frameIdsLow[8] = content[8];
			this.frameIdsHigh[0] = content[18];
			this.frameIdsHigh[1] = content[19];
			this.frameIdsHigh[2] = content[20];
			this.frameIdsHigh[3] = content[15];
			this.frameIdsHigh[4] = content[16];
			this.frameIdsHigh[5] = content[17];
			this.frameIdsHigh[6] = content[6];
			this.frameIdsHigh[7] = content[7];
			this.frameIdsHigh[8] = content[8];
			this.launchSound = spawnEffect(0.5f, content[33], 1000, -1, true);
			this.leftTrack = spawnEffectAt(new int[] { content[35], content[37] }, 0.3f, 0.4f, -1);
			this.rightTrack = spawnEffectAt(new int[] { content[34], content[36] }, 0.3f, 0.6f, -1);
			this.centerTrack = spawnEffectAt(new int[] { content[38], content[39], content[40] }, 0.925f, 0.5f, -1);
			// The shared counters span all bubbles, so they are cleared before the 25 new ones are
			// spawned.
			Bubble.lastColor = 0;
			Bubble.colorRun = 0;
			Bubble.activeBubble = null;
			for (int i = 0; i < 25; i++) {
				SoundVoice lSound = this.leftTrack;
				SoundVoice rSound = this.rightTrack;
				Bubble bubble = new Bubble();
				bubble.type = 0;
				// Indices 0 to 5 are the six plain types; 6 to 13 hold two sprites per colored
				// type, with each pair read in reverse slot order, e.g. index 6 is slot 22 and
				// index 7 is slot 21.
				bubble.regionIds = new int[] {
							content[0],
							content[1],
							content[2],
							content[3],
							content[4],
							content[5],
							content[22],
							content[21],
							content[24],
							content[23],
							content[26],
							content[25],
							content[28],
							content[27]
						};
				bubble.rng = new SeededRandom();
				// Cache the on-screen size of every sprite a bubble can show.
				for (int k = 0; k < bubble.regionIds.length; k++) {
					// Every bubble gets the same regionIds, so each pass writes the same widths
					// and offsetY heights into the shared table.
					Bubble.angleTable[k][0] = Engine.renderer.getRegionFullWidth(bubble.regionIds[k]);
					GLRenderer renderer = Engine.renderer;
					int regionId = bubble.regionIds[k];
					Bubble.angleTable[k][1] = ((TextureRegion) renderer.regions.get(regionId)).offsetY;
				}
				bubble.soundLeft = lSound;
				bubble.soundRight = rSound;
				SeededRandom rng = bubble.rng;
				// Half the time the type is 0 to 5, otherwise 0 to 9, where 6 to 9 are the colored
				// types.
				bubble.type = rng.nextInt(100) < 50 ? rng.nextInt(6) : rng.nextInt(10);
				// A colored pick that would make a fourth live colored bubble, or any pick equal
				// to lastColor, is redrawn as a plain type; lastColor starts at 0, so a first pick
				// of 0 is redrawn too.
				if (bubble.type >= 6 && Bubble.colorRun >= 3 || bubble.type == Bubble.lastColor) {
					bubble.type = rng.nextInt(6);
				}
				// colorRun counts live colored bubbles; update2 decrements it when one respawns,
				// which keeps it at three or fewer.
				if (bubble.type >= 6) {
					Bubble.lastColor = bubble.type;
					Bubble.colorRun++;
				}
				// x falls in -1480..1479 and y in -480..479; the starting timer 0..4999 staggers
				// the depths.
				bubble.x = rng.nextInt(2960) - 1480;
				bubble.y = rng.nextInt(960) - 480;
				bubble.timer = rng.nextInt(5000);
				// Colored bubbles are redrawn until |x| > 600 and |y| > 220; here x is redrawn
				// only from -740..739.
				while (bubble.type >= 6 && (Math.abs(bubble.x) <= 600.0f || Math.abs(bubble.y) <= 220.0f)) {
					bubble.x = rng.nextInt(1480) - 740;
					bubble.y = rng.nextInt(960) - 480;
				}
				if (bubble.type < 6) {
					// Only plain types use mirrored; colored ones flip by the sign of drawX
					// instead.
					bubble.mirrored = rng.nextBoolean();
				}
				this.bubbles[i] = bubble;
			}
			this.lane = 2;
			this.paused2 = false;
			this.input.start();
			this.soundId = content[41];
		}
	}

	// Draws the wheel, the bubbles back to front and the foreground figure.
	@Override
	public final void update(float deltaTime) {
		if (this.contentLoaded && this.running) {
			GLRenderer r = Engine.renderer;
			int background = this.content[32];
			// Background x follows the camera at about 0.447 of its offset from 740, truncated: a
			// camera x of 1740 gives 1000 × 0.4472843 + 740 = 1187.28, stored as 1187.
			float wheelX = (int) ((this.game.stage4.camera.interpolateX(deltaTime) - 740.0f) * 0.4472843f + 740.0f);
			float wheelY = 230.0f + PhysicsWorld.sinTable[(int) this.wheelAngle] * 90.0f;
			r.selectRegion(background);
			r.resetColor();
			TextureRegion wheelRegion = r.region;
			// Scales the background region so that its offsetX and offsetY both span 1200 units.
			r.addTransformedQuad(wheelX, wheelY, 0.0f, 0.0f, 1200.0f / wheelRegion.offsetX, 1200.0f / wheelRegion.offsetY, 0.0f, 0.0f, 0.0f);
			// update2 sorts bubbles by ascending timer, so walking from 24 down draws the farthest
			// first and the nearest on top.
			for (int i = 24; i > -1; i--) {
				Bubble bubble = this.bubbles[i];
				int side = 0;
				// Bubbles bob with half the background's sway, at most 45 units.
				float phase = PhysicsWorld.sinTable[(int) this.wheelAngle] * 90.0f / 2.0f;
				if (bubble.timer < 4000.0f) {
					if (bubble.type < 6) {
						Engine.renderer.drawRegionScaledFlip(bubble.regionIds[bubble.type], bubble.drawX + 740.0f, bubble.drawY + 120.0f + phase, bubble.mirrored, Math.abs(Bubble.angleTable[bubble.type][0] * bubble.scale), Math.abs(Bubble.angleTable[bubble.type][1] * bubble.scale), 0.5f);
					} else {
						GLRenderer renderer = Engine.renderer;
						int[] regionIds = bubble.regionIds;
						// Colored types pick one of two sprites by the sign of y: type 8 with y
						// above zero gives (8 - 6) × 2 + 6 + 1 = 11.
						int frame = ((bubble.type - 6) * 2) + 6 + (bubble.y > 0.0f ? 1 : 0);
						float screenX = bubble.drawX + 740.0f;
						float screenY = bubble.drawY + 120.0f + phase;
						boolean flip = bubble.drawX < 0.0f;
						float width = Bubble.angleTable[((bubble.type - 6) * 2) + 6 + (bubble.y > 0.0f ? 1 : 0)][0] * bubble.scale;
						float[][] sizes = Bubble.angleTable;
						if (bubble.y > 0.0f) {
							side = 1;
						}
						// Math.abs is needed because bubble.scale is negative while the timer is
						// above 500.
						renderer.drawRegionScaled(regionIds[frame], screenX, screenY, flip, Math.abs(width), Math.abs(sizes[((bubble.type - 6) * 2) + 6 + side][1] * bubble.scale));
					}
				} else if (bubble.type < 6) {
					// Between timer 4000 and 5000 the last argument drops from 0.5 to 0 for plain
					// bubbles, e.g. 4500 gives 0.25, so a respawned bubble fades in as its timer
					// falls.
					Engine.renderer.drawRegionScaledFlip(bubble.regionIds[bubble.type], bubble.drawX + 740.0f, bubble.drawY + 120.0f + phase, bubble.mirrored, Math.abs(Bubble.angleTable[bubble.type][0] * bubble.scale), Math.abs(Bubble.angleTable[bubble.type][1] * bubble.scale), (1.0f - ((bubble.timer - 4000.0f) / 1000.0f)) * 0.5f);
				} else {
					GLRenderer renderer2 = Engine.renderer;
					int[] regionIds2 = bubble.regionIds;
					int frame2 = ((bubble.type - 6) * 2) + 6 + (bubble.y > 0.0f ? 1 : 0);
					float screenX2 = bubble.drawX + 740.0f;
					float screenY2 = bubble.drawY + 120.0f + phase;
					boolean flip2 = bubble.drawX < 0.0f;
					float width2 = Bubble.angleTable[((bubble.type - 6) * 2) + 6 + (bubble.y > 0.0f ? 1 : 0)][0] * bubble.scale;
					float[][] sizes2 = Bubble.angleTable;
					if (bubble.y > 0.0f) {
						side = 1;
					}
					// Colored bubbles use the same ramp without halving, from 1 at 4000 to 0 at
					// 5000.
					renderer2.drawRegionScaledFlip(regionIds2[frame2], screenX2, screenY2, flip2, Math.abs(width2), Math.abs(sizes2[((bubble.type - 6) * 2) + 6 + side][1] * bubble.scale), 1.0f - ((bubble.timer - 4000.0f) / 1000.0f));
				}
			}
			LoopTimer loop = this.input;
			if (this.paused2) {
				// The nine-entry frame sets read lanes 3 and 4 as lanes 1 and 0 and set the flip
				// flag, while the fifteen-entry frameIdsB and frameIdsA are indexed by the lane
				// itself.
				Engine.renderer.drawSpriteFlipped(this.lane < 3 ? this.frameIdsHigh[this.lane * 3 + loop.cycles] : this.frameIdsHigh[(4 - this.lane) * 3 + loop.cycles], frameIdsB[this.lane * 3 + loop.cycles], 0.0f, 0.6666667f, this.lane >= 3);
			} else {
				Engine.renderer.drawSpriteFlipped(this.lane < 3 ? this.frameIdsLow[this.lane * 3 + loop.cycles] : this.frameIdsLow[(4 - this.lane) * 3 + loop.cycles], frameIdsA[this.lane * 3 + loop.cycles], 0.0f, 0.6666667f, this.lane >= 3);
			}
			Engine.renderer.drawSpriteFlipped(this.bubbleColors[loop.cycles], 740.0f, 0.0f, 0.6666667f, false);
		}
	}

	// Moves the bubbles, respawns those that got too close, keeps them sorted by depth
	// and steps the foreground figure's animation script.
	@Override
	public final void update2(float deltaTime) {
		if (this.contentLoaded && this.running) {
			super.update2(deltaTime);
			this.input.update(deltaTime);
			// For example, a deltaTime of 16 adds 0.48.
			this.wheelAngle += 0.03f * deltaTime;
			if (this.wheelAngle > 360.0f) {
				this.wheelAngle -= 360.0f;
			}
			for (Bubble bubble : this.bubbles) {
				// The factor is 500 / (500 - timer), negative while the timer is above 500, so
				// drawX and drawY mirror x and y: timer 4500 gives -0.125, timer 1000 gives -1,
				// and it grows in size as the timer nears 500.
				float scale = 500.0f / (500.0f - bubble.timer);
				bubble.drawX = bubble.x * scale;
				bubble.drawY = bubble.y * scale;
				bubble.scale = 2.0f * scale * 0.6666667f;
				bubble.timer += (-1.0f) * deltaTime;
				// Only one bubble at a time may play a side sound: a colored one with timer under
				// 2000, y at least -240 and |x| at most 1200; it holds that role until it
				// respawns.
				if (Bubble.activeBubble == null && bubble.type >= 6 && bubble.timer < 2000.0f && bubble.y >= -240.0f && Math.abs(bubble.x) <= 1200.0f) {
					if (bubble.x > 0.0f) {
						bubble.soundLeft.prepareStream();
					} else {
						bubble.soundRight.prepareStream();
					}
					Bubble.activeBubble = bubble;
				}
				// Before the new type is picked, the old colored count and active-sound claim are
				// released, so the new pick sees the updated totals.
				if (bubble.timer < 490.0f) {
					if (bubble.type >= 6) {
						Bubble.colorRun--;
					}
					if (Bubble.activeBubble == bubble) {
						Bubble.activeBubble = null;
					}
					SeededRandom rng = bubble.rng;
					bubble.type = rng.nextInt(100) < 50 ? rng.nextInt(6) : rng.nextInt(10);
					if (bubble.type >= 6 && Bubble.colorRun >= 3 || bubble.type == Bubble.lastColor) {
						bubble.type = rng.nextInt(6);
					}
					if (bubble.type >= 6) {
						Bubble.lastColor = bubble.type;
						Bubble.colorRun++;
					}
					bubble.x = rng.nextInt(2960) - 1480;
					bubble.y = rng.nextInt(960) - 480;
					// Respawned bubbles restart at the farthest depth instead of a random timer.
					bubble.timer = 5000.0f;
					// Unlike onLoaded, x is redrawn here from the full -1480..1479 range.
					while (bubble.type >= 6 && (Math.abs(bubble.x) <= 600.0f || Math.abs(bubble.y) <= 220.0f)) {
						bubble.x = rng.nextInt(2960) - 1480;
						bubble.y = rng.nextInt(960) - 480;
					}
					if (bubble.type < 6) {
						bubble.mirrored = rng.nextBoolean();
					}
				}
			}
			// Bubble sort with an early exit that keeps timers ascending; all timers fall by the
			// same deltaTime, so order changes only when a respawn jumps to 5000, and each pass
			// moves that bubble one slot toward the end.
			for (int i = 0; i < 25; i++) {
				boolean moved = false;
				for (int j = 24; j > i; j--) {
					Bubble current = this.bubbles[j];
					Bubble previous = this.bubbles[j - 1];
					if (current.timer < previous.timer) {
						this.bubbles[j - 1] = current;
						this.bubbles[j] = previous;
						moved = true;
					}
				}
				if (!moved) {
					break;
				}
			}
			this.phaseTimer -= deltaTime;
			if (this.phaseTimer <= 0.0f) {
				SeededRandom rng = this.random;
				switch (this.phase) {
					// Script 0 runs: lane 1 for 100, lane 0 for 100..499, pause with the centre
					// track for 800, unpause for 100..499, lane 1 for 100, then resetPhase.
					case 0:
						switch (this.phaseStep) {
							case 0:
							case 4:
								this.lane = 1;
								this.phaseTimer = 100.0f;
								break;
							case 1:
								this.lane = 0;
								this.phaseTimer = rng.nextInt(400) + 100.0f;
								break;
							case 2:
								// pauseStage sets its own 800 wait.
								pauseStage();
								break;
							case 3:
								this.paused2 = false;
								this.phaseTimer = rng.nextInt(400) + 100.0f;
								break;
							case 5:
								// Returning skips the increment, leaving phaseStep at the 0 that
								// resetPhase set.
								resetPhase();
								return;
							default:
								return;
						}
						break;
					case 1:
						switch (this.phaseStep) {
							case 0:
								this.lane = 1;
								this.phaseTimer = rng.nextInt(400) + 100.0f;
								break;
							case 1:
								pauseStage();
								break;
							case 2:
								this.paused2 = false;
								this.phaseTimer = rng.nextInt(400) + 100.0f;
								break;
							case 3:
								resetPhase();
								return;
							default:
								return;
						}
						break;
					// Scripts 2 and 3 stay in the outer lane for 1200..1999 and never pause.
					case 2:
						switch (this.phaseStep) {
							case 0:
							case 2:
								this.lane = 1;
								this.phaseTimer = 100.0f;
								break;
							case 1:
								this.lane = 0;
								this.phaseTimer = rng.nextInt(800) + 1200.0f;
								break;
							case 3:
								resetPhase();
								return;
							default:
								return;
						}
						break;
					case 3:
						switch (this.phaseStep) {
							case 0:
								this.lane = 1;
								this.phaseTimer = rng.nextInt(800) + 1200.0f;
								break;
							case 1:
								resetPhase();
								return;
							default:
								return;
						}
						break;
					case 4:
						// Any script 0..8 may be chosen, including 4, which just waits another
						// 800; returning keeps phaseStep at 0 so the chosen script starts at its
						// first step.
						this.phase = rng.nextInt(9);
						this.phaseTimer = 800.0f;
						return;
					case 5:
						// Scripts 5 to 8 repeat scripts 0 to 3 with lanes 1 and 0 replaced by 3
						// and 4.
						switch (this.phaseStep) {
							case 0:
							case 4:
								this.lane = 3;
								this.phaseTimer = 100.0f;
								break;
							case 1:
								this.lane = 4;
								this.phaseTimer = rng.nextInt(400) + 100.0f;
								break;
							case 2:
								pauseStage();
								break;
							case 3:
								this.paused2 = false;
								this.phaseTimer = rng.nextInt(400) + 100.0f;
								break;
							case 5:
								resetPhase();
								return;
							default:
								return;
						}
						break;
					case 6:
						switch (this.phaseStep) {
							case 0:
								this.lane = 3;
								this.phaseTimer = rng.nextInt(400) + 100.0f;
								break;
							case 1:
								pauseStage();
								break;
							case 2:
								this.paused2 = false;
								this.phaseTimer = rng.nextInt(400) + 100.0f;
								break;
							case 3:
								resetPhase();
								return;
							default:
								return;
						}
						break;
					case 7:
						switch (this.phaseStep) {
							case 0:
							case 2:
								this.lane = 3;
								this.phaseTimer = 100.0f;
								break;
							case 1:
								this.lane = 4;
								this.phaseTimer = rng.nextInt(800) + 1200.0f;
								break;
							case 3:
								resetPhase();
								return;
							default:
								return;
						}
						break;
					case 8:
						switch (this.phaseStep) {
							case 0:
								this.lane = 3;
								this.phaseTimer = rng.nextInt(800) + 1200.0f;
								break;
							case 1:
								resetPhase();
								return;
							default:
								return;
						}
						break;
					default:
						return;
				}
				this.phaseStep++;
			}
		}
	}

	// Back to the centre lane; the next script is picked after a random wait.
	public final void resetPhase() {
		this.lane = 2;
		this.paused2 = false;
		// Script 4 waits 2400..8399 before picking the next script.
		this.phaseTimer = this.random.nextInt(6000) + 2400;
		this.phaseStep = 0;
		this.phase = 4;
	}

	// Switches to the alternate frames and plays the centre track.
	public final void pauseStage() {
		this.paused2 = true;
		this.centerTrack.prepareStream();
		this.phaseTimer = 800.0f;
	}


	public BubbleStage(BattleScene adapter, String gfxResource, boolean last, boolean next) {
		super(adapter, gfxResource, last, next);
		// The slots are filled only in onLoaded; update and update2 check contentLoaded before
		// touching them.
		this.bubbles = new Bubble[25];
		this.random = new SeededRandom();
		this.bubbleColors = new int[3];
		this.frameIdsLow = new int[9];
		this.frameIdsHigh = new int[9];
		this.input = new LoopTimer(150f, 2, true);
	}

}
