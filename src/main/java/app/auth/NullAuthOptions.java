/*
 * Provides one shared Options value, INSTANCE, created when the class loads. Any two
 * NullAuthOptions objects pass the type check in equals, after which only null is compared with
 * null. hashCode hashes a fixed array, so every instance gets the same hash.
 */
package app.auth;

import api.internal.Options;
import common.ObjectUtils;

import java.util.Arrays;

public final class NullAuthOptions implements Options {
    public static final NullAuthOptions INSTANCE;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof NullAuthOptions)) return false;
        return ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }

    static {
        INSTANCE = new NullAuthOptions();
    }
}
