package com.google.android.gms.drive;

/**
 * Stand-in for the Play services class UserMetadata (library code): keeps the fields that
 * DriveParcelCreator (type 1) reads from its parcel.
 */
public class UserMetadata {
    /**
     * Not Parcelable and no CREATOR, unlike the library class.
     */
    public final String stringAt2;
    public final String stringAt3;
    public final String stringAt4;
    public final boolean flag;
    public final String stringAt6;

    public UserMetadata(String stringAt2, String stringAt3, String stringAt4, boolean flag, String stringAt6) {
        this.stringAt2 = stringAt2;
        this.stringAt3 = stringAt3;
        this.stringAt4 = stringAt4;
        this.flag = flag;
        this.stringAt6 = stringAt6;
    }
}
