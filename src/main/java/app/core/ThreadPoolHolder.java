/*
 * Each new holder builds its own fixed pool of four worker threads, using NamedThreadFactory over
 * Engine's threadPool.
 */
package app.core;

import app.animation2.NamedThreadFactory;
import app.emoji.Engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolHolder extends Engine {
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new NamedThreadFactory(threadPool, "Worker", 0));
    public Object obj;
}
