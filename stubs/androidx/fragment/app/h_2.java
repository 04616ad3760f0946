package androidx.fragment.app;

/**
 * Stand-in for androidx's MenuProvider of a fragment host (under the name the code uses).
 */
public class h_2 {
}
