/*
 * Holds 43 constant Field objects, each a PrimitiveBundleField keyed by the class name and its own
 * constant name, so no two keys are alike; the private constructor keeps the class from being
 * instantiated.
 */
package com.google.android.gms.internal.drive;

import app.fields.PrimitiveBundleField;
import app.metadata.Field;

/**
 * Stand-in for Drive's table of metadata fields (library code). The real field names are not known
 * here, so each field is named after its constant and read as text.
 */
public final class i_2 {
    /**
     * Each key is "i_2." followed by the constant's name, and every field passes the same second
     * argument, so the fields differ only in their keys.
     */
    public static final Field a = new PrimitiveBundleField("i_2.a", 3);
    public static final Field G = new PrimitiveBundleField("i_2.G", 3);
    public static final Field x = new PrimitiveBundleField("i_2.x", 3);
    public static final Field E = new PrimitiveBundleField("i_2.E", 3);
    public static final Field H = new PrimitiveBundleField("i_2.H", 3);
    public static final Field n = new PrimitiveBundleField("i_2.n", 3);
    public static final Field m = new PrimitiveBundleField("i_2.m", 3);
    public static final Field o = new PrimitiveBundleField("i_2.o", 3);
    public static final Field p = new PrimitiveBundleField("i_2.p", 3);
    public static final Field q = new PrimitiveBundleField("i_2.q", 3);
    public static final Field k = new PrimitiveBundleField("i_2.k", 3);
    public static final Field s = new PrimitiveBundleField("i_2.s", 3);
    public static final Field t = new PrimitiveBundleField("i_2.t", 3);
    public static final Field u = new PrimitiveBundleField("i_2.u", 3);
    public static final Field C = new PrimitiveBundleField("i_2.C", 3);
    public static final Field b = new PrimitiveBundleField("i_2.b", 3);
    public static final Field z = new PrimitiveBundleField("i_2.z", 3);
    public static final Field d = new PrimitiveBundleField("i_2.d", 3);
    public static final Field l = new PrimitiveBundleField("i_2.l", 3);
    public static final Field e = new PrimitiveBundleField("i_2.e", 3);
    public static final Field f = new PrimitiveBundleField("i_2.f", 3);
    public static final Field g = new PrimitiveBundleField("i_2.g", 3);
    public static final Field h = new PrimitiveBundleField("i_2.h", 3);
    public static final Field w = new PrimitiveBundleField("i_2.w", 3);
    public static final Field r_2 = new PrimitiveBundleField("i_2.r_2", 3);
    public static final Field y = new PrimitiveBundleField("i_2.y", 3);
    public static final Field A = new PrimitiveBundleField("i_2.A", 3);
    public static final Field B = new PrimitiveBundleField("i_2.B", 3);
    public static final Field D = new PrimitiveBundleField("i_2.D", 3);
    public static final Field I = new PrimitiveBundleField("i_2.I", 3);
    public static final Field J = new PrimitiveBundleField("i_2.J", 3);
    public static final Field j = new PrimitiveBundleField("i_2.j", 3);
    public static final Field i = new PrimitiveBundleField("i_2.i", 3);
    public static final Field F = new PrimitiveBundleField("i_2.F", 3);
    public static final Field v = new PrimitiveBundleField("i_2.v", 3);
    public static final Field c = new PrimitiveBundleField("i_2.c", 3);
    public static final Field K = new PrimitiveBundleField("i_2.K", 3);
    public static final Field L = new PrimitiveBundleField("i_2.L", 3);
    public static final Field M = new PrimitiveBundleField("i_2.M", 3);
    public static final Field N = new PrimitiveBundleField("i_2.N", 3);
    public static final Field O = new PrimitiveBundleField("i_2.O", 3);
    public static final Field P = new PrimitiveBundleField("i_2.P", 3);
    public static final Field Q = new PrimitiveBundleField("i_2.Q", 3);

    private i_2() {
    }
}
