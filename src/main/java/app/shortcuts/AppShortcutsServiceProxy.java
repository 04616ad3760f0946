package app.shortcuts;

import android.os.IBinder;

import proxy.ServiceProxyBase;

/**
 * Binds the given binder under the descriptor str.
 */
public final class AppShortcutsServiceProxy extends ServiceProxyBase {
    public AppShortcutsServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
