/*
 * Holds fifteen values set in constructor order; unlike the Play services class, it has no CREATOR
 * and cannot write itself to a parcel.
 */
package com.google.android.gms.common.stats;

import java.util.ArrayList;

/**
 * Stand-in for the Play services class WakeLockEvent (library code): keeps the fields that
 * ParcelCreator (type 19) reads from its parcel.
 */
public class WakeLockEvent {
    public final int versionCode;
    public final long timeMillis;
    public final int eventType;
    public final String serviceName;
    public final int wakeLockType;
    public final ArrayList<String> list;
    public final String packageName;
    public final long wakeLockId;
    public final int pid;
    public final String deviceId;
    public final String locationDeviceId;
    public final float percentage;
    public final long coverPhotoVersion;
    public final String wifiAddress;
    public final boolean attribution;

    public WakeLockEvent(int versionCode, long timeMillis, int eventType, String serviceName, int wakeLockType, ArrayList<String> list, String packageName, long wakeLockId, int pid, String deviceId, String locationDeviceId, float percentage, long coverPhotoVersion, String wifiAddress, boolean attribution) {
        this.versionCode = versionCode;
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.serviceName = serviceName;
        this.wakeLockType = wakeLockType;
        this.list = list;
        this.packageName = packageName;
        this.wakeLockId = wakeLockId;
        this.pid = pid;
        this.deviceId = deviceId;
        this.locationDeviceId = locationDeviceId;
        this.percentage = percentage;
        this.coverPhotoVersion = coverPhotoVersion;
        this.wifiAddress = wifiAddress;
        this.attribution = attribution;
    }
}
