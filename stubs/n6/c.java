package n6;

/**
 * Stand-in for a Play services task failure callback (under the name the code uses).
 */
public interface c {
    void g();
}
