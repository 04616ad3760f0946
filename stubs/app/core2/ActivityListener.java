package app.core2;

import android.app.Activity;

/**
 * Stand-in for Play Games' listener that is told when the foreground activity changes.
 */
public interface ActivityListener {
    void onActivityChanged(Activity activity);
}
