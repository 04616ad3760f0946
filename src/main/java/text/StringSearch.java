/*
 * Static helpers that search text for a dot. indexOfDot takes a fast String path for
 * case-sensitive search on a String, and otherwise scans one position at a time.
 * substringAfterLast cuts a string after its last dot. Neither keeps any state.
 */
package text;

import ranges.Progression;
import ranges.StepRange;

public abstract class StringSearch extends TextFunctions {
    /**
     * Returns either:
     * - the _first_ index, at or after 'index', where "." occurs (optionally: ignoring case), or
     * - `-1` if none found.
     */
    public static final int indexOfDot(
        CharSequence that,
        int index,
        boolean ignoreCase) {
        // On this path String.indexOf already treats a negative start as 0 and returns -1 when the
        // start is past the end.
        if (!ignoreCase && that instanceof String)
        {
            index = ((String) that).indexOf(".", index);
        }
        else
        {
            int length = that.length();
            // A negative start is clamped to 0, so -5 searches from the beginning.
            index = index < 0 ? 0 : index;
            int thatLength;
            // The range is capped at the sequence length; the scan stops at the range's last
            // value, checking it inclusively.
            Progression range = new StepRange(index, length > (thatLength = that.length()) ? thatLength : length, 1);
            boolean isString = that instanceof String;
            int last = range.last;
            search: {
                if (!isString) {
                    if (index <= last) {
                        while (true) {
                            int dotLength = ".".length();
                            int matches;
                            compare: {
                                // The bounds check keeps charAt inside the sequence; a position
                                // that fails it counts as no match.
                                if (index >= 0 && ".".length() - dotLength >= 0 && index <= that.length() - dotLength) {
                                    int offset = 0;
                                    while (true) {
                                        if (offset >= dotLength) {
                                            matches = 1;
                                            break compare;
                                        }
                                        char expected = ".".charAt(offset);
                                        char actual = that.charAt(index + offset);
                                        int same;
                                        if (expected != actual) {
                                            // Case-insensitive equality passes if the upper-case
                                            // forms match, or if those forms lowered again match.
                                            if (ignoreCase) {
                                                char upperExpected = Character.toUpperCase(expected);
                                                char upperActual = Character.toUpperCase(actual);
                                                if (upperExpected == upperActual || Character.toLowerCase(upperExpected)
                                                        == Character.toLowerCase(upperActual)) {
                                                    same = 1;
                                                } else {
                                                    same = 0;
                                                }
                                            } else {
                                                same = 0;
                                            }
                                        } else {
                                            same = 1;
                                        }
                                        if (same == 0) {
                                            // The first differing character ends the comparison,
                                            // and the code falls through to set matches to 0.
                                            break;
                                        }
                                        offset++;
                                    }
                                }
                                matches = 0;
                            }
                            if (matches != 0) {
                                break;
                            }
                            // Reaching the last position without a match leaves the search block
                            // and returns -1.
                            if (index == last) {
                                break search;
                            }
                            index++;
                        }
                        return index;
                    }
                } else if (index <= last) {
                    while (true) {
                        String string = (String) that;
                        // For example, "A.b" searched from 0 while ignoring case fails at 0 and
                        // returns 1.
                        if (!ignoreCase ? ".".regionMatches(0, string, index, 1)
                                : ".".regionMatches(ignoreCase, 0, string, index, 1)) {
                            return index;
                        }
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                }
            }
            // Also reached when the clamped start is already past the range's last value.
            index = -1;
        }
        return index;
    }

    public static String substringAfterLast(String value) {
        // Searches the whole string; "a.b.c" gives "c", "a." gives "", and a string with no dot,
        // including "", is returned unchanged.
        int startIndex = value.lastIndexOf('.', value.length() - 1);
        return startIndex == -1 ? value : value.substring(startIndex + 1, value.length());
    }
}
