package app.stage.timing;

import app.actor2.CharacterActor;
import app.animation2.SeededRandom;
import app.gameplay.BaseState;
import app.racer.Racer;
import app.stream.Codec;

// State whose behaviour on enter and update depends on the mode it was created with.
public final class ThresholdState extends BaseState {

	public final int mode;
	/**
	 * Holds a SeededRandom in mode 0 and a Racer in mode 1; each mode casts it to its own type.
	 */
	public final Codec extra;

	public ThresholdState(BaseState parent, Codec dVar, int i) {
		super(parent);
		this.mode = i;
		this.extra = dVar;
	}

	// Mode 0 may trigger effect 17 on the host's overlay (one chance in four).
	@Override
	public void enter(boolean flag) {
		int mode = this.mode;
		super.enter(flag);
		switch (mode) {
			case 0:
				if (host.overlay != null) {
					// Succeeds only when nextInt(4) returns 0, so effect 17 fires on about one
					// enter in four, and only when an overlay exists.
					if (((SeededRandom)this.extra).nextInt(4) == 0) {
						host.overlay.filterShot(17, -1, true);
					}
				}
				break;
		}
	}

	// Mode 1 moves the host on when the racer is close enough or after 3000 of elapsed time.
	@Override
	public void update(float deltaTime) {
		int mode = this.mode;
		switch (mode) {
			case 1: {
				// Acts only while pending and while the host is in state 60, or 70 when
				// isModeThree().
				if (pending
					&& host.state == (isModeThree() ? 70 : 60)) {
					Racer racer = (Racer) extra;
					// Within 100 units horizontally, the racer is deactivated and the host moves
					// to 61 or 71.
					if (racer != null
						&& Math.abs(racer.body.x - host.body.x) <= 100.0f) {
						racer.deactivate();
						CharacterActor actor = host;
						int nextState = isModeThree() ? 71 : 61;
						actor.requestAction(nextState);
					} else if (elapsed >= 3000.0f) {
						CharacterActor actor = host;
						int nextState = isModeThree() ? 72 : 62;
						actor.requestAction(nextState);
					}
				}
				// Runs after any requested transition, whichever branch was taken.
				super.update(deltaTime);
			}
				break;
			default:
				super.update(deltaTime);
				break;
		}
	}

}
