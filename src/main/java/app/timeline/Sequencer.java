/*
 * Steps a CombatAi owner through a Keyframe script. advance moves to the next step and starts it.
 * It falls back to setIdleState past the end, or at a waits step whose predecessor was not
 * reached. When the tile map refuses a type 1 step's action, advance skips that step by calling
 * itself. tick counts value down while looping and finishes timed steps at zero, then checks the
 * opcode 1 and opcode 4 conditions of the current step.
 */
package app.timeline;

import app.animation2.GaussianRandom;
import app.loot.CombatAi;

public final class Sequencer {
	public CombatAi owner;
	public String name;
	public GaussianRandom rng;
	public Keyframe[] steps;
	public byte mode;
	public byte kind;
	public int stepIndex;
	public float value;
	public boolean looping;
	public boolean done;
	public boolean dirty = false;

	public final void setIdleState() {
		// Picks 12 when queuing, otherwise 4 while tileMap.state is 41 or 42, otherwise 0.
		this.owner.startAt(this.owner.isQueuing ? 12 : (this.owner.tileMap.state != 41 && this.owner.tileMap.state != 42 ? 0 : 4));
	}

	public final void advance() {
		++this.stepIndex;
		if(this.stepIndex > this.steps.length - 1) {
			// stepIndex stays on the last step, so later ticks keep checking it.
			this.stepIndex = this.steps.length - 1;
			this.setIdleState();
		} else if(this.steps[this.stepIndex].waits && (this.stepIndex <= 0 || !this.steps[this.stepIndex - 1].reached)) {
			this.setIdleState();
		} else {
			Keyframe step = this.steps[this.stepIndex];
			step.reached = false;
			step.started = false;
			// dirty stays true while the step is being started.
			this.dirty = true;
			switch(step.type) {
			case 0:
				this.owner.startApproach(step.target, step.operand);
				break;
			case 1:
				if(step.opcode == 3) {
					this.value = step.operand;
					this.looping = true;
				} else if(step.opcode == 4) {
					this.owner.targetDistance = this.owner.RANGE_THRESHOLDS[step.target];
				} else if(step.opcode == 5) {
					// Command 33 is not tried while the body is touching or on a fresh start; the
					// owner goes idle instead.
					if(step.command == 33 && (this.owner.tileMap.body.touching || this.owner.tileMap.isFreshStart)) {
						step.reached = false;
						this.setIdleState();
						return;
					}

					// Countdown = SPEED_TABLE[row][sizeClass] * (1 + g * DECAY_FACTORS[sizeClass])
					// for a Gaussian g; row 0, sizeClass 2 and g = 0.5 give 100 * 1.125 = 112.5.
					this.value = (float)((double)Keyframe.SPEED_TABLE[step.row][this.owner.sizeClass] * (1.0D + this.rng.nextGaussian() * (double)Keyframe.DECAY_FACTORS[this.owner.sizeClass]));
					this.looping = true;
				}

				// Commands 12 and 13 go through tryCounter, all others through tryAction. If the
				// call accepts, the step stays current and the method returns; otherwise the step
				// is skipped.
				if((this.steps[this.stepIndex].command != 12 && this.steps[this.stepIndex].command != 13 || this.owner.tileMap.tryCounter(this.steps[this.stepIndex].command)) && (this.steps[this.stepIndex].command == 12 || this.steps[this.stepIndex].command == 13 || this.owner.tileMap.tryAction(this.steps[this.stepIndex].command))) {
					if(this.owner.tileMap.state == this.steps[this.stepIndex].command && (this.steps[this.stepIndex].command == 29 || this.steps[this.stepIndex].command == 30)) {
						// For 29 and 30 already in effect, stateFlag is set by side. Left of the
						// partner, 29 gives 1 and 30 gives 0; right of or level with it, the
						// values swap.
						if(this.owner.tileMap.body.x < this.owner.tileMap.partner.body.x) {
							if(this.steps[this.stepIndex].command == 29) {
								this.owner.tileMap.stateFlag = 1;
							} else if(this.steps[this.stepIndex].command == 30) {
								this.owner.tileMap.stateFlag = 0;
							}
						} else if(this.steps[this.stepIndex].command == 29) {
							this.owner.tileMap.stateFlag = 0;
						} else if(this.steps[this.stepIndex].command == 30) {
							this.owner.tileMap.stateFlag = 1;
						}
					}

					this.dirty = false;
					return;
				}

				if(this.steps[this.stepIndex].opcode == 5) {
					this.steps[this.stepIndex].reached = true;
				}

				// Each nested call moves one step on, so the depth is bounded by the steps left.
				this.advance();
				break;
			case 2:
				// Type 2 only sets a countdown, without trying any action.
				if(step.opcode == 3) {
					this.value = step.operand;
					this.looping = true;
				} else if(step.opcode == 5) {
					this.value = (float)((double)Keyframe.SPEED_TABLE[step.row][this.owner.sizeClass] * (1.0D + this.rng.nextGaussian() * (double)Keyframe.DECAY_FACTORS[this.owner.sizeClass]));
					this.looping = true;
				}
			}

		}

		this.dirty = false;
	}

	public final void tick(float delta) {
		// An empty script makes tick do nothing.
		if(this.steps.length > 0) {
			if(this.looping) {
				this.value -= delta;
				if(this.value <= 0.0F) {
					this.value = 0.0F;
					this.looping = false;
					switch(this.steps[this.stepIndex].opcode) {
					case 3:
						this.steps[this.stepIndex].reached = true;
						this.advance();
						break;
					case 5:
						switch(this.steps[this.stepIndex].row) {
						case 0:
							// Row 0 runs two countdowns: the first expiry calls tryAction(2) and
							// rolls a second countdown, and the second expiry completes the step.
							// Rows 1 to 3 complete on the first expiry.
							if(!this.steps[this.stepIndex].started) {
								this.owner.tileMap.tryAction(2);
								this.value = (float)((double)Keyframe.SPEED_TABLE[this.steps[this.stepIndex].row][this.owner.sizeClass] * (1.0D + this.rng.nextGaussian() * (double)Keyframe.DECAY_FACTORS[this.owner.sizeClass]));
								this.looping = true;
								this.steps[this.stepIndex].started = true;
							} else {
								this.steps[this.stepIndex].reached = true;
								this.advance();
							}
							break;
						case 1:
						case 2:
						case 3:
							this.steps[this.stepIndex].reached = true;
							this.advance();
						}
					}
				}
			}

			// Read after any advance above, so a newly started step is checked in the same tick.
			Keyframe current = this.steps[this.stepIndex];
			// Opcode 1 advances once the actor has left the command in both previous state and
			// current state; opcode 4 advances on reaching the target distance.
			if(current.opcode == 1 && this.owner.tileMap.previousState != current.command && this.owner.tileMap.state != current.command) {
				// Leaving reached false makes a following waits step fall back to idle.
				current.reached = false;
			} else if(current.opcode == 4 && this.owner.isAtTargetDistance()) {
				current.reached = true;
			} else {
				return;
			}

			this.advance();
		}
	}
}
