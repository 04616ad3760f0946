/*
 * Holds a process-wide set of clients whose entries drop out once no longer strongly referenced
 * elsewhere.
 */
package api.internal;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class ClientTracker {
    public static final Set trackedClients = Collections.newSetFromMap(new WeakHashMap());
}
