package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play services class SnapshotEntity (library code): keeps the fields that
 * ParcelCreator (type 0) reads from its parcel.
 */
public class SnapshotEntity {
    public final SnapshotMetadataEntity snapshot_metadata;
    public final SnapshotContentsEntity snapshot_content;

    public SnapshotEntity(SnapshotMetadataEntity snapshot_metadata, SnapshotContentsEntity snapshot_content) {
        this.snapshot_metadata = snapshot_metadata;
        this.snapshot_content = snapshot_content;
    }
}
