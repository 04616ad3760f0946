/*
 * Pins how InputSequence splits a command list ending in 10: the 10 is dropped from commands and
 * size, and a follow-up pair appears only for some last commands, as 6 gives {8, 12} and 9 gives
 * {9, 13}, while 4 gives none.
 */
package app.input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InputSequenceTest {

	@Test
	public void trailingSuperInputBecomesFollowUpPair() {
		InputSequence forward = new InputSequence(0, 1, new byte[] { 2, 3, 6, 10 });
		assertArrayEquals(new byte[] { 2, 3, 6 }, forward.commands);
		assertEquals(3, forward.size);
		assertArrayEquals(new byte[] { 8, 12 }, forward.extraCommands);

		InputSequence other = new InputSequence(0, 1, new byte[] { 2, 9, 10 });
		assertArrayEquals(new byte[] { 9, 13 }, other.extraCommands);

		InputSequence plain = new InputSequence(0, 1, new byte[] { 2, 4, 10 });
		assertArrayEquals(new byte[] { 2, 4 }, plain.commands);
		assertNull(plain.extraCommands);
	}
}
