package androidx.core.graphics.drawable;

/**
 * Stand-in for androidx's IconCompat: an icon of a type (2 for a resource) with its object.
 */
public class IconCompat {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_RESOURCE = 2;

    public int mType = TYPE_UNKNOWN;
    public Object mObj1;
    public int mInt1;

    /** A resource icon. */
    public static IconCompat b(int resId) {
        IconCompat icon = new IconCompat();
        icon.mType = TYPE_RESOURCE;
        icon.mInt1 = resId;
        return icon;
    }

    public int getResId() {
        // TYPE_UNKNOWN throws here too, unlike the library, which reads the id of a wrapped Icon.
        if (mType != TYPE_RESOURCE) {
            throw new IllegalStateException("called getResId() on " + this);
        }
        return mInt1;
    }
}
