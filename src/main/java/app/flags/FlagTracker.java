/*
 * A state holding one boolean flag, set on each enter, which on entry also turns the host's body
 * to face by comparing its x with the stage's base x. The flag is written after the parent's data
 * and read back in that order.
 */
package app.flags;

import app.actor2.CharacterActor;
import app.buffer.BinaryBuffer;
import app.gameplay.BaseState;
import app.geometry.Body;
import app.stream.Cursor;
import app.stream.DataWriter;

final public class FlagTracker extends BaseState
{
	public boolean flagged;

	@Override
	public final Cursor encodeCursor(Cursor cursor)
	{
		super.encodeCursor(cursor);
		BinaryBuffer buffer = (BinaryBuffer)cursor;
		// Same order as encode: parent data first, then this boolean.
		this.flagged = buffer.readBoolean();
		return buffer;
	}

	@Override
	public final void enter(boolean initial)
	{
		super.enter(initial);
		this.flagged = true;
		CharacterActor actor = this.host;
		// Strictly less than, so a body exactly at the base x is left unflipped.
		Body body = actor.body;
		// face the other way while left of the camera's centre
		body.flipped = body.x < actor.game.stage4.getBaseX();
	}

	@Override
	public final DataWriter encode(DataWriter writer)
	{
		super.encode(writer);
		writer.writeBoolean(this.flagged);
		return writer;
	}

	public FlagTracker(BaseState parent)
	{
		super(parent);
	}
}
