package com.google.android.gms.common.moduleinstall;

/**
 * Stand-in for the Play services class ModuleAvailabilityResponse (library code): keeps the fields
 * that ParcelCreator (type 3) reads from its parcel.
 */
public class ModuleAvailabilityResponse {
    /**
     * No CREATOR here, unlike Play services.
     */
    public final boolean status;
    public final int availability;

    public ModuleAvailabilityResponse(boolean status, int availability) {
        this.status = status;
        this.availability = availability;
    }
}
