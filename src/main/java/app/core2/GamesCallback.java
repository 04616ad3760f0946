/*
 * Binder callback stub whose behaviour is chosen by kind. With kind 1, onResult reports to a
 * ResultHolder's callback. With kind 0, onConnected schedules an update on a TaskDispatcher's
 * payload. Any other pairing of kind and method does nothing. callbackHolder is cast to the type
 * its kind expects, so the two must match at construction.
 */
package app.core2;

import app.profile.TaskDispatcher;

import common.ObjectUtils;

import com.google.android.gms.common.api.Status;

import api.internal.StatusException;

import results.ResultHolder;

public final class GamesCallback extends GamesCallbacksStub {
    public final int kind;
    public final Object callbackHolder;

    public GamesCallback(Object callbackHolder,int kind) {
        super("com.google.android.gms.games.internal.IGamesCallbacks", 1);
        this.kind=kind;
        this.callbackHolder=callbackHolder;
    }
    @Override
    public void onResult(Status status, String result) {
        switch(kind) {
            case 1:
                boolean failed = true;
                // A status field b of zero or less counts as success. Any positive value is turned
                // into a StatusException and reported through onError.
                if (status.b <= 0) {
                    failed = false;
                }
                ResultHolder holder = (ResultHolder)callbackHolder;
                if (failed) {
                    StatusException error = ObjectUtils.toException(status);
                    holder.callback.onError(error);
                } else {
                    holder.callback.onSuccess(result);
                }
            break;
        }
    }
    @Override
    public void onConnected() {
        switch(kind) {
            case 0:
                TaskDispatcher dispatcher = (TaskDispatcher)callbackHolder;
                ((TaskDispatcher)dispatcher.payload).scheduleUpdate();
                break;
        }
    }
}
