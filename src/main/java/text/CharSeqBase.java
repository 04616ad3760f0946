/*
 * An empty abstract class that adds nothing to KeyTable.
 */
package text;

public abstract class CharSeqBase extends KeyTable {}
