/*
 * Stores a copy of a command list and turns it into a label string through InputTables. When the
 * list ends in 10, the constructor removes that last command and, based on the command before it,
 * may record a pair of follow-up codes. format shows such a pair as a closing label 10.
 */
package app.input;

public final class InputSequence {
	public byte[] commands;
	public byte[] extraCommands;
	public int size;
	public final String[] labels;
	public final int playerId;
	public final int direction;
	public boolean flipped = false;

	public InputSequence(int playerId, int direction, byte[] _stackCommands) {
		this.direction = direction;

		// A copy is made to ensure by-value feeling
		// instead of by-reference
		size = _stackCommands.length;
		commands = new byte[size];

		for (int i = 0; i < size; i++) {
			commands[i] = _stackCommands[i];
		}

		extraCommands = null;

		labels = new String[2];

		this.playerId = playerId;

		// With fewer than two commands there is no pair to inspect, so a lone {10} stays as it is.
		if (commands.length < 2) return;

		// A trailing 10 is taken off the sequence; the input before it
		// decides which follow-up pair is kept
		if (commands[commands.length-1] == 10) {
			final int preSuper = commands[commands.length-2];

			// Example: {6,10} gives extraCommands {8,12}, commands {6} and size 1; {2,10} loses
			// the 10 but records no pair.
			switch (preSuper) {
				case 6:
				case 8:
					extraCommands = new byte[] { 8, 12 };
					break;
				case 7:
				case 9:
					extraCommands = new byte[] { 9, 13 };
					break;
				default:
					break;
			}

			final byte[] _codes = new byte[commands.length - 1];
			System.arraycopy(commands, 0, _codes, 0, commands.length - 1);
			commands = _codes;

			size--;
		}
	}

	/**
	 * system 0 reads the first label row, and facingRight swaps which label each of codes 0 to 5
	 * shows.
	 */
	public String format(int system, boolean facingRight) {
		String buffer = "";

		for (int i = 0; i < commands.length; i++) {
			switch (commands[i]) {
				case 0:
					buffer += facingRight ? InputTables.label(system, 1) : InputTables.label(system, 0);
					break;
				case 1:
					buffer += facingRight ? InputTables.label(system, 0) : InputTables.label(system, 1);
					break;
				case 2:
					buffer += !facingRight ? InputTables.label(system, 2) : InputTables.label(system, 3);
					break;
				// After a 1, the cut removes the two-space separator and the second character of
				// that two-character label.
				case 3:
					// Cuts the tail of the label written for a preceding 1
					if (i > 0 && commands[i-1] == 1) buffer = buffer.substring(0, buffer.length() - 3);
					buffer += facingRight ? InputTables.label(system, 2) : InputTables.label(system, 3);
					break;
				case 4:
					buffer += !facingRight ? InputTables.label(system, 4) : InputTables.label(system, 5);
					break;
				case 5:
					buffer += facingRight ? InputTables.label(system, 4) : InputTables.label(system, 5);
					break;
				default:
					// A negative code adds no label, but the separator is still appended.
					if (commands[i] > -1) buffer += InputTables.label(system, commands[i]);
			}

			if (i != commands.length - 1) {
				buffer += "  ";
			}
		}

		// Appears only when a follow-up pair was recorded; a removed 10 with any other predecessor
		// leaves no trace.
		if (extraCommands != null) {
			buffer += " " + InputTables.label(system, 10);
		}

		return buffer;
	}
}
