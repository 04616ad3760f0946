package gamesdk;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games SDK's per-application connection registry.
 */
public final class GamesClients {
    private static final Map<Application, GamesConnection> connections = new HashMap<>();

    private GamesClients() {
    }

    public static synchronized GamesConnection forApplication(Application application) {
        GamesConnection connection = connections.get(application);
        if (connection == null) {
            connection = new GamesConnection(application);
            connections.put(application, connection);
        }
        return connection;
    }
}
