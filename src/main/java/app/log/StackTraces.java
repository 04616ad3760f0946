/*
 * Turns a throwable into its full stack trace text through Android's Log.
 */
package app.log;

import android.util.Log;

/**
 * Stack trace formatting.
 */
public class StackTraces {
	public static String stackTraceOf(Throwable e) {
		return Log.getStackTraceString(e);
	}
}
