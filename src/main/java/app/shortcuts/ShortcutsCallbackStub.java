/*
 * Binder stub that decodes incoming transactions and settles a ResultHolder. For codes 1 to 3,
 * onTransact reads one parcelable, calls ParcelHelper.finish on the data, then dispatches. Code 1
 * always fails the holder with the received status, code 2 goes to onShortcutsResult and code 3 to
 * onIntentResult. The default hooks fail the holder with status code 10, so a subclass must
 * override the hook it expects a result from.
 */
package app.shortcuts;

import android.content.Intent;
import android.os.Parcel;

import api.internal.StatusException;

import common.ObjectUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.v2.appshortcuts.zzh;

import stub.BinderStub;

import games.ParcelHelper;

import tasks.ResultHolder;

public abstract class ShortcutsCallbackStub extends BinderStub implements AppShortcutsCallback {
    public final ResultHolder callback;

    public ShortcutsCallbackStub(ResultHolder callback) {
        super("com.google.android.gms.games.internal.v2.appshortcuts.IAppShortcutsServiceCallback", 1);
        this.callback = callback;
    }

    @Override
    public void onIntentResult(Intent intent) {
        // Status code 10 marks a result this hook was not set up to accept.
        Status status = new Status(10, null, null, null);
        callback.setError(ObjectUtils.toException(status));
    }

    @Override
    public void onShortcutsResult(zzh result) {
        Status status = new Status(10, null, null, null);
        callback.setError(ObjectUtils.toException(status));
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
            ParcelHelper.finish(data);
            StatusException exception = ObjectUtils.toException(status);
            callback.setError(exception);
            return true;
        } else if (code == 2) {
            zzh result = (zzh) ParcelHelper.readParcelable(data, zzh.CREATOR);
            ParcelHelper.finish(data);
            onShortcutsResult(result);
            return true;
        } else if (code != 3) {
            // Codes other than 1, 2 and 3 return false without reading the data.
            return false;
        } else {
            Intent intent = (Intent) ParcelHelper.readParcelable(data, Intent.CREATOR);
            ParcelHelper.finish(data);
            onIntentResult(intent);
            return true;
        }
    }
}
