/*
 * Wraps a telemetry service binder by passing its binder, descriptor and code straight to
 * BaseProxy.
 */
package app.telemetry;

import android.os.IBinder;

import support.BaseProxy;

public final class TelemetryServiceProxy extends BaseProxy {
   public TelemetryServiceProxy(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }
}
