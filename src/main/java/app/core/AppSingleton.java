/*
 * An Engine subclass, reached through a static volatile instance, that owns one worker-pool
 * holder.
 */
package app.core;

import app.emoji.Engine;

public final class AppSingleton extends Engine {
    public static volatile AppSingleton instance;
    public final ThreadPoolHolder cache = new ThreadPoolHolder();
}
