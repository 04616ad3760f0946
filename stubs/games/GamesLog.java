package games;

import android.util.Log;

import app.profile.VoiceBuilder;

/**
 * Stand-in for Play Games' logger.
 */
public final class GamesLog {
    public static final VoiceBuilder formatter = new VoiceBuilder("GamesLog", "");

    private GamesLog() {
    }

    public static String makeTag(String name) {
        return "Games" + name;
    }

    public static void log(String tag, String message) {
        Log.i(makeTag(tag), message);
    }

    public static void error(String tag, String message) {
        Log.e(makeTag(tag), message);
    }
}
