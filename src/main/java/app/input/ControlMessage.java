package app.input;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * A payload containing the key code and code corresponding to the type of movement the player
 * can do
 */
public final class ControlMessage implements Codec {
	/**
	 * What type of control and for which key
	 * header is split like so: <code><br>
	 * TTPCCCCC<br>
	 * T: Type of control (DOWN/UP/SET INPUT METHOD)<br>
	 * P: Post, whether or not this is a post message<br>
	 * C: Control<br>
	 * </code>
	 */
	public byte type;
	public byte control;
	public boolean post;

	/**
	 * No range checks: type should fit 2 bits and control 5 bits, or encode mixes the fields.
	 */
	public ControlMessage(byte type, byte control, boolean post) {
		this.type = type;
		this.control = control;
		this.post = post;
	}

	public ControlMessage() {}

	/**
	 * A down message is always a post and an up message never is.
	 */
	public static ControlMessage ofDown(byte control) { return new ControlMessage((byte) 0, control, true); }
	public static ControlMessage ofUp(byte control) { return new ControlMessage((byte) 1, control, false); }

	@Override
	public Cursor encodeCursor(Cursor cursor) {
		// Decoding reads one header byte from the cursor, which must be a BinaryBuffer or the cast
		// throws.
		var buffer = (BinaryBuffer) cursor;
		byte header = buffer.readByte();

		decode(header);

		return cursor;
	}

	public void decode(byte header) {
		// The header byte is signed, so the mask is applied before shifting; for example 0xA3
		// yields type 2, post true and control 3.
		type = (byte) ((header & 0b11_00_00_00) >> 6);
		post = ((header & 0b00_10_00_00) >> 5) > 0;
		// Control keeps only the low 5 bits, so it reads back as 0 to 31 and can never be -1.
		control = (byte) (header & 0b00_01_11_11);
	}

	@Override
	public DataWriter encode(DataWriter writer) {
		// Packs in the order decode reads; type 1, post false and control 2 give 0b01000010, which
		// is 66.
		return writer.writeByte((byte) (type << 6 | (post ? 1 : 0) << 5 | (control & 0b00_01_11_11)));
	}

	@Override
	public String toString() {
		var sb = new StringBuilder();

		if (post) { sb.append("(Post) "); }

		if (type == 0
		 || type == 1) {
			sb.append(toS());
		} else if (type == 2) {
			final var controlScheme = control;
			final String inputScheme;
			// Under type 2, control holds the input scheme and no key.
			if (controlScheme == 0) {
				inputScheme = "TOUCH ";
			} else if (controlScheme == 1) {
				inputScheme = "CONTROLLER ";
			} else if (controlScheme == -1) {
				inputScheme = "NONE ";
			} else {
				inputScheme = null;
			}

			if (inputScheme != null) {
				sb.append(inputScheme);
			}
		}

		sb.append(type == 0 ? "DOWN"
		        : type == 1 ? "UP"
		        : type == 2 ? "SET INPUT METHOD"
		        : "Unknown Type (" + type + ")");

		// Shows the packed header as an int, so the value here is not sign-extended like the
		// written byte.
		sb.append("  (" + (type << 6 | (post ? 1 : 0) << 5 | control) + ")");

		return sb.toString();
	}

	/**
	 * Converts the key of a control message to its
	 * textual representation
	 */
	private String toS() {
		// Control 3 has no name and falls through to the unknown text.
		switch (control) {
			case 0:
				return "CONTROL_LEFT ";
			case 1:
				return "CONTROL_RIGHT ";
			case 2:
				return "CONTROL_JUMP ";
			case 4:
				return "CONTROL_STRONG_MOVEMENT ";
			case 5:
				return "CONTROL_DASH ";
			case 6:
				return "CONTROL_DODGE ";
			case 7:
				return "CONTROL_BURST ";
			case 8:
				return "CONTROL_LIGHT_PUNCH ";
			case 9:
				return "CONTROL_LIGHT_KICK ";
			case 10:
				return "CONTROL_SUPER_SPECIAL ";
			case 11:
				return "CONTROL_RECHARGE ";
			case 12:
				return "CONTROL_STRONG_PUNCH ";
			case 13:
				return "CONTROL_STRONG_KICK ";
			case 14:
				return "CONTROL_BLOCK ";
			case 15:
				return "CONTROL_START/LAST ";
		}

		return "Unknown Control (" + control + ") ";
	}
}
