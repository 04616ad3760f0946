/*
 * Binds to the client telemetry service through the ServiceClient base, which calls these
 * overrides for the descriptor, start action, minimum version, features and interface wrapper.
 * createInterface turns the returned binder into a TelemetryServiceProxy. The options kept at
 * construction are only checked for null, when extras are requested.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import client.ClientOptions;
import client.ServiceClient;

import com.google.android.gms.common.Feature;
import com.google.android.play.core.assetpacks.ClientSettings;

import api.internal.ConnectionCallbacks;
import api.internal.ConnectionFailedListener;

import support.FeatureSets;

public final class TelemetryClient extends ServiceClient {
   public final ClientOptions clientSettings;

   public TelemetryClient(Context context, Looper looper, ClientSettings config, ClientOptions options, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
      // Passes the fixed id 270 to the base in place of the options, which are stored separately.
      super(context, looper, 270, config, callbacks, failedListener);
      this.clientSettings = options;
   }

   @Override
   public final int getMinVersion() {
      return 203400000;
   }

   @Override
   public final IInterface createInterface(IBinder binder) {
      TelemetryServiceProxy proxy;
      // A null binder gives a null interface rather than a proxy that wraps nothing.
      if(binder == null) {
         proxy = null;
      } else {
         IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
         // A same-process binder can return a local object for the descriptor; that object is
         // reused when it is already a proxy, otherwise the binder is wrapped with code 0.
         if(local instanceof TelemetryServiceProxy) {
            proxy = (TelemetryServiceProxy)local;
         } else {
            proxy = new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
         }
      }

      return proxy;
   }

   @Override
   public final Feature[] getFeatures() {
      return FeatureSets.telemetry;
   }

   @Override
   public final Bundle getExtras() {
      // fails fast when no options were given
      this.clientSettings.getClass();
      return new Bundle();
   }

   @Override
   public final String getDescriptor() {
      return "com.google.android.gms.common.internal.service.IClientTelemetryService";
   }

   @Override
   public final String getStartAction() {
      return "com.google.android.gms.common.telemetry.service.START";
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
