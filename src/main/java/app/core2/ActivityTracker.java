/*
 * Keeps one shared tracker that holds the current Activity through a weak reference and tells its
 * listeners when that Activity changes. getInstance creates the shared instance lazily with a
 * compare-and-set. registerCallbacks hooks the lifecycle listener into the Application, and
 * setCurrentActivity updates the reference. Reads and writes of the activity, the listener set and
 * the registered flag all go through the lock object.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;

import common.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class ActivityTracker {
    /**
     * Holds the single shared tracker; it stays null until the first getInstance call.
     */
    public static final AtomicReference<ActivityTracker> instanceRef = new AtomicReference<ActivityTracker>();
    public final Application application;

    /**
     * Weak, so a finished Activity can be garbage-collected; getActivity then returns null.
     */
    public WeakReference<Activity> activityRef;

    public final ActivityLifecycleListener lifecycleCallbacks = new ActivityLifecycleListener(this);

    public final Object lock = new Object();
    /**
     * Backed by a WeakHashMap, so a listener drops out of the set once nothing else references it.
     */
    public final Set<ActivityListener> listeners = Collections.newSetFromMap(new WeakHashMap<ActivityListener, Boolean>());
    public boolean registered = false;

    public ActivityTracker(Application application) {
        this.application = application;
    }

    public static ActivityTracker getInstance(Application application) {
        ObjectUtils.requireNonNull(application);
        ActivityTracker tracker = instanceRef.get();
        if (tracker != null) {
            return tracker;
        } else {
            tracker = new ActivityTracker(application);

            // If two threads race, only one compareAndSet succeeds. The loser discards its own
            // tracker and returns the winner's, so the Application passed on later calls has no
            // effect.
            do {
                if (instanceRef.compareAndSet((ActivityTracker)null, tracker)) {
                    return tracker;
                }
            } while(instanceRef.get() == null || instanceRef.get() == null);

            return (ActivityTracker)instanceRef.get();
        }
    }

    public static void setCurrentActivity(ActivityTracker tracker, Activity activity) {
        ObjectUtils.requireNonNull(activity);
        synchronized(tracker.lock) {
            // This is an identity check: setting the same Activity again notifies no one.
            if (tracker.getActivity() == activity) {
                return;
            }

            tracker.activityRef = new WeakReference(activity);

            // Listeners run while the lock is held, in the WeakHashMap's iteration order.
            for(ActivityListener listener : tracker.listeners) {
                listener.onActivityChanged(activity);
            }
        }
    }

    public final Activity getActivity() {
        synchronized(this.lock) {
            return this.activityRef == null ? null : (Activity)this.activityRef.get();
        }
    }

    public final void registerCallbacks() {
        synchronized(this.lock) {
            // The flag keeps repeated calls from registering the lifecycle callbacks a second
            // time.
            if (!this.registered) {
                this.application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                this.registered = true;
            }
        }
    }
}
