/*
 * Hands out one shared o_2 instance, built lazily from the application context on the first call
 * and then returned to every caller. The lock on INSTANCE makes concurrent first calls create only
 * one instance.
 */
package app.emoji;

import android.content.Context;

import androidx.emoji2.text.o_2;

public final class EmojiCompatHolder {
	public o_2 compat;

	public static final EmojiCompatHolder INSTANCE = new EmojiCompatHolder();

	public static o_2 getCompat(Context context) {
		EmojiCompatHolder holder = INSTANCE;

		o_2 result;
		synchronized (holder) {
			if (holder.compat == null) {
				Context appContext;
				// The application context is preferred, so the cached instance does not hold on to
				// a short-lived context such as an activity.
				if (context.getApplicationContext() != null) {
					appContext = context.getApplicationContext();
				} else {
					appContext = context;
				}

				holder.compat = new o_2(appContext, false);
			}

			result = holder.compat;
		}

		return result;
	}
}
