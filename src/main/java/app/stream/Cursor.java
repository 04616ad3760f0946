package app.stream;

/**
 * Position shared by the stream types.
 */
public interface Cursor {

    /** Move the stream position to {@code absolutePosition}. */
    void seek(int absolutePosition);

    /** Return the current position within the stream. */
    int position();
}
