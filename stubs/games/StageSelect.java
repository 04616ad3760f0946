package games;

import api.internal.Options;

/**
 * Stand-in for the options of a Play Games client API (under the name the code uses).
 */
public final class StageSelect implements Options {
}
