package com.google.android.gms.games.snapshot;

import android.net.Uri;

import com.google.android.gms.common.data.BitmapTeleporter;

/**
 * Stand-in for the Play services class SnapshotMetadataChangeEntity (library code): keeps the
 * fields that ParcelCreator (type 1) reads from its parcel.
 */
public class SnapshotMetadataChangeEntity {
    public final String description;
    public final Long title;
    public final BitmapTeleporter coverImage;
    public final Uri folderIconImageUri;
    public final Long progressValue;

    public SnapshotMetadataChangeEntity(String description, Long title, BitmapTeleporter coverImage, Uri folderIconImageUri, Long progressValue) {
        this.description = description;
        this.title = title;
        this.coverImage = coverImage;
        this.folderIconImageUri = folderIconImageUri;
        this.progressValue = progressValue;
    }
}
