package com.google.android.gms.drive;

/**
 * Stand-in for a Drive parcelable (library code): the fields that DriveParcelCreator (type 0) reads
 * and sets after construction.
 */
public class zzr {
    public String b;
    public int c;
    public String d;
    public String e;
    public int f;
    public boolean g;

    public zzr() {
    }
}
