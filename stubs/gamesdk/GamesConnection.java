package gamesdk;

import android.app.Application;

import app.parcel.BooleanFlag;

import com.google.android.gms.games.Player;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import tasks.PendingResult;
import tasks.TaskHandle;

/**
 * Stand-in for the Play Games SDK's connection to the games service. There is no service here:
 * sign-in answers at once with a local player. Its id and name come from the system properties
 * aeaea.playerId and aeaea.playerName; without them the id is a fresh random one per run (so two
 * copies on one machine are two players) and the name is "Player " and the id's first letters.
 */
public final class GamesConnection {
    public final Application application;
    /** The signed-in player. */
    public final Object handle;
    /** The sign-in started when the connection was made. */
    public final AtomicReference<TaskHandle> pending = new AtomicReference<>();

    GamesConnection(Application application) {
        this.application = application;
        String id = System.getProperty("aeaea.playerId", UUID.randomUUID().toString().replace("-", ""));
        String name = System.getProperty("aeaea.playerName", "Player " + id.substring(0, Math.min(4, id.length())).toUpperCase());
        this.handle = new Player(id, name);
        PendingResult<BooleanFlag> signIn = new PendingResult<>();
        // Sign-in always succeeds at once here; the Play Games SDK asks the games service, and
        // sign-in there can fail.
        signIn.setResult(new BooleanFlag(true));
        pending.set(new TaskHandle(signIn));
    }

    /** The outcome of the sign-in that a handle stands for. */
    public static PendingResult authenticate(Object handle, TaskHandle signIn) {
        PendingResult<BooleanFlag> result = new PendingResult<>();
        signIn.task.addListener(done -> {
            if (done.isSuccessful() && handle != null) {
                result.setResult((BooleanFlag) done.getResult());
            } else {
                result.setResult(new BooleanFlag(false));
            }
        });
        return result;
    }

    /** Runs a client's sign-in request (mode 2). */
    public static PendingResult execute(GamesClient client) {
        GamesConnection connection = client.connection;
        return authenticate(connection.handle, connection.pending.get());
    }
}
