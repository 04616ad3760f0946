package app.stage.timing;

import app.animation2.SeededRandom;
import app.buffer.BinaryBuffer;
import app.gameplay.BaseState;
import app.stream.Cursor;
import app.stream.DataWriter;

// State that arms itself on enter and may trigger effect 19 on the host's overlay.
public final class ReadyState extends BaseState {

	public boolean armed;
	/**
	 * Not assigned in this class; it has to be set before enter runs.
	 */
	public SeededRandom rng;

	// Wire format: [super][armed].
	@Override
	public final DataWriter encode(DataWriter writer) {
		super.encode(writer);
		// Order must match the readBoolean in encodeCursor.
		writer.writeBoolean(armed);
		return writer;
	}

	public ReadyState(BaseState parent) {
		super(parent);
	}

	// Reads back [super][armed].
	@Override
	public final Cursor encodeCursor(Cursor asynchronousDataCursor) {
		super.encodeCursor(asynchronousDataCursor);
		armed = ((BinaryBuffer)asynchronousDataCursor).readBoolean();
		return asynchronousDataCursor;
	}

	@Override
	public final void enter(boolean flag) {
		super.enter(flag);
		// Set after super.enter, so the base entry logic can't override it.
		armed = true;
		if (host.overlay != null) {
			// One chance in four, and only when the host has an overlay.
			if (rng.nextInt(4) == 0) {
				host.overlay.filterShot(19, -1, true);
			}
		}
	}

}
