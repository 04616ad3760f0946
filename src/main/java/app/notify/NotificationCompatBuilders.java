/*
 * Static pass-through helpers that forward to Android notification builder setters and return the
 * same builder for chaining. Each wrapped setter was added in API level 24, so callers must check
 * the SDK level before calling.
 */
package app.notify;

import android.app.Notification;
import android.widget.RemoteViews;

public abstract class NotificationCompatBuilders {
    /**
     * Takes the action builder rather than the notification builder.
     */
    public static Notification.Action.Builder setAllowGeneratedReplies(Notification.Action.Builder builder, boolean allowGeneratedReplies) {
        return builder.setAllowGeneratedReplies(allowGeneratedReplies);
    }

    public static Notification.Builder setCustomBigContent(Notification.Builder builder, RemoteViews remoteViews) {
        return builder.setCustomBigContentView(remoteViews);
    }

    public static Notification.Builder setCustomContent(Notification.Builder builder, RemoteViews remoteViews) {
        return builder.setCustomContentView(remoteViews);
    }

    public static Notification.Builder setCustomHeadsUpContent(Notification.Builder builder, RemoteViews remoteViews) {
        return builder.setCustomHeadsUpContentView(remoteViews);
    }

    public static Notification.Builder setRemoteInputHistory(Notification.Builder builder, CharSequence[] charSequences) {
        return builder.setRemoteInputHistory(charSequences);
    }
}
