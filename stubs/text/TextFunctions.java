package text;

/**
 * Stand-in for one of the Kotlin text facade classes that the string helpers extend.
 */
public abstract class TextFunctions extends StringBase {
}
