/*
 * Holds one boolean that EmitterGroup shares among its children, and serializes it as a single
 * boolean value.
 */
package app.animation;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

/** Single flag shared by all children of one EmitterGroup placement. */
public final class ToggleState implements Codec {
    public boolean flag = false;

    /**
     * Reads exactly what encode writes, so the two methods must change together.
     */
    @Override public final Cursor encodeCursor(Cursor c){
        BinaryBuffer buffer = (BinaryBuffer) c;
        this.flag = buffer.readBoolean();
        return c;}

    @Override public final DataWriter encode(DataWriter w){
        return w.writeBoolean(this.flag);}
}
