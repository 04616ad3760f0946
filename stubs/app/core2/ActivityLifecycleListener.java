package app.core2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for Play Games' activity lifecycle callbacks: a created, started or resumed activity
 * becomes the tracker's current activity.
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final ActivityTracker tracker;

    public ActivityLifecycleListener(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTracker.setCurrentActivity(tracker, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityTracker.setCurrentActivity(tracker, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityTracker.setCurrentActivity(tracker, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
