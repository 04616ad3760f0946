/*
 * Builds daemon threads named with a prefix and a running number, such as NetPacketLoop-1 and then
 * NetPacketLoop-2. The counters live in the pool's entries map, keyed by prefix, so factories that
 * share a pool and a prefix draw from one sequence. All three switch branches run the same steps,
 * so m_Type does not change the thread produced.
 */
package app.animation2;

import com.taltabex.aeaeaengine.platform.utility.ThreadPool;

import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadPool m_Pool;
    public final String     m_NamePrefix;
    public final int        m_Type;

    public NamedThreadFactory(ThreadPool pool) {
        // Type 2 reaches the default branch of newThread.
        m_Type       = 2;
        m_Pool       = pool;
        m_NamePrefix = "NetPacketLoop";
    }

    public NamedThreadFactory(ThreadPool pool, String prefix, int type) {
        m_Pool       = pool;
        m_NamePrefix = prefix;
        m_Type = type;
    }

    @Override
    public Thread newThread(Runnable r) {
        switch (m_Type) {
            case 0:
                Map<String, AtomicInteger> entries = m_Pool.entries;
                AtomicInteger initializer = (AtomicInteger) entries.get(m_NamePrefix);
                // The first thread for a prefix stores a new counter that starts at 1.
                if (initializer == null) {
                    initializer = new AtomicInteger(1);
                    m_Pool.entries.put(m_NamePrefix, initializer);
                }
                // getAndIncrement returns the current number before raising it, so the first
                // thread ends in -1.
                final Thread newThread =
                    new Thread(r, m_NamePrefix + "-" + initializer.getAndIncrement());
                // Daemon threads do not keep the JVM running once every non-daemon thread has
                // ended.
                newThread.setDaemon(true);
                return newThread;
            case 1:
                entries = m_Pool.entries;
                initializer = (AtomicInteger) entries.get(m_NamePrefix);
                if (initializer == null) {
                    initializer = new AtomicInteger(1);
                    m_Pool.entries.put(m_NamePrefix, initializer);
                }
                final Thread withInitializer =
                    new Thread(r, m_NamePrefix + "-" + initializer.getAndIncrement());
                withInitializer.setDaemon(true);
                return withInitializer;
            default:
                entries = m_Pool.entries;
                initializer = (AtomicInteger) entries.get(m_NamePrefix);
                if (initializer == null) {
                    initializer = new AtomicInteger(1);
                    m_Pool.entries.put(m_NamePrefix, initializer);
                }
                final Thread newThreadB =
                    new Thread(r, m_NamePrefix + "-" + initializer.getAndIncrement());
                newThreadB.setDaemon(true);
                return newThreadB;
        }
    }

}
