/*
 * Holds one player's input state and writes it to, or reads it from, a byte stream: button flags,
 * two six-slot input buffers where -1 marks an empty slot, and the hold and timer values. The
 * reset methods clear the buffers, but may keep the newest movement input (code 0, 1, 4 or 5)
 * while a hold condition is met. reset clears the flags before it calls them, so both buffers end
 * fully empty. encode and encodeCursor must handle the fields in the same order, and the history
 * list is never written.
 */
package app.input;

import app.buffer.BinaryBuffer;
import app.profile.TaskDispatcher;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

import java.util.ArrayList;
import java.util.Arrays;

public final class ControllerState implements Codec {
	/**
	 * Flags indicating which buttons are down
	 */
	public TaskDispatcher controlState = new TaskDispatcher(24);
	/**
	 * Standard buffer of control inputs
	 */
	public byte[] standardInputBuffer = new byte[6];
	/**
	 * Negative edge buffer of control inputs
	 */
	public byte[] negativeEdgeInputBuffer = new byte[6];

	/**
	 * The flags of the step before, against which presses and releases are found
	 */
	public TaskDispatcher sequence = new TaskDispatcher(24);
	/**
	 * Emptied by reset, but it is not part of the encoded form.
	 */
	public ArrayList history = new ArrayList();

	/**
	 * After decoding this is null or a non-empty array, because encode writes an empty array the
	 * same way as null.
	 */
	public byte[] repeatButton;

	public float blockTimer;

	public float buttonComboTimer;

	/**
	 * -1 means no held element; any other value is used directly as an index into the controlState
	 * flags.
	 */
	public byte holdElement;
	/**
	 * Decoding leaves this unchanged when the stored byte is -1.
	 */
	public byte lastPressed;
	public boolean holdActive;
	public float    holdTimer;
	public float     instantAirDashTimer;

	/**
	 * While the held element is still down, keeps only the newest
	 * movement input of the negative edge buffer; otherwise clears it.
	 */
	public void resetNegativeEdge() {
		// If there is no held element, or its flag is no longer set, nothing is kept.
		if (holdElement == -1 || ((boolean[])controlState.payload)[holdElement] == false) {
			Arrays.fill(negativeEdgeInputBuffer, (byte)-1);
			return;
		}

		// Scans from the newest slot, so the latest movement input wins; for example
		// {2,0,-1,5,-1,-1} becomes {-1,-1,-1,-1,-1,5}.
		for (int i = negativeEdgeInputBuffer.length-1; i >= 0 ; i--) {
			final byte btn = negativeEdgeInputBuffer[i];
			final int c_MoveLeft=0, c_MoveRight=1, c_StrongMovementLeft=4,
						c_StrongMovementRight=5;
			if (btn == c_MoveLeft || btn == c_MoveRight || btn == c_StrongMovementLeft
			 || btn == c_StrongMovementRight) {
				Arrays.fill(negativeEdgeInputBuffer, (byte) -1);
				negativeEdgeInputBuffer[negativeEdgeInputBuffer.length - 1] = btn;
				return;
			}
		}

		// No movement input was found, so the whole buffer is emptied.
		Arrays.fill(negativeEdgeInputBuffer, (byte) -1);
	}

	public void resetStandard() {
		// Only hold element 4 with flag 0 set, or hold element 5 with flag 1 set, keeps a movement
		// input; that early return also leaves the hold fields as they are.
		if   ((holdElement == 4 && ((boolean[])controlState.payload)[0] == true)
		   || (holdElement == 5 && ((boolean[])controlState.payload)[1] == true)) {
			for (int i = standardInputBuffer.length-1; i >= 0 ; i--) {
				final byte btn = standardInputBuffer[i];
				final int c_MoveLeft=0, c_MoveRight=1, c_StrongMovementLeft=4,
						  c_StrongMovementRight=5;
				if (btn == c_MoveLeft || btn == c_MoveRight || btn == c_StrongMovementLeft
				 || btn == c_StrongMovementRight) {
					Arrays.fill(standardInputBuffer, (byte) -1);
					standardInputBuffer[standardInputBuffer.length - 1] = btn;
					return;
				}
			}
		}

		// holdElement goes back to -1 here only when a hold was active.
		if (holdActive) {
			holdTimer = 0;
			holdElement = -1;
			holdActive = false;
		}

		Arrays.fill(standardInputBuffer, (byte) -1);
	}

	/**
	 * The fixed bound of 6 matches the size both buffers are created with.
	 */
	public boolean isEmpty() {
		for (int i = 0; i < 6; i++) {
			if (standardInputBuffer[i] != -1
			 || negativeEdgeInputBuffer  [i] != -1) return false;
		}

		return true;
	}

	public void reset() {
		for (int i = 0; i < ((boolean[])sequence.payload).length; i++) ((boolean[])sequence.payload)[i] = false;

		history.clear();

		// The flags are cleared before the buffer resets run, so their hold checks fail and both
		// buffers are emptied completely.
		for (int i = 0; i < ((boolean[])controlState.payload).length; i++) ((boolean[])controlState.payload)[i] = false;

		resetStandard();
		resetNegativeEdge();

		repeatButton = null;

		blockTimer = instantAirDashTimer = buttonComboTimer = holdTimer = 0;

		holdActive  = false;

		// Set only after resetNegativeEdge, which still reads the earlier holdElement as an index.
		holdElement     = -1;
	}

	/**
	 * Layout: controlState, then six pairs of bytes (standard, negative edge), a length byte
	 * followed by the repeatButton bytes, four floats, holdActive, holdElement, lastPressed, and
	 * finally sequence.
	 */
	@Override
	public DataWriter encode(DataWriter writer) {
		// controlState
		writer.writeCodec(controlState);
		// {negative edge  standard }InputBuffer
		for (int i = 0; i < 6; i++) {
			writer.writeByte(standardInputBuffer[i]).writeByte(negativeEdgeInputBuffer  [i]);
		}
		// repeatButton
		if (repeatButton != null &&
			repeatButton.length != 0
		) {
			// The length is cast to a single byte, and the reader accepts it only when it is
			// positive.
			writer.writeByte((byte) repeatButton.length).write(repeatButton);
		} else {
			writer.writeByte((byte) 0);
		}
		// blockTimer  instantAirDashTimer   buttonComboTimer  holdTimer
		// holdActive  holdElement  lastPressed
		writer
			.writeFloat(blockTimer      ).writeFloat(instantAirDashTimer)
			.writeFloat(buttonComboTimer).writeFloat(holdTimer)
			.writeBoolean(holdActive     ).writeByte (holdElement)
			.writeByte (lastPressed);
		// sequence
		writer.writeCodec(sequence);

		return writer;
	}

	/**
	 * The cursor must be a BinaryBuffer; fields are read in exactly the order encode writes them.
	 */
	@Override
	public Cursor encodeCursor(Cursor cursor) {
		var buffer = (BinaryBuffer) cursor;
		// controlState
		controlState.encodeCursor(buffer);
		// {negative edge  standard }InputBuffer
		for (int i = 0; i < 6; i++) {
			standardInputBuffer      [i] = buffer.readByte();
			negativeEdgeInputBuffer  [i] = buffer.readByte();
		}
		// length
		byte repeatButtonLength = buffer.readByte();
		// repeatButton
		if (repeatButtonLength > 0) {
			repeatButton = buffer.readBytes(repeatButtonLength);
		} else {
			repeatButton = null;
		}
		// blockTimer  instantAirDashTimer   buttonComboTimer  holdTimer
		// holdActive  holdElement  lastPressed
		blockTimer      = buffer.readFloat(); instantAirDashTimer  = buffer.readFloat();
		buttonComboTimer  = buffer.readFloat(); holdTimer  = buffer.readFloat();
		holdActive  = buffer.readBoolean(); holdElement  = buffer.readByte();
		// A stored -1 keeps the lastPressed value already held.
		final byte lastPressed = buffer.readByte();
		if (lastPressed != -1) this.lastPressed  = lastPressed;
		// sequence
		sequence.encodeCursor(buffer);

		return cursor;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("controlState: { ");

		// Prints only flags 0 to 12, so the payload must have at least 13 entries.
		builder = builder.append(((boolean[])controlState.payload)[0]).append(", ").append(((boolean[])controlState.payload)[1]).append(", ").append(((boolean[])controlState.payload)[2]).append(", ").append(((boolean[])controlState.payload)[3]).append(", ").append(((boolean[])controlState.payload)[4]).append(", ").append(((boolean[])controlState.payload)[5]).append(", ").append(((boolean[])controlState.payload)[6]).append(", ").append(((boolean[])controlState.payload)[7]).append(", ").append(((boolean[])controlState.payload)[8]).append(", ").append(((boolean[])controlState.payload)[9]).append(", ").append(((boolean[])controlState.payload)[10]).append(", ").append(((boolean[])controlState.payload)[11]).append(", ").append(((boolean[])controlState.payload)[12]).append(" }");

		builder = builder.append("\nstandardInputBuffer: { ").append(standardInputBuffer[0]).append(", ").append(standardInputBuffer[1]).append(", ").append(standardInputBuffer[2]).append(", ").append(standardInputBuffer[3]).append(", ").append(standardInputBuffer[4]).append(", ").append(standardInputBuffer[5]).append(" }");
		builder = builder.append("\nnegativeEdgeInputBuffer: { ").append(negativeEdgeInputBuffer[0]).append(", ").append(negativeEdgeInputBuffer[1]).append(", ").append(negativeEdgeInputBuffer[2]).append(", ").append(negativeEdgeInputBuffer[3]).append(", ").append(negativeEdgeInputBuffer[4]).append(", ").append(negativeEdgeInputBuffer[5]).append(" }");

		builder = builder.append("\nrepeatButton: ").append(repeatButton);
		builder = builder.append("\nblockTimer: ").append(blockTimer);
		builder = builder.append("\ninstantAirDashTimer: ").append(instantAirDashTimer);
		builder = builder.append("\nbuttonComboTimer: ").append(buttonComboTimer);
		builder = builder.append("\nholdTimer: ").append(holdTimer);
		builder = builder.append("\nholdElement: ").append(holdElement).append("\n");

		return builder.toString();
	}
}
