/*
 * Specializes the stub by callbackType: type 1 expects an Intent and type 0 a zzh result. A
 * non-null result is set on the holder, and a null one fails it with status code 17. Any other
 * pairing goes to the base hook and fails with status code 10, for example type 0 receiving an
 * Intent.
 */
package app.shortcuts;

import android.content.Intent;

import common.ObjectUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.v2.appshortcuts.zzh;

import tasks.ResultHolder;

public final class ShortcutsResultCallback extends ShortcutsCallbackStub {
    public final int callbackType;

    public ShortcutsResultCallback(ResultHolder resultHolder, int callbackType) {
        super(resultHolder);
        this.callbackType = callbackType;
    }

    @Override
    public void onIntentResult(Intent intent) {
        switch (callbackType) {
            case 1:
                // A null Intent becomes an error rather than a null result.
                if (intent == null) {
                    callback.setError(
                            ObjectUtils.toException(
                                    new Status(17, null, null, null)));
                } else {
                    callback.setResult(intent);
                }
                break;

            default:
                super.onIntentResult(intent);
                break;
        }
    }

    @Override
    public void onShortcutsResult(zzh result) {
        switch (callbackType) {

            case 0:
                if (result == null) {
                    callback.setError(
                            ObjectUtils.toException(
                                    new Status(17, null, null, null)));
                } else {
                    callback.setResult(result);
                }
                break;

            default:
                super.onShortcutsResult(result);
                break;
        }
    }
}
