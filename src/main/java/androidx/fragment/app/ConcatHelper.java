package androidx.fragment.app;

/**
 * String building shared by the tutorial's key labels: the two parts appended to the builder.
 */
public final class ConcatHelper {

    /** Appends first and then second to the builder and returns the whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        // The builder keeps what it already held, so the result starts with that. Pass a fresh
        // builder to get only first followed by second.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
