package events;

import java.io.Serializable;

/**
 * Stand-in for the library's progress and diagnostics callbacks (profile installer, downloads).
 */
public interface ProgressListener {
    void onProgress(int progress);

    void onProgressState(int state);

    void onProgressFraction(int position, float fraction);

    void onProfileCompressed();

    void screen(int code, Serializable data);
}
