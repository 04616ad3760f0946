/*
 * Exposes a ResultReceiver as a Binder: onTransact answers the interface query with
 * IResultCallback.DESCRIPTOR, and transaction code 1 unpacks a result code and an optional Bundle
 * and forwards them to receiver.send.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverStub extends Binder implements IResultCallback {
   public static final int defaultCode = 0;
   public final ResultReceiver receiver;

   public ResultReceiverStub(ResultReceiver receiver) {
      this.receiver = receiver;
      // Lets queryLocalInterface with this descriptor return the object itself, so callers in the
      // same process skip parceling.
      this.attachInterface(this, IResultCallback.DESCRIPTOR);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = IResultCallback.DESCRIPTOR;
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
         // Calls in this range must begin with the matching interface token; enforceInterface
         // throws SecurityException otherwise.
         data.enforceInterface(descriptor);
      }

      boolean handled;
      // INTERFACE_TRANSACTION is answered with the descriptor; it is outside the call range, so
      // its token is not checked.
      if (code == IBinder.INTERFACE_TRANSACTION) {
         reply.writeString(descriptor);
         handled = true;
      } else if (code != 1) {
         // Other codes get Binder's default handling.
         handled = super.onTransact(code, data, reply, flags);
      } else {
         Bundle bundle;
         int resultCode;
         readBundle: {
            // result code, passed on to the receiver
            resultCode = data.readInt();
            // A nonzero int flag means a Bundle follows; zero means there is none, and null is
            // sent.
            if (data.readInt() != 0) {
               Parcelable.Creator creator = Bundle.CREATOR;
               bundle = (Bundle)creator.createFromParcel(data);
               break readBundle;
            }

            bundle = null;
         }

         this.receiver.send(resultCode, bundle);
         handled = true;
      }

      return handled;
   }
}
