package com.google.android.gms.games.internal.v2.appshortcuts;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Play Games' shortcut activity: the intent it starts.
 */
public class PlayGamesAppShortcutsActivity extends Activity {
    public Intent b;
}
