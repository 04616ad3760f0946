/*
 * Binder interface with two result hooks: one receives an Intent, the other a zzh result.
 */
package app.shortcuts;

import android.content.Intent;
import android.os.IInterface;

import com.google.android.gms.games.internal.v2.appshortcuts.zzh;

public interface AppShortcutsCallback extends IInterface {
    void onIntentResult(Intent intent);

    void onShortcutsResult(zzh resultData);
}
