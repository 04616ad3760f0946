package androidx.profileinstaller;

import android.content.BroadcastReceiver;

/**
 * Stand-in for androidx's ProfileInstallReceiver: a receiver whose result code the install
 * diagnostics set.
 */
public abstract class ProfileInstallReceiver extends BroadcastReceiver {
}
