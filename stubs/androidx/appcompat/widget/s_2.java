package androidx.appcompat.widget;

/**
 * Stand-in for a Play Core asset-pack component factory (under the name the code uses): keeps the
 * providers it is built from.
 */
public class s_2 {
    public final Object[] dependencies;

    public s_2(Object... dependencies) {
        this.dependencies = dependencies;
    }
}
