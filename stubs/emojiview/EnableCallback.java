package emojiview;

/**
 * Stand-in for emoji2's EmojiCompat.InitCallback: told when emoji data has loaded or failed.
 */
public abstract class EnableCallback {
}
