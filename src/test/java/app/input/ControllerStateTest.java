package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.buffer.BinaryBuffer;
import app.buffer.BufferWriter;

import java.util.Arrays;

import org.junit.Test;

public class ControllerStateTest {

	@Test
	public void resetEmptiesTheBuffersAndASnapshotReadsBack() {
		ControllerState state = new ControllerState();
		state.reset();
		assertTrue(state.isEmpty());
		assertEquals(-1, state.holdElement);

		((boolean[]) state.controlState.payload)[8] = true;
		state.standardInputBuffer[5] = 15;
		state.negativeEdgeInputBuffer[4] = 6;
		state.blockTimer = 140.0F;
		state.holdElement = 4;
		BufferWriter writer = new BufferWriter(256);
		state.encode(writer);

		ControllerState copy = new ControllerState();
		copy.encodeCursor(new BinaryBuffer(Arrays.copyOf((byte[]) writer.data, writer.cursor)));
		assertTrue(((boolean[]) copy.controlState.payload)[8]);
		assertFalse(((boolean[]) copy.controlState.payload)[9]);
		assertEquals(15, copy.standardInputBuffer[5]);
		assertEquals(6, copy.negativeEdgeInputBuffer[4]);
		assertEquals(140.0F, copy.blockTimer, 0.0F);
		assertEquals(4, copy.holdElement);
	}
}
