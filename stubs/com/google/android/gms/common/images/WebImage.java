package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * Stand-in for the Play services class WebImage (library code): keeps the fields that
 * MultiTypeParcelCreator (type 26) reads from its parcel.
 */
public class WebImage {
    /**
     * No CREATOR here, unlike Play services' WebImage.
     */
    public final int number1;
    public final Uri uri2;
    public final int number3;
    public final int number4;

    public WebImage(int number1, Uri uri2, int number3, int number4) {
        this.number1 = number1;
        this.uri2 = uri2;
        this.number3 = number3;
        this.number4 = number4;
    }
}
