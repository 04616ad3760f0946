package stub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Play services' binder stub base: a local binder under an interface descriptor that
 * hands its calls to onTransact(code, data, reply).
 */
public abstract class BinderStub extends Binder implements IInterface {
    public final String descriptor;
    public final int code;

    public BinderStub(String descriptor, int code) {
        this.descriptor = descriptor;
        this.code = code;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (transactionCode > LAST_CALL_TRANSACTION) {
            if (super.onTransact(transactionCode, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(descriptor);
        }
        return onTransact(transactionCode, data, reply);
    }

    public abstract boolean onTransact(int transactionCode, Parcel data, Parcel reply);
}
