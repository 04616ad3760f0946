package com.google.android.gms.common.moduleinstall;

/**
 * Stand-in for the Play services class ModuleInstallStatusUpdate (library code): keeps the fields
 * that ParcelCreator (type 6) reads from its parcel.
 */
public class ModuleInstallStatusUpdate {
    /**
     * No CREATOR here, unlike Play services.
     */
    public final int status;
    public final int updateType;
    public final Long totalBytesToDownload;
    public final Long bytesDownloaded;
    public final int totalBytesValue;

    public ModuleInstallStatusUpdate(int status, int updateType, Long totalBytesToDownload, Long bytesDownloaded, int totalBytesValue) {
        this.status = status;
        this.updateType = updateType;
        this.totalBytesToDownload = totalBytesToDownload;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesValue = totalBytesValue;
    }
}
