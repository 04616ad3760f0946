/*
 * Immutable holder for two values whose equality and hash depend on both elements.
 */
package app.util;

import app.check.Checks;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;

    public final Object second;

    public Pair(Object object, Object object1) {
        this.first = object;
        this.second = object1;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Pair)) {
            return false;
        } else {
            Pair pair = (Pair) object;
            // The elements are compared in order through Checks.areEqual, first and then second.
            if (!Checks.areEqual(this.first, pair.first)) {
                return false;
            } else if (!Checks.areEqual(this.second, pair.second)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        Object object = this.first;
        int i4 = 0;
        // Returns 31 times the first hash plus the second, with null counting as 0; for example,
        // hashes 2 and 5 give 67.
        int i = (object != null ? object.hashCode() : 0) * 31;
        Object object1 = this.second;
        if (object1 != null) {
            i4 = object1.hashCode();
        }
        return i + i4;
    }

    @Override
    public final String toString() {
        // Null elements print as null, as in (a, null).
        return "(" + this.first + ", " + this.second + ")";
    }
}
