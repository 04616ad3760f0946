/*
 * Builds a notification action from an icon resource id, a title and a PendingIntent. When the
 * icon turns out to be a resource icon, its resource id is also recorded in iconResId. extras
 * starts as an empty Bundle, and allowsGeneratedReplies is always true.
 */
package app.notify;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

import app.compat.IconTypeResolver;

public final class NotificationAction {
    public IconCompat icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final boolean allowsGeneratedReplies;
    public int iconResId;
    public boolean enabled;

    public NotificationAction(int icon, String displayName, PendingIntent action) {
        // An icon id of 0 means no icon, which leaves iconResId at 0.
        IconCompat iconC = icon == 0 ? null : IconCompat.b(icon);
        Bundle extras = new Bundle();
        boolean allowGeneratedReplies = true;
        this.enabled = true;
        this.icon = iconC;
        if (iconC != null) {
            int iconType = iconC.mType;
            // A type of -1 is resolved from the wrapped platform object on API 23 and later:
            // through IconTypeResolver from API 28, and by reflection on getType before that.
            // Below API 23, or when reflection fails, it stays -1 and iconResId is not set.
            if (iconType == -1) {
                if (Build.VERSION.SDK_INT >= 23) {
                    Object obj = iconC.mObj1;
                    if (Build.VERSION.SDK_INT >= 28) {
                        iconType = IconTypeResolver.resolveType(obj);
                    } else {
                        try {
                            iconType = (Integer) obj.getClass().getMethod("getType").invoke(obj);
                        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                            Log.e("IconCompat", "Unable to get icon type " + obj, e);
                            iconType = -1;
                        }
                    }
                }
            }

            // 2 is the platform's resource icon type.
            if (iconType == 2) {
                this.iconResId = iconC.getResId();
            }
        }

        this.title = NotificationBuilder.limitCharSequenceLength(displayName);
        this.actionIntent = action;
        this.extras = extras;
        this.allowsGeneratedReplies = allowGeneratedReplies;
        this.enabled = true;
    }
}
