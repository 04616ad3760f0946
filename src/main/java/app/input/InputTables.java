/*
 * Static tables for input labels and code groups; the two label rows differ only at indices 8, 9
 * and 15, and row 0 leaves 15 empty.
 */
package app.input;

public abstract class InputTables {
    // Label glyphs; the first row serves scheme 0, the second every other scheme
    public static final String[][] labels = {
            {"\ue001\u0081", "\ue002\u0082", "\ue001\u0083", "\ue002\u0084", "\ue001\u0085",
            "\ue002\u0086", "\u0087", "\u0088", "\u0089", "\u008a", "\u008b", "\u0091", "", "", "", "", "\u008c",
            "\u008d", "\u008e", "\u008f", "\u0090", "\u0081", "\u0082", "\u0083", "\u0084", "\u0085", "\u0086",
            "\u0095", "\u0096", "\u0097"},
            {"\ue001\u0081", "\ue002\u0082", "\ue001\u0083", "\ue002\u0084", "\ue001\u0085", "\ue002\u0086", "\u0087",
            "\u0088", "\u0093", "\u0094", "\u008b", "\u0091", "", "", "", "\u0092", "\u008c", "\u008d", "\u008e",
            "\u008f", "\u0090", "\u0081", "\u0082", "\u0083", "\u0084", "\u0085", "\u0086", "\u0095", "\u0096",
            "\u0097"}};

    /**
     * Any scheme other than 0 reads the second row; index2 must lie between 0 and 29.
     */
    public static String label(
        int index,
        int index2) {
        String[][] labels = InputTables.labels;
        if (index == 0) {
            return labels[0][index2];
        }
        return labels[1][index2];
    }

    /**
     * Every non-empty entry i starts with code i; entries 2 to 5, 8 and 9 add a second code, and
     * entries 12 to 14 are empty.
     */
    public static final byte[][] codes = {
            { 0 }, { 1 },
            { 2, 0 }, { 3, 1 },
            { 4, 0 }, { 5, 1 },
            { 6 }, { 7 },
            { 8, 6 }, { 9, 7 },
            { 10 }, { 11 },
            {}, {}, {},
            { 15 }, { 16 },
            { 17 }, { 18 }, { 19 },
            { 20 }};
}
