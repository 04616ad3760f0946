/*
 * Exposes one static API descriptor named ClientTelemetry.API, built once at class load from a
 * client factory and an object pool, while the constructor forwards its arguments unchanged to
 * ApiBase.
 */
package app.telemetry;

import app.profile.VoiceBuilder;

import android.app.Activity;
import android.content.Context;

import app.shortcuts.ClientFactory;

import api.internal.ApiBase;
import api.internal.MainThreadDispatcher;

import api.internal.Options;

import pool.ObjectPool;

public final class TelemetryClientApi extends ApiBase {
   public static final VoiceBuilder API;

   static {
      ObjectPool pool = new ObjectPool(23);
      ClientFactory factory = new ClientFactory(1);
      API = new VoiceBuilder("ClientTelemetry.API", factory, pool);
   }

   public TelemetryClientApi(Context context, Activity activity, VoiceBuilder api, Options options, MainThreadDispatcher dispatcher) {
      super(context, activity, api, options, dispatcher);
   }
}
