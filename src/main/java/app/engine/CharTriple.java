/*
 * Plain mutable holder of three char values, with no behavior.
 */
package app.engine;

public final class CharTriple {
    public char first;
    public char second;
    public char third;
}
