package com.google.android.gms.common.moduleinstall;

/**
 * Stand-in for the Play services class ModuleInstallResponse (library code): keeps the fields that
 * ParcelCreator (type 5) reads from its parcel.
 */
public class ModuleInstallResponse {
    /**
     * No CREATOR here, unlike Play services.
     */
    public final int valueOf;
    public final boolean updatedContents;

    public ModuleInstallResponse(int valueOf, boolean updatedContents) {
        this.valueOf = valueOf;
        this.updatedContents = updatedContents;
    }
}
