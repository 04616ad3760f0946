/*
 * Drives a group of battle units through scripted events. updateComponent takes an event id and
 * places, launches or retires the fighters, while the per-frame update does nothing. Attack events
 * first advance a shared phase counter. They then offer attacks to fighters in array order, with
 * each extra accepting fighter given a longer delay and length. The static generator, the phase
 * and the parts are saved by encode and loaded by encodeCursor in the same order, so the two
 * methods must change together.
 */
package app.battle;

import app.actor2.CharacterActor;
import app.animation.CompositeActor;
import app.animation.ToggleState;
import app.animation2.SeededRandom;
import app.buffer.BinaryBuffer;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.game2.GameSessionScreen;
import app.game2.TutorialScreen;
import app.gameplay.BaseState;
import app.geometry.Body;
import app.geometry.PhysicsWorld;
import app.stream.Cursor;
import app.stream.DataWriter;

public final class BattleStage extends CompositeActor {
	
	/** The master random number generator used by the battle stage. */
	
	public static final SeededRandom rng = new SeededRandom();
	
	/**
	 * Attack events scan this array in order, so earlier slots get the first chance; event 0
	 * treats slot 0 apart from the rest.
	 */
	public BattleUnit[] fighters;
	
	/**
	 * Passed to every tryAttack call and advanced by nextPhase, which keeps it from 0 up to
	 * parts.length - 1.
	 */
	public byte phase;
	
	/**
	 * Its length sets where nextPhase wraps, and it is saved and loaded after the phase byte.
	 */
	public ToggleState[] parts;
	
	/** Constructs a new battle stage. */
	
	public BattleStage (CharacterActor owner) {
		super(owner);
	}
	
	/** Restores the random state, phase and parts of the battle stage from the cursor. */
	
	@Override
	public final Cursor encodeCursor(Cursor cursor) {
		// Loads in the order encode writes: superclass data, then generator, then phase byte, then
		// parts; reordering either method breaks saved data.
		Cursor result = super.encodeCursor(cursor);
		rng.encodeCursor((BinaryBuffer) result);
		BinaryBuffer buffer = (BinaryBuffer) cursor;
		phase = buffer.readByte();
		buffer.writeAll(parts);
		return buffer;
	}
	
	/** Disables updating of the battle stage. */
	
	@Override
	public final void update(float frames) {
	}
	
	/** Runs the stage event with the given id on the fighters. */
	
	@Override
	public final void updateComponent(int component, float frames) {
		SeededRandom rng = BattleStage.rng;
		BattleUnit[] fighters = this.fighters;
		switch (component) {
			case 0:
				ScreenManager manager = Engine.screenManager;
				Object screen = manager.screens.get(manager.currentScreen);
				// Fighters are laid out on the field only when the active screen is a session or
				// tutorial screen; any other screen sends every fighter offscreen.
				if (screen instanceof GameSessionScreen || screen instanceof TutorialScreen) {
					BattleUnit solo = fighters[0];
					solo.setAnimFrame(0);
					solo.setStage(0, true);
					solo.attackKind = 0;
					solo.phase = 0;
					Body fxBody = solo.body;
					fxBody.angle = 0;
					fxBody.velY = 0;
					fxBody.velX = 0;
					CompositeActor soloComposite = solo.owner;
					CharacterActor soloTwin = soloComposite.game.fighters[1];
					CharacterActor owner = soloComposite.owner;
					boolean flipped = soloTwin == owner;
					fxBody.flipped = flipped;
					Body ownerBody = owner.body;
					// The lead unit is flipped when its owner is the game's second fighter, and
					// then stands 45 to the owner's left instead of 45 to its right.
					int offset = flipped ? -45 : 45;
					fxBody.x = fxBody.originX = ownerBody.originX + offset;
					fxBody.y = fxBody.originY = ownerBody.originY + 166;
					solo.skin.current().index = rng.nextInt(solo.skin.current().parts.length);
					solo.skin.current().time = rng.nextFloat() * 100;
					solo.active = true;
					solo.timing = 0;
					solo.cooldown = 0;
					fxBody.active = true;
					solo.skin.scale = 1;
					// A frameIndex of -1 is what events 127 and 8 test, so resetting it here moves
					// the unit into event 8's set.
					solo.frameIndex = -1;
					solo.stateIndex = -1;
					for (int index = 1, count = fighters.length; index < count; index++) {
						BattleUnit unit = fighters[index];
						unit.setAnimFrame(1);
						unit.setStage(0, true);
						unit.attackKind = 0;
						unit.phase = 0;
						Body body = unit.body;
						body.angle = 0;
						body.velY = 0;
						body.velX = 0;
						// With nextInt(301) - 150, a draw of 0 lands 150 left of the owner and a
						// draw of 300 lands 150 right.
						body.x = body.originX = unit.owner.owner.body.originX + (rng.nextInt(301) - 150);
						body.y = body.originY = PhysicsWorld.floorY;
						body.flipped = rng.nextBoolean();
						unit.skin.current().index = rng.nextInt(unit.skin.current().parts.length);
						unit.skin.current().time = rng.nextFloat() * 100;
						unit.active = true;
						unit.timing = 0;
						unit.cooldown = 0;
						body.active = true;
						body.selectable = true;
						body.visible = true;
						body.locked = true;
						// Unlike the lead unit, the others start locked, selectable and at a
						// quarter of their horizontal scale.
						body.scaleX = 0.25f;
						unit.skin.scale = 1;
						unit.frameIndex = -1;
						unit.stateIndex = -1;
					}
				} else {
					for (int index = 0, count = fighters.length; index < count; index++) {
						fighters[index].spawnOffscreen();
					}
				}
			break;
			case 1:
				for (int index = 0, count = fighters.length; index < count; index++) {
					fighters[index].initRound();
				}
			break;
			case 2:
				// The phase is advanced first, so tryAttack sees the new value.
				nextPhase();
				for (int index = 0, count = fighters.length; index < count; index++) {
					// Only the first fighter whose tryAttack returns true attacks.
					if (fighters[index].tryAttack((byte) 1, frames, 0, 8000, phase)) {
						break;
					}
				}
			break;
			case 3:
				nextPhase();
				int count = 0;
				for (int index = 0, size = fighters.length; index < size; index++) {
					// At most two accept: delay 0 and length 8000 for the first, delay 200 and
					// length 10000 for the second.
					if (fighters[index].tryAttack((byte) 1, frames, count * 200, 8000 + (count * 2000), phase)) {
						count++;
						if (count > 1) {
							break;
						}
					}
				}
			break;
			case 4:
				nextPhase();
				count = 0;
				for (int index = 0, size = fighters.length; index < size; index++) {
					// At most three accept; the third has count 2, giving delay 500 and length
					// 16000.
					if (fighters[index].tryAttack((byte) 2, frames, count * 250, 12000 + (count * 2000), phase)) {
						count++;
						if (count >= 3) {
							break;
						}
					}
				}
			break;
			case 5:
				nextPhase();
				count = 0;
				for (int index = 0, size = fighters.length; index < size; index++) {
					// Same as event 4 but allows a fourth attacker, with delay 750 and length
					// 18000.
					if (fighters[index].tryAttack((byte) 2, frames, count * 250, 12000 + (count * 2000), phase)) {
						count++;
						if (count >= 4) {
							break;
						}
					}
				}
			break;
			case 6:
				nextPhase();
				count = 0;
				for (int index = 0, size = fighters.length; index < size; index++) {
					// Kind 5 for the first accepting fighter and 6 for the second, which also
					// waits 400.
					byte kind = (byte) ((count % 2 == 0) ? 5 : 6);
					if (fighters[index].tryAttack(kind, frames, (count) * 400, 8000 + (count * 2000), phase)) {
						count++;
						if (count > 1) {
							break;
						}
					}
				}
			break;
			case 127:
				for (int index = 0, size = fighters.length; index < size; index++) {
					BattleUnit unit = fighters[index];
					// Only units with a frame go to stage 4 with a combo and target, but every
					// unit gets timing cleared and the largest short cooldown.
					if (unit.frameIndex != -1) {
						unit.setStage(4, true);
						unit.setAnimFrame(9);
						// Gives 2 or 4, plus one for an even selfIndex, so selfIndex 4 with a roll
						// of 4 gives 5.
						unit.comboCount = (byte) (rng.nextBoolean() ? 2 : 4);
						if (unit.selfIndex % 2 == 0) {
							unit.comboCount++;
						}
						int offset = rng.nextInt(101) + 50;
						// The offset is at least 50 (a draw of 0 gives 50) and goes left of the
						// owner when the unit is flipped.
						unit.targetX = unit.owner.owner.body.originX + (unit.body.flipped ? -offset : offset);
						unit.targetY = rng.nextInt(151) + 125;
					}
					unit.timing = 0;
					unit.cooldown = 32767;
				}
			break;
			case 7:
				nextPhase();
				count = 0;
				BattleUnit unit = null;
				// the last fighter after the first that accepted the attack
				BattleUnit last = null;
				for (int index = 0, size = fighters.length; index < size; index++) {
					unit = fighters[index];
					// Any number may accept; each waits 250 more and runs 2000 longer than the one
					// before.
					if (unit.tryAttack((byte) 3, frames, count * 250, 12000 + (count * 2000), phase)) {
						count++;
						if (count == 1) {
							byte kind = unit.attackKind;
							if (kind == 4 || kind == 3) {
								unit.comboCount = 10;
							}
						} else {
							last = unit;
						}
					}
				}
				if (count > 0) {
					CharacterActor owned = owner;
					int state = owned.state;
					// The owner's part timeout matches the total stagger, so three accepting
					// fighters give 750; only states 78 and 82 are handled.
					if (state == 78) {
						BaseState slot = owned.parts[80];
						slot.timeout = count * 250;
					} else if (state == 82) {
						BaseState slot = owned.parts[84];
						slot.timeout = count * 250;
					}
					// last stays null when only one fighter accepted, so the combo of 13 needs at
					// least two.
					if (last != null) {
						byte kind = last.attackKind;
						if (kind == 4 || kind == 3) {
							last.comboCount = 13;
						}
					}
				}
			break;
			case 8:
				count = 0;
				for (int index = 0, size = fighters.length; index < size; index++) {
					BattleUnit unit1 = fighters[index];
					// Units without a frame get phases 6, 7, 8 and cooldowns 0, 250, 500 in array
					// order.
					if (unit1.frameIndex == -1) {
						unit1.originX = 0;
						unit1.cooldown = (short) (count * 250);
						unit1.phase = (byte) (6 + (count++));
					}
				}
			break;
			case 9:
				for (BattleUnit unit1 : fighters) {
					unit1.setStage(-1, true);
					unit1.timing = 0;
					unit1.cooldown = 32767;
				}
			break;
			default:
		}
	}
	
	/** Returns the value associated with the given stage event id, or 0. */
	
	@Override
	public final int indexFor(int component) {
		// Events 2 and 3 give 20, events 4 and 5 give 35, event 7 gives 14, and every other id, 6
		// and 127 included, gives 0.
		switch (component) {
			case 2:
			case 3: return 20;
			case 4:
			case 5: return 35;
			case 7: return 14;
			default: return 0;
		}
	}
	
	/** Resets the battle stage, re-runs the initial event and disables rendering of the first component. */
	
	@Override
	public final void resetAll() {
		super.resetAll();
		// Runs the placement event after the superclass reset, then marks component 0 not started
		// although its placement already applied.
		updateComponent(0, 0);
		components[0].started = false;
	}
	
	/** Sets the current battle stage phase to the next sequential phase, wrapping to the first. */
	
	public final void nextPhase() {
		// Pre-increments, then wraps: with three parts, phase 2 becomes 3 and is set back to 0.
		byte phase = ++this.phase;
		if (phase == parts.length) {
			this.phase = 0;
		}
	}
	
	/** Writes the random state, phase and parts of the battle stage. */
	
	@Override
	public final DataWriter encode(DataWriter writer) {
		super.encode(writer);
		// Writes in the order encodeCursor reads: generator, phase byte, parts.
		return writer.writeCodec(rng).writeByte(phase).writeCodecs(parts);
	}
}
