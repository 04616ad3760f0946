/*
 * Builds objects from Parcel data and allocates typed arrays for thirty target classes, picking
 * one by the int type fixed when the creator is constructed. For most types, createFromParcel
 * reads an object header to learn where the object ends. It then loops over field headers,
 * dispatching on the low 16 bits of each one and filling locals that start at null, zero, false
 * or, in one case, -1. After the loop it calls ensureAtEnd and passes the locals to the target
 * constructor. Type 20 instead hands the parcel straight to ParcelImpl, and newArray maps each
 * type to the matching array class. writePlayerStats is the one writer here, and it emits exactly
 * the field layout that type 7 reads back.
 */
package parcel.creators;

import static app.emoji.Engine.beginObjectHeader;
import static app.emoji.Engine.createBooleanArray;
import static app.emoji.Engine.createBundle;
import static app.emoji.Engine.createParcelable;
import static app.emoji.Engine.createString;
import static app.emoji.Engine.createStringList;
import static app.emoji.Engine.createTypedList;
import static app.emoji.Engine.ensureAtEnd;
import static app.emoji.Engine.finishObjectHeader;
import static app.emoji.Engine.readBoolean;
import static app.emoji.Engine.readFloat;
import static app.emoji.Engine.readInt;
import static app.emoji.Engine.readLong;
import static app.emoji.Engine.readLongObject;
import static app.emoji.Engine.readSize;
import static app.emoji.Engine.skipUnknownField;
import static app.emoji.Engine.validateObjectHeader;
import static app.emoji.Engine.writeBundle;
import static app.emoji.Engine.writeHeader;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.converter.zac;
import com.google.android.gms.common.server.response.FastJsonResponse;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;
import com.google.android.gms.common.server.response.zan;
import com.google.android.gms.common.stats.WakeLockEvent;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveSpace;
import com.google.android.gms.drive.zza;
import com.google.android.gms.drive.zzh;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.games.snapshot.SnapshotEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.games.stats.PlayerStatsEntity;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.games.video.VideoConfiguration;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zai;
import com.google.android.gms.signin.internal.zak;

import java.util.ArrayList;

/**
 * One instance serves one target class; because the Creator is raw, both methods return plain
 * Object and Object[], and callers cast to the class that matches type.
 */
public final class ParcelCreator implements Parcelable.Creator {

	/**
	 * Selects the branch in both createFromParcel and newArray; it is final and set only by the
	 * constructor, so one creator never changes class. Values 0 to 28 each have a case, and every
	 * other value, negative ones included, lands in the DriveSpace branch.
	 */
	public final int type;

	public ParcelCreator(int type) {
		this.type = type;
	}

	/**
	 * Writes a PlayerStatsEntity as one object whose field ids, value kinds and order are those
	 * the type 7 branch of createFromParcel reads, so a change here needs the same change there.
	 */
	public static void writePlayerStats(PlayerStatsEntity entity, Parcel parcel) {
		// The position returned here is passed unchanged to finishObjectHeader after the eleventh
		// field, so every field write must sit between these two calls.
		int start = beginObjectHeader(parcel, 20293);
		// Each primitive field is a writeHeader call with its id and the byte count 4, then the
		// value. writeFloat and writeInt each put four bytes into a Parcel, so the count matches
		// what follows. Floats go at ids 1, 2, 6, 7, 9, 10 and 11, and ints at 3, 4 and 5.
		writeHeader(parcel, 1, 4);
		parcel.writeFloat(entity.b);
		writeHeader(parcel, 2, 4);
		parcel.writeFloat(entity.c);
		writeHeader(parcel, 3, 4);
		parcel.writeInt(entity.d);
		writeHeader(parcel, 4, 4);
		parcel.writeInt(entity.e);
		writeHeader(parcel, 5, 4);
		parcel.writeInt(entity.f);
		writeHeader(parcel, 6, 4);
		parcel.writeFloat(entity.g);
		writeHeader(parcel, 7, 4);
		parcel.writeFloat(entity.h);
		// The Bundle at id 8 goes through writeBundle, which receives the id itself, so no
		// separate writeHeader precedes it; type 7 reads it back with createBundle.
		writeBundle(parcel, 8, entity.i);
		writeHeader(parcel, 9, 4);
		parcel.writeFloat(entity.j);
		writeHeader(parcel, 10, 4);
		parcel.writeFloat(entity.k);
		writeHeader(parcel, 11, 4);
		parcel.writeFloat(entity.l);
		// Given the start from the opening call, this closes the object after id 11, the last
		// field written.
		finishObjectHeader(parcel, start);
	}

	// Each type reads its fields by id and skips ids it does not know.
	@Override
	@SuppressWarnings("unchecked")
	public final Object createFromParcel(Parcel parcel) {
		// Every case except 20 runs the same steps: validateObjectHeader gives the end position f,
		// the loop reads fields while dataPosition is below f, and ensureAtEnd then gets that same
		// f before the constructor runs. A field absent from the parcel leaves its local at the
		// initial value.
		switch (type) {
			case 0: {
				// f is compared with parcel.dataPosition, so it is an absolute end position in the
				// parcel rather than a length.
				int f = validateObjectHeader(parcel);
				SnapshotMetadataEntity snapshot_metadata = null;
				SnapshotContentsEntity snapshot_content = null;
				// For the loop to reach f, each branch has to move dataPosition forward, which the
				// helpers given r do; a new case that read nothing would leave the loop stuck
				// below f.
				while (parcel.dataPosition() < f) {
					// r is the whole field header word, and it is passed on to every read helper,
					// including skipUnknownField, so they can use more of it than the id.
					int r = parcel.readInt();
					// Casting to char keeps only the low 16 bits, so the upper half has no effect
					// on which case runs; for example, a header of 0x00100003 selects case 3.
					switch ((char) r) {
						case 1:
							// Id 1 is the metadata and id 3 the contents; id 2 has no case and
							// goes to skipUnknownField like any other unlisted id.
							snapshot_metadata = (SnapshotMetadataEntity) createParcelable(parcel, r, SnapshotMetadataEntity.CREATOR);
							break;
						case 3:
							snapshot_content = (SnapshotContentsEntity) createParcelable(parcel, r, SnapshotContentsEntity.CREATOR);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				// Called once with the loop bound f, after the last field and before any object is
				// built.
				ensureAtEnd(parcel, f);
				// Either argument is null when its id did not appear in the parcel.
				return new SnapshotEntity(snapshot_metadata, snapshot_content);
			}
			// Ids 1, 2, 4, 5 and 6 are read. The constructor takes coverImage (id 5) before
			// folderIconImageUri (id 4), so the argument order does not follow the ids.
			case 1: {
				int f = validateObjectHeader(parcel);
				String description = null;
				// Filled by readLongObject, so title stays null, not zero, when id 2 is absent;
				// progressValue behaves the same for id 6.
				Long title = null;
				Uri folderIconImageUri = null;
				Long progressValue = null;
				BitmapTeleporter coverImage = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							description = createString(parcel, r);
							break;
						case 2:
							title = readLongObject(parcel, r);
							break;
						case 4:
							folderIconImageUri = (Uri) createParcelable(parcel, r, Uri.CREATOR);
							break;
						case 5:
							coverImage = (BitmapTeleporter) createParcelable(parcel, r, BitmapTeleporter.CREATOR);
							break;
						case 6:
							progressValue = readLongObject(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new SnapshotMetadataChangeEntity(description, title, coverImage, folderIconImageUri, progressValue);
			}
			// Ids 1 to 15 are read except 4, and the constructor arguments follow that id order
			// exactly, from game at id 1 to deviceUid at id 15.
			case 2: {
				int f = validateObjectHeader(parcel);
				GameEntity game = null;
				PlayerEntity currentPlayer = null;
				String id = null;
				Uri coverIconImageUri = null;
				String title = null;
				String description = null;
				String deviceName = null;
				long playedTime = 0L;
				long lastModifiedTime = 0L;
				float progressValue = 0.0F;
				String coverImageUri = null;
				boolean elideFromUi = false;
				long deviceType = 0L;
				String deviceUid = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							game = (GameEntity) createParcelable(parcel, r, GameEntity.CREATOR);
							break;
						case 2:
							currentPlayer = (PlayerEntity) createParcelable(parcel, r, PlayerEntity.CREATOR);
							break;
						case 3:
							id = createString(parcel, r);
							break;
						case 5:
							coverIconImageUri = (Uri) createParcelable(parcel, r, Uri.CREATOR);
							break;
						case 6:
							title = createString(parcel, r);
							break;
						case 7:
							description = createString(parcel, r);
							break;
						case 8:
							deviceName = createString(parcel, r);
							break;
						case 9:
							playedTime = readLong(parcel, r);
							break;
						case 10:
							lastModifiedTime = readLong(parcel, r);
							break;
						case 11:
							progressValue = readFloat(parcel, r);
							break;
						case 12:
							coverImageUri = createString(parcel, r);
							break;
						case 13:
							elideFromUi = readBoolean(parcel, r);
							break;
						case 14:
							deviceType = readLong(parcel, r);
							break;
						case 15:
							deviceUid = createString(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				// Missing primitive ids arrive as 0, 0.0F or false, and missing objects or strings
				// arrive as null.
				return new SnapshotMetadataEntity(game, currentPlayer, id, coverIconImageUri, title, description, deviceName, playedTime, lastModifiedTime, progressValue, coverImageUri, elideFromUi, deviceType, deviceUid);
			}
			// Two fields: a boolean at id 1 and an int at id 2, which default to false and 0.
			case 3: {
				int f = validateObjectHeader(parcel);
				boolean status = false;
				int availability = 0;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							status = readBoolean(parcel, r);
							break;
						case 2:
							availability = readInt(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new ModuleAvailabilityResponse(status, availability);
			}
			// Only id 1 is known, so the switch is written as an if; a parcel without id 1 yields
			// a response built with a null PendingIntent.
			case 4: {
				int f = validateObjectHeader(parcel);
				PendingIntent pendingIntent = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					if ((char) r != 1) skipUnknownField(parcel, r);
					else pendingIntent = (PendingIntent) createParcelable(parcel, r, PendingIntent.CREATOR);
				}
				ensureAtEnd(parcel, f);
				return new ModuleInstallIntentResponse(pendingIntent);
			}
			// An int at id 1 and a boolean at id 2, passed to the constructor in that order.
			case 5: {
				int f = validateObjectHeader(parcel);
				int valueOf = 0;
				boolean updatedContents = false;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							valueOf = readInt(parcel, r);
							break;
						case 2:
							updatedContents = readBoolean(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new ModuleInstallResponse(valueOf, updatedContents);
			}
			// The constructor takes ids in order 1 to 5. These are status, then updateType, then
			// the two Long byte counts that stay null when absent, then the int at id 5.
			case 6: {
				int f = validateObjectHeader(parcel);
				Long totalBytesToDownload = null;
				Long bytesDownloaded = null;
				int updateType = 0;
				int status = 0;
				int totalBytesValue = 0;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							status = readInt(parcel, r);
							break;
						case 2:
							updateType = readInt(parcel, r);
							break;
						case 3:
							totalBytesToDownload = readLongObject(parcel, r);
							break;
						case 4:
							bytesDownloaded = readLongObject(parcel, r);
							break;
						case 5:
							totalBytesValue = readInt(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new ModuleInstallStatusUpdate(status, updateType, totalBytesToDownload, bytesDownloaded, totalBytesValue);
			}
			// This is the reader for what writePlayerStats writes: the same ids with the same
			// kinds, floats or ints, and the constructor receives them in id order 1 to 11.
			case 7: {
				int f = validateObjectHeader(parcel);
				Bundle bundle = null;
				float lastStreamLengthSeconds = 0.0F;
				float flatGeometry_Score = 0.0F;
				int purchases = 0;
				int spendDiversity = 0;
				int numChurn1Day = 0;
				float totalSpendNextDay = 0.0F;
				float highSpenderProbability = 0.0F;
				float averageSessionLengthMinutes = 0.0F;
				float numPurchases = 0.0F;
				float numSessions = 0.0F;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							lastStreamLengthSeconds = readFloat(parcel, r);
							break;
						case 2:
							flatGeometry_Score = readFloat(parcel, r);
							break;
						case 3:
							purchases = readInt(parcel, r);
							break;
						case 4:
							spendDiversity = readInt(parcel, r);
							break;
						case 5:
							numChurn1Day = readInt(parcel, r);
							break;
						case 6:
							totalSpendNextDay = readFloat(parcel, r);
							break;
						case 7:
							highSpenderProbability = readFloat(parcel, r);
							break;
						case 8:
							// The only object field of this type; it is null when id 8 is absent.
							bundle = createBundle(parcel, r);
							break;
						case 9:
							averageSessionLengthMinutes = readFloat(parcel, r);
							break;
						case 10:
							numPurchases = readFloat(parcel, r);
							break;
						case 11:
							numSessions = readFloat(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new PlayerStatsEntity(lastStreamLengthSeconds, flatGeometry_Score, purchases, spendDiversity, numChurn1Day, totalSpendNextDay, highSpenderProbability, bundle, averageSessionLengthMinutes, numPurchases, numSessions);
			}
			// features is built by createTypedList with Feature.CREATOR and stays null when id 1
			// is missing; the constructor takes ids in order 1 to 4.
			case 8: {
				int f = validateObjectHeader(parcel);
				ArrayList<Feature> features = null;
				String profile = null;
				String namespace = null;
				boolean synchronizeAcrossDevices = false;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							features = createTypedList(parcel, r, Feature.CREATOR);
							break;
						case 2:
							synchronizeAcrossDevices = readBoolean(parcel, r);
							break;
						case 3:
							profile = createString(parcel, r);
							break;
						case 4:
							namespace = createString(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new ApiFeatureRequest(features, synchronizeAcrossDevices, profile, namespace);
			}
			// Ids 1 to 3 are single booleans, and ids 4 and 5 are boolean arrays that stay null
			// when absent; the arguments follow id order.
			case 9: {
				int f = validateObjectHeader(parcel);
				boolean isRewindSupported = false;
				boolean isDvrSupported = false;
				boolean isHlsSupported = false;
				boolean[] captureQualityLevels = null;
				boolean[] cameraSupport = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							isRewindSupported = readBoolean(parcel, r);
							break;
						case 2:
							isDvrSupported = readBoolean(parcel, r);
							break;
						case 3:
							isHlsSupported = readBoolean(parcel, r);
							break;
						case 4:
							captureQualityLevels = createBooleanArray(parcel, r);
							break;
						case 5:
							cameraSupport = createBooleanArray(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new VideoCapabilities(isRewindSupported, isDvrSupported, isHlsSupported, captureQualityLevels, cameraSupport);
			}
			// Ids 1, 2, 7, 8 and 9 are read, and 3 to 6 are skipped. The constructor order is 1,
			// 7, 2, 8, 9, so isRewindSupported is the second argument and captureMode the third.
			case 10: {
				int f =validateObjectHeader(parcel);
				int height =0;
				boolean isRewindSupported = false;
				int captureMode = 0;
				boolean isHlsEnabled = false;
				boolean isDvrEnabled = false;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							height = readInt(parcel, r);
							break;
						case 2:
							captureMode = readInt(parcel, r);
							break;
						case 7:
							isRewindSupported = readBoolean(parcel, r);
							break;
						case 8:
							isHlsEnabled = readBoolean(parcel, r);
							break;
						case 9:
							isDvrEnabled = readBoolean(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new VideoConfiguration(height, isRewindSupported, captureMode, isHlsEnabled, isDvrEnabled);
			}
			// The constructor takes severity, code, category, which is id order 1, 3, 2.
			case 11: {
				int f = validateObjectHeader(parcel);
				int severity = 0;
				String category = null;
				int code = 0;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							severity = readInt(parcel, r);
							break;
						case 2:
							category = createString(parcel, r);
							break;
						case 3:
							code = readInt(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new FavaDiagnosticsEntity(severity, code, category);
			}
			// Id 2 is a whole nested object read through StringToIntConverter.CREATOR, and type 13
			// builds that same class.
			case 12: {
				int f = validateObjectHeader(parcel);
				int versionCode = 0;
				StringToIntConverter converter = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							converter = (StringToIntConverter) createParcelable(parcel, r, StringToIntConverter.CREATOR);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zaa(versionCode, converter);
			}
			// mappings is a typed list of zac, the class that type 14 builds from its own ids 1 to
			// 3.
			case 13: {
				int f = validateObjectHeader(parcel);
				ArrayList<zac> mappings = null;
				int versionCode = 0;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							mappings = createTypedList(parcel, r, zac.CREATOR);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new StringToIntConverter(versionCode, mappings);
			}
			// The constructor takes versionCode, intValue, stringValue, which is id order 1, 3, 2.
			case 14: {
				int f = validateObjectHeader(parcel);
				String stringValue = null;
				int intValue = 0;
				int versionCode = 0;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							stringValue = createString(parcel, r);
							break;
						case 3:
							intValue = readInt(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zac(versionCode, intValue, stringValue);
			}
			// Arguments follow id order 1 to 3, and id 3 is a nested FastJsonResponse.Field read
			// through its own CREATOR.
			case 15: {
				int f = validateObjectHeader(parcel);
				int versionCode = 0;
				String outputFieldAlias = null;
				FastJsonResponse.Field field = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							outputFieldAlias = createString(parcel, r);
							break;
						case 3:
							field = (FastJsonResponse.Field) createParcelable(parcel, r, FastJsonResponse.Field.CREATOR);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zam(versionCode, outputFieldAlias, field);
			}
			// The constructor takes responseFieldJson (id 3) before entries (id 2). entries is a
			// typed list of zal, which type 17 builds.
			case 16: {
				int f = validateObjectHeader(parcel);
				int versionCode = 0;
				String responseFieldJson = null;
				ArrayList<zal> entries = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							entries = createTypedList(parcel, r, zal.CREATOR);
							break;
						case 3:
							responseFieldJson = createString(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zan(versionCode, responseFieldJson, entries);
			}
			// Arguments follow id order. entries is a typed list of zam, which type 15 builds, so
			// a zan from type 16 can hold zal entries that in turn hold zam entries.
			case 17: {
				int f = validateObjectHeader(parcel);
				String className = null;
				ArrayList<zam> entries = null;
				int versionCode = 0;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							className = createString(parcel, r);
							break;
						case 3:
							entries = createTypedList(parcel, r, zam.CREATOR);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zal(versionCode, className, entries);
			}
			// Id 2 is not parsed into an object; its bytes are copied as they are into a separate
			// Parcel. Id 3 is a zan, the class that type 16 builds.
			case 18: {
				int f = validateObjectHeader(parcel);
				zan zanVal = null;
				int versionCode = 0;
				Parcel parcelVal = null;

				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							// start is taken right after readSize, and the copy below treats it as
							// the first byte of field 2's data, with size as that data's length.
							int size = readSize(parcel, r);
							int start = parcel.dataPosition();
							// An empty field gives a null Parcel, not an empty one, and since it
							// has no bytes there is nothing to step over.
							if (size == 0) {
								parcelVal = null;
								break;
							}
							// The copy goes into a fresh Parcel from Parcel.obtain, and that
							// Parcel is passed to the SafeParcelResponse constructor without being
							// recycled here.
							Parcel obtain = Parcel.obtain();
							obtain.appendFrom(parcel, start, size);
							// Moves the outer parcel past the copied block; for example, start 40
							// and size 24 resume reading at 56. The next loop pass therefore reads
							// a field header and not bytes from inside the block.
							parcel.setDataPosition(start + size);
							parcelVal = obtain;
							break;
						case 3:
							zanVal = (zan) createParcelable(parcel, r, zan.CREATOR);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new SafeParcelResponse(versionCode, parcelVal, zanVal);
			}
			// Ids 1, 2, 4, 5, 6, 8 and 10 to 18 are read, while 3, 7 and 9 fall through to
			// skipUnknownField.
			case 19: {
				int f = validateObjectHeader(parcel);
				int versionCode = 0;
				long timeMillis = 0L;
				int eventType = 0;
				String serviceName = null;
				int wakeLockType = 0;
				ArrayList<String> list = null;
				String packageName = null;
				long wakeLockId = 0L;
				int pid = 0;
				String deviceId = null;
				String locationDeviceId = null;
				float percentage = 0.0F;
				long coverPhotoVersion = 0L;
				String wifiAddress = null;
				boolean attribution = false;

				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							timeMillis = readLong(parcel, r);
							break;
						case 4:
							serviceName = createString(parcel, r);
							break;
						case 5:
							wakeLockType = readInt(parcel, r);
							break;
						case 6:
							list = createStringList(parcel, r);
							break;
						case 8:
							wakeLockId = readLong(parcel, r);
							break;
						case 10:
							deviceId = createString(parcel, r);
							break;
						case 11:
							eventType = readInt(parcel, r);
							break;
						case 12:
							packageName = createString(parcel, r);
							break;
						case 13:
							locationDeviceId = createString(parcel, r);
							break;
						case 14:
							pid = readInt(parcel, r);
							break;
						case 15:
							percentage = readFloat(parcel, r);
							break;
						case 16:
							coverPhotoVersion = readLong(parcel, r);
							break;
						case 17:
							wifiAddress = createString(parcel, r);
							break;
						case 18:
							attribution = readBoolean(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				// The constructor order is 1, 2, 11, 4, 5, 6, 12, 8, 14, 10, 13, 15, 16, 17, 18,
				// so the arguments have to be matched by name, not by id.
				return new WakeLockEvent(versionCode, timeMillis, eventType, serviceName, wakeLockType, list, packageName, wakeLockId, pid, deviceId, locationDeviceId, percentage, coverPhotoVersion, wifiAddress, attribution);
			}
			// No object header is read and no field loop runs; the parcel, at its current
			// position, goes straight to the ParcelImpl constructor, so ensureAtEnd is not called
			// for this type.
			case 20: {
				return new ParcelImpl(parcel);
			}
			// Arguments follow id order 1 to 3; Intent.CREATOR reads the nested Intent.
			case 21: {
				int f = validateObjectHeader(parcel);
				Intent data = null;
				int resultCode = 0;
				int versionCode = 0;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							resultCode = readInt(parcel, r);
							break;
						case 3:
							data = (Intent) createParcelable(parcel, r, Intent.CREATOR);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				// Fully qualified because the simple name zaa is already imported from the
				// converter package for type 12.
				return new com.google.android.gms.signin.internal.zaa(versionCode, resultCode, data);
			}
			// A string list at id 1 and a string at id 2, both null when absent and passed in that
			// order.
			case 22: {
				int f = validateObjectHeader(parcel);
				ArrayList<String> value = null;
				String url = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							value = createStringList(parcel, r);
							break;
						case 2:
							url = createString(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zag(value, url);
			}
			// An int at id 1 and a nested zat at id 2, passed in id order.
			case 23: {
				int f = validateObjectHeader(parcel);
				zat resolveAccountResponse = null;
				int versionCode = 0;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							resolveAccountResponse = (zat) createParcelable(parcel, r, zat.CREATOR);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zai(versionCode, resolveAccountResponse);
			}
			// The ConnectionResult and the nested zav come from their own CREATOR objects, and the
			// arguments follow id order 1 to 3.
			case 24: {
				int f = validateObjectHeader(parcel);
				int versionCode = 0;
				ConnectionResult connectionResult = null;
				zav resolveAccountResponse = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 1:
							versionCode = readInt(parcel, r);
							break;
						case 2:
							connectionResult = (ConnectionResult) createParcelable(parcel, r, ConnectionResult.CREATOR);
							break;
						case 3:
							resolveAccountResponse = (zav) createParcelable(parcel, r, zav.CREATOR);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zak(versionCode, connectionResult, resolveAccountResponse);
			}
			// Only ids 2 to 4 are read, all longs, and id 1 is skipped; the arguments follow id
			// order.
			case 25: {
				int f = validateObjectHeader(parcel);
				long startTime = 0L;
				long finishTime = 0L;
				long duration = 0L;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 2:
							startTime = readLong(parcel, r);
							break;
						case 3:
							finishTime = readLong(parcel, r);
							break;
						case 4:
							duration = readLong(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zza(startTime, finishTime, duration);
			}
			// Ids 2, 3, 4, 5, 7 and 8 are read and passed in that order; the file descriptor is
			// read through ParcelFileDescriptor.CREATOR and DriveId through DriveId.CREATOR.
			case 26: {
				int f = validateObjectHeader(parcel);
				ParcelFileDescriptor fileDescriptor = null;
				DriveId id = null;
				String mimeType = null;
				int requestId = 0;
				int sessionId = 0;
				boolean reportChanges = false;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 2:
							fileDescriptor = (ParcelFileDescriptor) createParcelable(parcel, r, ParcelFileDescriptor.CREATOR);
							break;
						case 3:
							requestId = readInt(parcel, r);
							break;
						case 4:
							sessionId = readInt(parcel, r);
							break;
						case 5:
							id = (DriveId) createParcelable(parcel, r, DriveId.CREATOR);
							break;
						case 7:
							reportChanges = readBoolean(parcel, r);
							break;
						case 8:
							mimeType = createString(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new Contents(fileDescriptor, requestId, sessionId, id, reportChanges, mimeType);
			}
			// The same layout as type 25 without id 4: two longs at ids 2 and 3, passed in that
			// order.
			case 27: {
				int f = validateObjectHeader(parcel);
				long startTime = 0L;
				long finishTime = 0L;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 2:
							startTime = readLong(parcel, r);
							break;
						case 3:
							finishTime = readLong(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new zzh(startTime, finishTime);
			}
			// The constructor order is 3, 2, 5, 4: elapsedTimeMillis first, resourceId second,
			// totalBytes third, bytesUsed last.
			case 28: {
				int f = validateObjectHeader(parcel);
				long elapsedTimeMillis = 0L;
				String resourceId = null;
				long bytesUsed = 0L;
				// Unlike every other local in this method, this starts at -1, so a parcel without
				// id 5 gives a totalBytes of -1 rather than 0.
				int totalBytes =-1;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					switch ((char) r) {
						case 2:
							resourceId = createString(parcel, r);
							break;
						case 3:
							elapsedTimeMillis = readLong(parcel, r);
							break;
						case 4:
							bytesUsed = readLong(parcel, r);
							break;
						case 5:
							totalBytes = readInt(parcel, r);
							break;
						default:
							skipUnknownField(parcel, r);
					}
				}
				ensureAtEnd(parcel, f);
				return new DriveId(elapsedTimeMillis, resourceId, totalBytes, bytesUsed);
			}
			// Reached for every type outside 0 to 28. It reads only id 2, as a string, and yields
			// a DriveSpace whose spaceId is null when id 2 is absent.
			default: {
				int f = validateObjectHeader(parcel);
				String spaceId = null;
				while (parcel.dataPosition() < f) {
					int r = parcel.readInt();
					if ((char) r != 2) skipUnknownField(parcel, r);
					else spaceId = createString(parcel, r);
				}
				ensureAtEnd(parcel, f);
				return new DriveSpace(spaceId);
			}
		}
	}

	/**
	 * Mirrors createFromParcel case for case, so newArray(n) gives an array of the class that
	 * createFromParcel returns for the same type, with n null slots. A negative size throws
	 * NegativeArraySizeException, as any Java array creation does.
	 */
	@Override
	public final Object[] newArray(int size) {
		switch (type) {
			case 0:
				return new SnapshotEntity[size];
			case 1:
				return new SnapshotMetadataChangeEntity[size];
			case 2:
				return new SnapshotMetadataEntity[size];
			case 3:
				return new ModuleAvailabilityResponse[size];
			case 4:
				return new ModuleInstallIntentResponse[size];
			case 5:
				return new ModuleInstallResponse[size];
			case 6:
				return new ModuleInstallStatusUpdate[size];
			case 7:
				return new PlayerStatsEntity[size];
			case 8:
				return new ApiFeatureRequest[size];
			case 9:
				return new VideoCapabilities[size];
			case 10:
				return new VideoConfiguration[size];
			case 11:
				return new FavaDiagnosticsEntity[size];
			case 12:
				return new zaa[size];
			case 13:
				return new StringToIntConverter[size];
			case 14:
				return new zac[size];
			case 15:
				return new zam[size];
			case 16:
				return new zan[size];
			case 17:
				return new zal[size];
			case 18:
				return new SafeParcelResponse[size];
			case 19:
				return new WakeLockEvent[size];
			case 20:
				return new ParcelImpl[size];
			case 21:
				// Fully qualified for the same reason as in createFromParcel: the simple name zaa
				// here refers to the converter class used for type 12.
				return new com.google.android.gms.signin.internal.zaa[size];
			case 22:
				return new zag[size];
			case 23:
				return new zai[size];
			case 24:
				return new zak[size];
			case 25:
				return new zza[size];
			case 26:
				return new Contents[size];
			case 27:
				return new zzh[size];
			case 28:
				return new DriveId[size];
			default:
				// Matches the default branch of createFromParcel, so every type outside 0 to 28
				// pairs DriveSpace objects with DriveSpace arrays.
				return new DriveSpace[size];
		}
	}
}
