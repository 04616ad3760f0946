/*
 * Counts how many times an interrupted action has been repeated. advance re-requests the host's
 * current state while interrupted and under the variant's limit, and otherwise clears interrupted,
 * reactivates the animator and requests fallbackState. enter(false) resets the count. encode
 * writes it after the base data and encodeCursor reads it back in the same order, so the two must
 * change together.
 */
package app.stage.timing;

import app.actor2.CharacterActor;
import app.buffer.BinaryBuffer;
import app.gameplay.BaseState;
import app.stream.Cursor;
import app.stream.DataWriter;

// State that repeats the host's current action a limited number of times when interrupted.
// The repeat limit depends on the variant: 0 -> 2, 1 -> 1, any other -> 3.
public final class TimedState extends BaseState {

	/**
	 * Set once in the constructor; it changes only the repeat limit in advance, because
	 * encodeCursor, enter and encode run identical code for every variant.
	 */
	public final int variant;
	/**
	 * Not cleared on fallback; only enter(false) resets it.
	 */
	public int stepCount;

	// Reads back [super][stepCount].
	@Override
	public final Cursor encodeCursor(Cursor dataSource) {
		switch (this.variant) {
			case 0:
			default: {
				super.encodeCursor(dataSource);
				stepCount = ((BinaryBuffer) dataSource).readInt();
				return dataSource;
			}
			case 1: {
				super.encodeCursor(dataSource);
				stepCount = ((BinaryBuffer) dataSource).readInt();
				return dataSource;
			}
			case 2: {
				super.encodeCursor(dataSource);
				stepCount = ((BinaryBuffer) dataSource).readInt();
				return dataSource;
			}
		}
	}

	// If interrupted and below the variant's limit: repeat the current state, else fall back.
	@Override
	public final void advance() {
		switch (this.variant) {
			case 0: {
				pending = false;
				// Three interrupted advances with variant 0 go 0 to 1 and repeat, 1 to 2 and
				// repeat, then fall back with stepCount left at 2.
				if (interrupted && stepCount < 2) {
					++stepCount;
					CharacterActor actor = host;
					int nextState = actor.state;
					host.requestAction(nextState);
				} else {
					interrupted = false;
					host.animator.setActive(true);
					CharacterActor actor = host;
					int nextState = fallbackState;
					host.requestAction(nextState);
				}
				return;
			}
			case 1: {
				pending = false;
				if (interrupted && stepCount < 1) {
					++stepCount;
					CharacterActor actor = host;
					int nextState = actor.state;
					host.requestAction(nextState);
				} else {
					interrupted = false;
					host.animator.setActive(true);
					CharacterActor actor = host;
					int nextState = fallbackState;
					host.requestAction(nextState);
				}
				return;
			}
			default: {
				pending = false;
				// Variant 2 and any unlisted value share this limit of 3.
				if (interrupted && stepCount < 3) {
					++stepCount;
					CharacterActor actor = host;
					int nextState = actor.state;
					host.requestAction(nextState);
				} else {
					interrupted = false;
					host.animator.setActive(true);
					CharacterActor actor = host;
					int nextState = fallbackState;
					host.requestAction(nextState);
				}
				return;
			}
		}
	}

	// Reset interrupted and stepCount before entering.
	@Override
	public final void enter(boolean flag) {
		switch (this.variant) {
			case 0:
			default: {
				if (!flag) {
					interrupted = false;
					stepCount = 0;
				}
				super.enter(flag);
				return;
			}
			case 1: {
				if (!flag) {
					interrupted = false;
					stepCount = 0;
				}
				super.enter(flag);
				return;
			}
			case 2: {
				if (!flag) {
					interrupted = false;
					stepCount = 0;
				}
				super.enter(flag);
				return;
			}
		}
	}

	// Wire format: [super][stepCount].
	@Override
	public final DataWriter encode(DataWriter writer) {
		switch (this.variant) {
			case 0:
			default: {
				super.encode(writer);
				writer.write(this.stepCount);
				return writer;
			}
			case 1: {
				super.encode(writer);
				writer.write(this.stepCount);
				return writer;
			}
			case 2: {
				super.encode(writer);
				writer.write(this.stepCount);
				return writer;
			}
		}
	}


	public TimedState(BaseState parent, int variant) {
		super(parent);
		this.variant = variant;
		this.stepCount = 0;
	}

	/**
	 * Uses variant 0, so interrupted actions repeat at most twice.
	 */
	public TimedState(BaseState parent) {
		this(parent, 0);
	}

}
