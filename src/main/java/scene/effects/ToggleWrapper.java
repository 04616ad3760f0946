package scene.effects;

import app.buffer.BinaryBuffer;
import app.gameplay.BaseState;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * Adds one requiresCancel flag to a BaseState. The flag is carried through encode and encodeCursor
 * and is raised when the state is entered.
 */
public final class ToggleWrapper
    extends BaseState
{
    public boolean requiresCancel = false;

    public ToggleWrapper(
            BaseState baseState)
    {
        super(baseState);
    }

    @Override
    public Cursor encodeCursor(
            Cursor dataBuffer)
    {
        // The base fields are read first. The flag comes last, in the same order that encode
        // writes it.
        super.encodeCursor(dataBuffer);
        BinaryBuffer buffer = (BinaryBuffer)dataBuffer;
        // The cursor is cast to BinaryBuffer, so any other Cursor type throws ClassCastException.
        this.requiresCancel = 
            buffer.readBoolean();
        return buffer;
    }

    @Override
    public void enter(boolean something)
    {
        super.enter(something);
        // Entering always marks the state as needing a cancel before it can be used again.
        this.requiresCancel = true;
    }

    @Override
    public DataWriter encode(
            DataWriter buffer)
    {
        // The flag is written after the base data so that encodeCursor reads it back at the same
        // position.
        super.encode(buffer);
        buffer.writeBoolean(requiresCancel);
        return buffer;
    }
}
