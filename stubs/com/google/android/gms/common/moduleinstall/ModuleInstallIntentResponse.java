package com.google.android.gms.common.moduleinstall;

import android.app.PendingIntent;

/**
 * Stand-in for the Play services class ModuleInstallIntentResponse (library code): keeps the fields
 * that ParcelCreator (type 4) reads from its parcel.
 */
public class ModuleInstallIntentResponse {
    /**
     * No CREATOR here, unlike Play services.
     */
    public final PendingIntent pendingIntent;

    public ModuleInstallIntentResponse(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
