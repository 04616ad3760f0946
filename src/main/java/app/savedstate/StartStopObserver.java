/*
 * Copies lifecycle start and stop events into the registry's started flag.
 */
package app.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartStopObserver implements LifecycleEventObserver {
    public final StateRegistry registry;

    public StartStopObserver(StateRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        boolean b;
        // ON_START sets started to true and ON_STOP sets it to false. Any other event returns
        // early and leaves the flag unchanged.
        if (event == Lifecycle.Event.ON_START) {
            b = true;
        }
        else {
            if (event != Lifecycle.Event.ON_STOP) {
                return;
            }
            b = false;
        }
        this.registry.started = b;
    }
}
