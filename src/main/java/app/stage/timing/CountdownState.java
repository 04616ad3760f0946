package app.stage.timing;

import app.actor2.CharacterActor;
import app.buffer.BinaryBuffer;
import app.gameplay.BaseState;
import app.stream.Cursor;
import app.stream.DataWriter;

// State that repeats the host's current action once when interrupted before falling back.
public final class CountdownState extends BaseState {

	public int count;

	public CountdownState(BaseState parent) {
		super(parent);
		count = 0;
	}

	// Transition to the next state after an action completes.
	// If interrupted, repeats the current state.
	@Override
	public final void advance() {
		pending = false;
		// Since count starts at 0 and the limit is 1, only the first interruption repeats the
		// state; the next advance falls back.
		if (interrupted && count < 1) {
			count++;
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
	}

	// Reset interruption state before entering a new action.
	@Override
	public final void enter(boolean flag) {
		// Re-entry with flag true keeps count, so the single repeat is remembered across it; a
		// fresh entry clears both fields.
		if (!flag) {
			interrupted = false;
			count = 0;
		}
		super.enter(flag);
	}

	// Wire format: [super][count].
	@Override
	public final DataWriter encode(DataWriter writer) {
		super.encode(writer);
		// Must stay in the same order as the read in encodeCursor, after the superclass fields.
		writer.write(count);
		return writer;
	}

	// Reads back [super][count].
	@Override
	public final Cursor encodeCursor(Cursor asynchronousDataCursor) {
		super.encodeCursor(asynchronousDataCursor);
		// Mirrors encode: superclass fields first, then count.
		count = ((BinaryBuffer)asynchronousDataCursor).readInt();
		return asynchronousDataCursor;
	}

}
