package com.google.android.gms.internal.drive;

import app.fields.PrimitiveBundleField;
import app.metadata.Field;

/**
 * Stand-in for Drive's table of search fields (library code). The real field names are not known
 * here, so each field is named after its constant and read as text.
 */
public final class s_2 {
    public static final Field a = new PrimitiveBundleField("s_2.a", 3);
    public static final Field b = new PrimitiveBundleField("s_2.b", 3);

    private s_2() {
    }
}
