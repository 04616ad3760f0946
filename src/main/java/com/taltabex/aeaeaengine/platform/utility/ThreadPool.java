/*
 * Holds a single map wrapped by Collections.synchronizedMap, so each single call on it runs under
 * the map's lock.
 */
package com.taltabex.aeaeaengine.platform.utility;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ThreadPool {
    public final Map entries = Collections.synchronizedMap(new HashMap<>());
}
