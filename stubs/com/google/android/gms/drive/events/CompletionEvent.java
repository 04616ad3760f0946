/*
 * Unlike the Play services class, which offers getDriveId, getStatus, dismiss and snooze, this
 * stub only keeps public fields.
 */
package com.google.android.gms.drive.events;

import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import java.util.ArrayList;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

/**
 * Stand-in for the Play services class CompletionEvent (library code): keeps the fields that
 * DriveParcelCreator (type 5) reads from its parcel.
 */
public class CompletionEvent {
    public final DriveId driveId;
    public final String string;
    public final ParcelFileDescriptor descriptorAt4;
    public final ParcelFileDescriptor descriptorAt5;
    public final MetadataBundle metadata;
    public final ArrayList list;
    public final int intValue;
    public final IBinder binder;

    public CompletionEvent(DriveId driveId, String string, ParcelFileDescriptor descriptorAt4, ParcelFileDescriptor descriptorAt5, MetadataBundle metadata, ArrayList list, int intValue, IBinder binder) {
        this.driveId = driveId;
        this.string = string;
        this.descriptorAt4 = descriptorAt4;
        this.descriptorAt5 = descriptorAt5;
        this.metadata = metadata;
        this.list = list;
        this.intValue = intValue;
        this.binder = binder;
    }
}
