package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

import app.receiver.MultiTypeParcelCreator;

import com.google.android.gms.drive.Contents;

/**
 * Stand-in for Play Games' SnapshotContentsEntity (library code): the contents that
 * MultiTypeParcelCreator (type 29) reads and sets after construction.
 */
public class SnapshotContentsEntity {
    public static final Parcelable.Creator<SnapshotContentsEntity> CREATOR = new MultiTypeParcelCreator(29);

    public Contents b;

    /**
     * Takes no contents, unlike the Play services class, whose constructor takes them.
     */
    public SnapshotContentsEntity() {
    }
}
