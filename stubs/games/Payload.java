package games;

import java.util.ArrayList;

/**
 * Stand-in for a list of parcelables that a Play Games call sends.
 */
public final class Payload extends ArrayList<Object> {
}
