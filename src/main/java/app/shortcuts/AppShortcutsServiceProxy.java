/*
 * BaseProxy subclass that passes its binder, descriptor string and int straight to the superclass.
 */
package app.shortcuts;

import android.os.IBinder;

import support.BaseProxy;

public final class AppShortcutsServiceProxy extends BaseProxy {
    public AppShortcutsServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
