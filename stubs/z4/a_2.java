package z4;

import api.internal.Options;

/**
 * Stand-in for Play services' Api.ApiOptions.NoOptions (under the name the code uses).
 */
public final class a_2 implements Options {
}
