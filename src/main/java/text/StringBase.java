/*
 * An empty abstract class that adds nothing to CharSeqBase.
 */
package text;

public abstract class StringBase extends CharSeqBase {}
