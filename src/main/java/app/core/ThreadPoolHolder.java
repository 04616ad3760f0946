package app.core;

import app.emoji.Engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolHolder extends Engine {
    /**
     * A fixed pool, so at most 4 submitted tasks run at once. The rest queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    public Object obj;
}
