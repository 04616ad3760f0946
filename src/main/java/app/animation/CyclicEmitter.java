/*
 * Hands out emissions round-robin over a fixed array of child actors, and updates all of them each
 * frame. emitNext advances a byte cursor before placing, so with three children the emissions go
 * to indices 1, 2, 0, 1 and so on. encode writes started, then cursor, then each child in array
 * order, and encodeCursor reads them back in that same order, so the two must stay in step.
 */
package app.animation;

import app.buffer.BinaryBuffer;
import app.core.listen.Updatable;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

/**
 * Round-robin pool of child actors. Activates one child per call, advancing an internal cursor so successive calls produce sequential emissions.
 */
public final class CyclicEmitter implements Updatable, Codec {
    public final AnimatedActor[] children;
    public final boolean         loop;
    public byte                  cursor  = 0;
    public boolean               started = true;

    public CyclicEmitter(AnimatedActor[] children, boolean loop){
        this.children = children;
        this.loop     = loop;}

    @Override public final Cursor encodeCursor(Cursor c){
        BinaryBuffer buffer = (BinaryBuffer) c;
        this.started = buffer.readBoolean();
        this.cursor  = buffer.readByte();
        for (int i = 0; i < this.children.length; i++)
            this.children[i].encodeCursor((Cursor)buffer);
        return c;}

    public final void emitNext(float x, float y, float value, boolean flag){
        // The cursor is incremented before it is used, so in the first cycle the child at index 0
        // is placed last. Wrapping at the array length keeps the index in range, and a single
        // child always gets index 0.
        this.cursor++;
        if (this.cursor == this.children.length) this.cursor = 0;
        this.children[this.cursor].placeActor(x, y, flag, value);
        this.started = false;}

    @Override
    public final void update(float delta){
        for (int i = 0; i < this.children.length; i++)
            this.children[i].update(delta);}

    @Override public final DataWriter encode(DataWriter w){
        w.writeBoolean(this.started).writeByte(this.cursor);
        for (int a = 0; a < this.children.length; a++)
            this.children[a].encode(w);
        return w;}
}
