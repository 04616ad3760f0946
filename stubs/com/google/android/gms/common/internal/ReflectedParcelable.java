package com.google.android.gms.common.internal;

/**
 * Stand-in for ReflectedParcelable (library code).
 */
public class ReflectedParcelable {
}
