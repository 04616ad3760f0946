package gamesdk;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for PlayGamesSdk: initialize() keeps the application and starts the silent sign-in of
 * its connection.
 */
public final class GamesSdk {
    /** Non-null once initialize() has run. */
    public static Object initState;
    public static final AtomicReference<GamesSdk> instance = new AtomicReference<>();

    public final Application application;

    private GamesSdk(Application application) {
        this.application = application;
    }

    public static synchronized void initialize(Application application) {
        if (instance.get() == null) {
            instance.set(new GamesSdk(application));
            initState = Boolean.TRUE;
        }
        GamesClients.forApplication(application);
    }
}
