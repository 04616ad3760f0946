/*
 * Receives binder calls for the sign-in service and unpacks each known transaction's parcel
 * arguments. Only transaction 8 leads to work: its response is wrapped in a ResultTask and posted
 * to the client's handler. The subclass must be a ClientImpl for that cast to succeed.
 */
package app.signin;

import games.ParcelHelper;
import app.profile.ClientImpl;
import app.profile.ResultTask;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInServiceStub extends Binder implements SignInService, IInterface {
	@Override
	public final IBinder asBinder() {
		return this;
	}

	// Only the sign-in result (code 8) is acted on; the other calls are read and ignored.
	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Codes above LAST_CALL_TRANSACTION are offered to Binder's own handling first. If Binder
		// declines, the switch still runs and falls to the default case.
		if (code > IBinder.LAST_CALL_TRANSACTION) {
			if (super.onTransact(code, data, reply, flags)) {
				return true;
			}
		} else {
			// Checks that the caller wrote this interface's descriptor before any arguments are
			// read.
			data.enforceInterface(this.getInterfaceDescriptor());
		}

		switch (code) {
		case 3:
			ConnectionResult connectionResult = (ConnectionResult) ParcelHelper.readParcelable(data,
					ConnectionResult.CREATOR);
			zaa completeResult = (zaa) ParcelHelper.readParcelable(data, zaa.CREATOR);
			ParcelHelper.finish(data);
			break;
		case 4:
		case 6:
			Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
			ParcelHelper.finish(data);
			break;
		case 7:
			Status signInStatus = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
			GoogleSignInAccount account = (GoogleSignInAccount) ParcelHelper.readParcelable(data,
					GoogleSignInAccount.CREATOR);
			ParcelHelper.finish(data);
			break;
		case 8:
			zak signInResponse = (zak) ParcelHelper.readParcelable(data, zak.CREATOR);
			ParcelHelper.finish(data);
			ClientImpl client = (ClientImpl) this;
			ResultTask task = new ResultTask(client, signInResponse, 1);
			// Posting moves handling of the response onto the handler's thread instead of the
			// binder thread.
			client.handler.post(task);
			break;
		case 9:
			zag saveResult = (zag) ParcelHelper.readParcelable(data, zag.CREATOR);
			ParcelHelper.finish(data);
			break;
		default:
			// Unknown codes return false without writing a reply, so the caller sees the
			// transaction as unhandled.
			return false;
		}

		// Handled calls always write a no-exception header so the caller can read the empty reply.
		reply.writeNoException();
		return true;
	}
}
