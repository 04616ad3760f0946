package com.google.android.gms.internal.drive;

import app.fields.PrimitiveBundleField;
import app.metadata.Field;

/**
 * Stand-in for Drive's table of file date fields (library code). The real field names are not known
 * here, so each field is named after its constant and read as text.
 */
public final class p_2 {
    public static final Field a = new PrimitiveBundleField("p_2.a", 3);
    public static final Field b = new PrimitiveBundleField("p_2.b", 3);
    public static final Field c = new PrimitiveBundleField("p_2.c", 3);
    public static final Field d = new PrimitiveBundleField("p_2.d", 3);
    public static final Field e = new PrimitiveBundleField("p_2.e", 3);
    public static final Field f = new PrimitiveBundleField("p_2.f", 3);

    private p_2() {
    }
}
