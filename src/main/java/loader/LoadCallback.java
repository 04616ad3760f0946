package loader;

/**
 * Told when the texture of a sprite sheet has been uploaded, with the argument 0.
 */
public interface LoadCallback {
    /**
     * This runs after the upload, so the texture can be drawn from here on.
     */
    void onLoaded(int status);
}
