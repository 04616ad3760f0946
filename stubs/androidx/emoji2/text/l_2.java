package androidx.emoji2.text;

import emojiview.EnableCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Stand-in for emoji2's EmojiCompat (under the name the code uses): the process instance, its init
 * callbacks under a lock, and its load state. No emoji data is loaded here, so the state is
 * LOAD_STATE_FAILED (2).
 */
public class l_2 {
    public static final int LOAD_STATE_FAILED = 2;
    private static final l_2 instance = new l_2();

    public final ReadWriteLock a = new ReentrantReadWriteLock();
    public final Set<EnableCallback> b = new HashSet<>();

    public static l_2 a() {
        // Never throws, unlike the library, which throws until EmojiCompat is initialized.
        return instance;
    }

    public int b() {
        return LOAD_STATE_FAILED;
    }
}
