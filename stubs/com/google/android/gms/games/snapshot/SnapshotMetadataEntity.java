/*
 * Keeps fourteen snapshot metadata values, which the constructor stores unchecked. Its CREATOR is
 * a ParcelCreator, and the class itself writes nothing to a parcel.
 */
package com.google.android.gms.games.snapshot;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import parcel.creators.ParcelCreator;

/**
 * Stand-in for the Play services class SnapshotMetadataEntity (library code): keeps the fields that
 * ParcelCreator (type 2) reads from its parcel.
 */
public class SnapshotMetadataEntity {
    public static final Parcelable.Creator<SnapshotMetadataEntity> CREATOR = new ParcelCreator(2);

    public final GameEntity game;
    public final PlayerEntity currentPlayer;
    public final String id;
    public final Uri coverIconImageUri;
    public final String title;
    public final String description;
    public final String deviceName;
    public final long playedTime;
    public final long lastModifiedTime;
    public final float progressValue;
    public final String coverImageUri;
    public final boolean elideFromUi;
    public final long deviceType;
    public final String deviceUid;

    public SnapshotMetadataEntity(GameEntity game, PlayerEntity currentPlayer, String id, Uri coverIconImageUri, String title, String description, String deviceName, long playedTime, long lastModifiedTime, float progressValue, String coverImageUri, boolean elideFromUi, long deviceType, String deviceUid) {
        this.game = game;
        this.currentPlayer = currentPlayer;
        this.id = id;
        this.coverIconImageUri = coverIconImageUri;
        this.title = title;
        this.description = description;
        this.deviceName = deviceName;
        this.playedTime = playedTime;
        this.lastModifiedTime = lastModifiedTime;
        this.progressValue = progressValue;
        this.coverImageUri = coverImageUri;
        this.elideFromUi = elideFromUi;
        this.deviceType = deviceType;
        this.deviceUid = deviceUid;
    }
}
