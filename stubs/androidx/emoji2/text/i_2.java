package androidx.emoji2.text;

/**
 * Stand-in for emoji2's GlyphChecker (under the name the code uses).
 */
public interface i_2 {
}
