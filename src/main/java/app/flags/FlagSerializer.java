/*
 * A state holding one boolean flag that becomes true on each enter and is saved after the parent's
 * fields, then read back in that same order.
 */
package app.flags;

import app.buffer.BinaryBuffer;
import app.gameplay.BaseState;
import app.stream.Cursor;
import app.stream.DataWriter;

final public class FlagSerializer extends BaseState
{
	public boolean flagged;

	public FlagSerializer(BaseState parent)
	{
		super(parent);
		this.flagged = false;
	}

	@Override
	public final Cursor encodeCursor(Cursor cursor)
	{
		super.encodeCursor(cursor);
		BinaryBuffer buffer = (BinaryBuffer)cursor;
		// Must stay after the super call so the read order matches encode; a cursor that is not a
		// BinaryBuffer fails the cast above.
		this.flagged = buffer.readBoolean();
		return buffer;
	}

	@Override
	public final void enter(boolean initial)
	{
		super.enter(initial);
		this.flagged = true;
	}

	@Override
	public final DataWriter encode(DataWriter writer)
	{
		super.encode(writer);
		writer.writeBoolean(this.flagged);
		return writer;
	}
}
