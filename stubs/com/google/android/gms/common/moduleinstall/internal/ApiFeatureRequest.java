package com.google.android.gms.common.moduleinstall.internal;

import java.util.ArrayList;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for the Play services class ApiFeatureRequest (library code): keeps the fields that
 * ParcelCreator (type 8) reads from its parcel.
 */
public class ApiFeatureRequest {
    /**
     * No CREATOR here, unlike Play services.
     */
    public final ArrayList<Feature> features;
    public final boolean synchronizeAcrossDevices;
    public final String profile;
    public final String namespace;

    public ApiFeatureRequest(ArrayList<Feature> features, boolean synchronizeAcrossDevices, String profile, String namespace) {
        this.features = features;
        this.synchronizeAcrossDevices = synchronizeAcrossDevices;
        this.profile = profile;
        this.namespace = namespace;
    }
}
