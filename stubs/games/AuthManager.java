package games;

import android.app.Application;
import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

import tasks.ResultHolder;

/**
 * Stand-in for Play Games' sign-in manager: the signed-in client, the sign-in state and the
 * requests waiting for sign-in.
 */
public class AuthManager {
    public final Application application;
    public final AtomicReference<GamesClient> gamesClient = new AtomicReference<>();
    public final AtomicReference<AuthState> state = new AtomicReference<>(AuthState.UNAUTHENTICATED);
    public final Collection<PendingRequest> pendingRequests = new ArrayList<>();

    public AuthManager(Application application) {
        this.application = application;
    }

    /**
     * Ends a sign-in that did not succeed: the state goes back to unauthenticated and the result
     * says whether the player may resolve it.
     */
    public void finish(ResultHolder result, int code, PendingIntent resolution, boolean resolvable, boolean retry) {
        state.set(AuthState.UNAUTHENTICATED);
        result.setResult(resolvable && resolution != null ? resolution : Boolean.FALSE);
    }
}
