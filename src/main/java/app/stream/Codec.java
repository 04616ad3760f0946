/*
 * Pairs reading state from a Cursor with writing it to a DataWriter.
 */
package app.stream;

public interface Codec {

    Cursor encodeCursor(Cursor cursor);
    DataWriter encode(DataWriter writer);
}
