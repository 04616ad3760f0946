/*
 * Rebuilds Google Play services Drive, query and Games objects from an Android Parcel, with one
 * creator instance per target type chosen by an integer kind fixed at construction.
 * createFromParcel switches on that kind and runs the same loop for every type. It asks
 * Engine.validateObjectHeader for an end position and reads one int header at a time until the
 * parcel position reaches it. Each header's low 16 bits route it to a typed Engine reader or to
 * Engine.skipUnknownField; end then goes to Engine.ensureAtEnd, and the object is built from the
 * collected locals. newArray repeats the kind-to-type mapping, so both methods must change
 * together when a kind is added or renumbered.
 */
package drive.parcel;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.DowngradeableSafeParcel;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveSpace;
import com.google.android.gms.drive.UserMetadata;
import com.google.android.gms.drive.events.ChangeEvent;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.zzb;
import com.google.android.gms.drive.events.zze;
import com.google.android.gms.drive.events.zzo;
import com.google.android.gms.drive.events.zzt;
import com.google.android.gms.drive.events.zzv;
import com.google.android.gms.drive.events.zzx;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.metadata.internal.ParentDriveIdSet;
import com.google.android.gms.drive.metadata.internal.zzc;
import com.google.android.gms.drive.metadata.internal.zzq;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.zzd;
import com.google.android.gms.drive.query.internal.zzf;
import com.google.android.gms.drive.query.internal.zzl;
import com.google.android.gms.drive.query.internal.zzn;
import com.google.android.gms.drive.query.internal.zzp;
import com.google.android.gms.drive.query.internal.zzz;
import com.google.android.gms.drive.zzr;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.zza;
import com.google.android.gms.internal.drive.zzh;

import app.emoji.Engine;

import java.util.ArrayList;

// One creator shared by many parcelable types; kind selects the type to read.
// Local names ending in "At" plus a number carry the parcel field id they are read from.
public final class DriveParcelCreator implements Parcelable.Creator {
    /**
     * Selector read by both createFromParcel and newArray. Each value from 0 through 28 names one
     * target type, and every other value, negatives included, falls to the GameEntity branch in
     * both methods. Because it is final, one instance always builds the same type.
     */
    public final int kind;

    /**
     * Stores the kind without any range check, so passing 29 or -1 still yields a working creator,
     * one that decodes GameEntity.
     */
    public DriveParcelCreator(int i) {
        this.kind = i;
    }

    /**
     * Reads one object starting at the parcel's current position and returns it typed as Object,
     * so callers cast to the type that matches kind. Fields absent from the parcel keep the
     * defaults set at the top of each branch: null, 0 or false, or -1 in one case. A field id that
     * appears twice ends with the later value, because each read simply overwrites the local.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Each case is a braced block with its own locals, so names such as end, header and flag
        // are reused per kind without clashing.
        switch (this.kind) {
            case 0: {
                // The returned end is an absolute parcel position that the loop compares
                // dataPosition against. Every reader must therefore advance the position past its
                // field, or the loop would not finish.
                int end = Engine.validateObjectHeader(parcel);
                String stringAt2 = null;
                String stringAt4 = null;
                String stringAt5 = null;
                int intAt3 = 0;
                int intAt6 = 0;
                boolean flag = false;
                // A reader that lands exactly on end stops the loop, and one that moves past end
                // also stops it, leaving the position beyond end when ensureAtEnd is called.
                while (parcel.dataPosition() < end) {
                    // Each field starts with one int header. The whole header, not just the id, is
                    // passed to the Engine reader together with the parcel, so the reader can
                    // consume the field body.
                    int header = parcel.readInt();
                    // Casting to char keeps only the low 16 bits as the field id. For example, a
                    // header of 0x00080005 gives id 5 and is stored in stringAt5; the upper bits
                    // never influence which case runs.
                    switch ((char) header) {
                        case 2:
                            stringAt2 = Engine.createString(parcel, header);
                            continue;
                        case 3:
                            intAt3 = Engine.readInt(parcel, header);
                            continue;
                        case 4:
                            stringAt4 = Engine.createString(parcel, header);
                            continue;
                        case 5:
                            stringAt5 = Engine.createString(parcel, header);
                            continue;
                        case 6:
                            intAt6 = Engine.readInt(parcel, header);
                            continue;
                        case 7:
                            flag = Engine.readBoolean(parcel, header);
                            continue;
                        // Ids this type does not handle, such as 1 or 8 here, go to
                        // Engine.skipUnknownField instead of ending the read, and the loop moves
                        // on to the next header.
                        default:
                            Engine.skipUnknownField(parcel, header);
                            continue;
                    }
                }
                // Called only after the loop has stopped, with the same end value that
                // validateObjectHeader returned.
                Engine.ensureAtEnd(parcel, end);
                // Unlike the other kinds, this one builds the object with no arguments and then
                // assigns the six decoded values to its fields b through g, in field-id order 2 to
                // 7.
                zzr result = new zzr();
                result.b = stringAt2;
                result.c = intAt3;
                result.d = stringAt4;
                result.e = stringAt5;
                result.f = intAt6;
                result.g = flag;
                return result;
            }
            // Kind 1 reads strings at ids 2, 3, 4 and 6 and a boolean at id 5, then passes them to
            // UserMetadata in id order, so the boolean is the fourth of the five arguments.
            case 1: {
                int end = Engine.validateObjectHeader(parcel);
                String stringAt2 = null;
                String stringAt3 = null;
                String stringAt4 = null;
                String stringAt6 = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            stringAt2 = Engine.createString(parcel, header);
                            break;
                        case 3:
                            stringAt3 = Engine.createString(parcel, header);
                            break;
                        case 4:
                            stringAt4 = Engine.createString(parcel, header);
                            break;
                        case 5:
                            flag = Engine.readBoolean(parcel, header);
                            break;
                        case 6:
                            stringAt6 = Engine.createString(parcel, header);
                            break;
                        default:
                            Engine.skipUnknownField(parcel, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                // Absent string fields reach UserMetadata as null and an absent boolean as false.
                return new UserMetadata(stringAt2, stringAt3, stringAt4, flag, stringAt6);
            }
            // Kind 2 decodes a nested DriveId at id 2 through DriveId.CREATOR and an int at id 3.
            // If id 2 is absent, the ChangeEvent receives a null DriveId and the int defaults to
            // 0.
            case 2: {
                int end = Engine.validateObjectHeader(parcel);
                DriveId driveId = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            driveId = (DriveId) Engine.createParcelable(parcel, header, DriveId.CREATOR);
                            break;
                        case 3:
                            intValue = Engine.readInt(parcel, header);
                            break;
                        default:
                            Engine.skipUnknownField(parcel, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new ChangeEvent(driveId, intValue);
            }
            // Kinds 3, 7 to 10, 12, 14, 15, 20, 23 and 26 to 28 each keep a single field and send
            // every other id to skipUnknownField. Here only id 3 is kept: a zze decoded through
            // zze.CREATOR, which is the same type kind 4 builds.
            case 3: {
                int end = Engine.validateObjectHeader(parcel);
                zze item = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The single-field kinds test the id with an inequality, so the else branch is
                    // the one that reads the value.
                    if ((char) header != 3) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        item = (zze) Engine.createParcelable(parcel, header, zze.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzb(item);
            }
            // Kind 4 maps id 2 to an int, id 3 to a boolean and id 4 to a typed DriveSpace list.
            // The nested if chain tests 3 by inequality, so its final else is the boolean read.
            // The constructor takes the values as int, boolean, list.
            case 4: {
                int end = Engine.validateObjectHeader(parcel);
                int intValue = 0;
                ArrayList spaces = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        intValue = Engine.readInt(parcel, header);
                    } else if (fieldId != 3) {
                        if (fieldId != 4) {
                            Engine.skipUnknownField(parcel, header);
                        } else {
                            spaces = Engine.createTypedList(parcel, header, DriveSpace.CREATOR);
                        }
                    } else {
                        flag = Engine.readBoolean(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zze(intValue, flag, spaces);
            }
            // Kind 5 collects eight fields for CompletionEvent: a DriveId, a string, two
            // ParcelFileDescriptors, a MetadataBundle, a string list, an int and an IBinder.
            case 5: {
                int end = Engine.validateObjectHeader(parcel);
                DriveId driveId = null;
                String string = null;
                // Ids 4 and 5 both decode through ParcelFileDescriptor.CREATOR, and only the id
                // tells them apart. Swapping these two cases would swap the descriptors passed as
                // the third and fourth constructor arguments.
                ParcelFileDescriptor descriptorAt4 = null;
                ParcelFileDescriptor descriptorAt5 = null;
                MetadataBundle metadata = null;
                ArrayList list = null;
                IBinder binder = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            driveId = (DriveId) Engine.createParcelable(parcel, header, DriveId.CREATOR);
                            break;
                        case 3:
                            string = Engine.createString(parcel, header);
                            break;
                        case 4:
                            descriptorAt4 = (ParcelFileDescriptor) Engine.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                            break;
                        case 5:
                            descriptorAt5 = (ParcelFileDescriptor) Engine.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                            break;
                        case 6:
                            metadata = (MetadataBundle) Engine.createParcelable(parcel, header, MetadataBundle.CREATOR);
                            break;
                        case 7:
                            list = Engine.createStringList(parcel, header);
                            break;
                        // The char literals '\b' and '\t' are ids 8 and 9.
                        case '\b':
                            intValue = Engine.readInt(parcel, header);
                            break;
                        case '\t':
                            binder = Engine.readIBinder(parcel, header);
                            break;
                        default:
                            Engine.skipUnknownField(parcel, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                // The arguments follow ids 2 through 9, except that the int at id 8 comes before
                // the binder at id 9 only because their ids do. A missing id 8 gives 0, and a
                // missing id 9 gives a null binder.
                return new CompletionEvent(driveId, string, descriptorAt4, descriptorAt5, metadata, list, intValue, binder);
            }
            // Kind 6 reads a DataHolder at id 2, a boolean at id 3 and an int at id 4, and zzo
            // receives them in that order.
            case 6: {
                int end = Engine.validateObjectHeader(parcel);
                DataHolder holder = null;
                boolean flag = false;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        holder = (DataHolder) Engine.createParcelable(parcel, header, DataHolder.CREATOR);
                    } else if (fieldId != 3) {
                        if (fieldId != 4) {
                            Engine.skipUnknownField(parcel, header);
                        } else {
                            intValue = Engine.readInt(parcel, header);
                        }
                    } else {
                        flag = Engine.readBoolean(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzo(holder, flag, intValue);
            }
            // Kind 7 keeps only id 2, a zzh, and wraps it in the events-package zzr. That is a
            // different class from the imported drive zzr built by kind 0 and from the
            // query-internal zzr built by kind 24.
            case 7: {
                int end = Engine.validateObjectHeader(parcel);
                zzh item = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        item = (zzh) Engine.createParcelable(parcel, header, zzh.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new com.google.android.gms.drive.events.zzr(item);
            }
            // Kind 8 reads one int at id 2; with no such field, zzt is built with 0.
            case 8: {
                int end = Engine.validateObjectHeader(parcel);
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        intValue = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzt(intValue);
            }
            // Kind 9 reads a typed list of zzh at id 3, the same element type kind 7 keeps singly.
            // A missing list reaches zzv as null.
            case 9: {
                int end = Engine.validateObjectHeader(parcel);
                ArrayList items = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 3) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        items = Engine.createTypedList(parcel, header, zzh.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzv(items);
            }
            // Kind 10 reads a DriveSpace list at id 2, using the same reader and CREATOR that kind
            // 4 applies at id 4.
            case 10: {
                int end = Engine.validateObjectHeader(parcel);
                ArrayList spaces = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        spaces = Engine.createTypedList(parcel, header, DriveSpace.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzx(spaces);
            }
            // Kind 11 reads a string at id 2 and an int at id 3 into CustomPropertyKey, the type
            // kind 13 decodes as a nested field.
            case 11: {
                int end = Engine.validateObjectHeader(parcel);
                String string = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        string = Engine.createString(parcel, header);
                    } else if (fieldId != 3) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        intValue = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new CustomPropertyKey(string, intValue);
            }
            // Kind 12 reads a list at id 2 whose elements are zzc, the type kind 13 builds.
            case 12: {
                int end = Engine.validateObjectHeader(parcel);
                ArrayList properties = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        properties = Engine.createTypedList(parcel, header, zzc.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new AppVisibleCustomProperties(properties);
            }
            // Kind 13 pairs a nested CustomPropertyKey at id 2 with a string at id 3.
            case 13: {
                int end = Engine.validateObjectHeader(parcel);
                CustomPropertyKey key = null;
                String string = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        key = (CustomPropertyKey) Engine.createParcelable(parcel, header, CustomPropertyKey.CREATOR);
                    } else if (fieldId != 3) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        string = Engine.createString(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzc(key, string);
            }
            // Kind 14 reads a Bundle at id 2 and wraps it in MetadataBundle, the type kinds 5 and
            // 20 read as a nested field.
            case 14: {
                int end = Engine.validateObjectHeader(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        bundle = Engine.createBundle(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new MetadataBundle(bundle);
            }
            // Kind 15 reads a list of zzq at id 2, the type built by kind 16.
            case 15: {
                int end = Engine.validateObjectHeader(parcel);
                ArrayList ids = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        ids = Engine.createTypedList(parcel, header, zzq.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new ParentDriveIdSet(ids);
            }
            // Kind 16 reads a string at id 2, a long at id 3 and an int at id 4.
            case 16: {
                int end = Engine.validateObjectHeader(parcel);
                String string = null;
                long longValue = 0;
                // This int starts at -1, the only default in the class that is not 0, false or
                // null. A parcel without id 4 therefore yields a zzq whose first argument is -1.
                int intValue = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        string = Engine.createString(parcel, header);
                    } else if (fieldId == 3) {
                        longValue = Engine.readLong(parcel, header);
                    } else if (fieldId != 4) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        intValue = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                // The arguments run in reverse id order (4, 3, 2), unlike the other constructors
                // here. A parcel with id 2 = "a", id 3 = 7 and id 4 = 1 yields zzq(1, 7L, "a").
                return new zzq(intValue, longValue, string);
            }
            // Kind 17 is the first kind whose ids start at 1. It gathers a query-internal zzr, a
            // string, a SortOrder, a string list, two booleans and a DriveSpace list for Query.
            case 17: {
                int end = Engine.validateObjectHeader(parcel);
                com.google.android.gms.drive.query.internal.zzr item = null;
                String string = null;
                SortOrder order = null;
                ArrayList<String> list = null;
                ArrayList<DriveSpace> spaces = null;
                boolean flagAt6 = false;
                boolean flagAt8 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            item = (com.google.android.gms.drive.query.internal.zzr) Engine.createParcelable(parcel, header,
                                    com.google.android.gms.drive.query.internal.zzr.CREATOR);
                            break;
                        // Id 2 shares the skipping branch with every unknown id, so a value
                        // written there never reaches Query.
                        case 2:
                        default:
                            Engine.skipUnknownField(parcel, header);
                            break;
                        case 3:
                            string = Engine.createString(parcel, header);
                            break;
                        case 4:
                            order = (SortOrder) Engine.createParcelable(parcel, header, SortOrder.CREATOR);
                            break;
                        case 5:
                            list = Engine.createStringList(parcel, header);
                            break;
                        case 6:
                            flagAt6 = Engine.readBoolean(parcel, header);
                            break;
                        case 7:
                            spaces = Engine.createTypedList(parcel, header, DriveSpace.CREATOR);
                            break;
                        case '\b':
                            flagAt8 = Engine.readBoolean(parcel, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                // The arguments follow id order 1, 3, 4, 5, 6, 7, 8.
                return new Query(item, string, order, list, flagAt6, spaces, flagAt8);
            }
            // Kind 18 reads a list of zzf at id 1, the type built by kind 21, and a boolean at id
            // 2.
            case 18: {
                int end = Engine.validateObjectHeader(parcel);
                ArrayList list = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        list = Engine.createTypedList(parcel, header, zzf.CREATOR);
                    } else if (fieldId != 2) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        flag = Engine.readBoolean(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new SortOrder(list, flag);
            }
            // Kinds 19 and 25 keep no field: every header is passed to skipUnknownField. The loop
            // only moves the parcel to end before an object is built with no arguments.
            case 19: {
                int end = Engine.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    Engine.skipUnknownField(parcel, parcel.readInt());
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzz();
            }
            // Kind 20 reads a nested MetadataBundle at id 1 into zzd, which kind 22 reads back at
            // its id 2.
            case 20: {
                int end = Engine.validateObjectHeader(parcel);
                MetadataBundle metadata = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        metadata = (MetadataBundle) Engine.createParcelable(parcel, header, MetadataBundle.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzd(metadata);
            }
            // Kind 21 pairs a string at id 1 with a boolean at id 2.
            case 21: {
                int end = Engine.validateObjectHeader(parcel);
                String string = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        string = Engine.createString(parcel, header);
                    } else if (fieldId != 2) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        flag = Engine.readBoolean(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzf(string, flag);
            }
            // Kind 22 builds FilterHolder from nine optional nested objects at ids 1 through 9,
            // each decoded by its own CREATOR. The arguments follow that id order.
            case 22: {
                int end = Engine.validateObjectHeader(parcel);
                com.google.android.gms.drive.query.internal.zzb itemAt1 = null;
                zzd itemAt2 = null;
                com.google.android.gms.drive.query.internal.zzr itemAt3 = null;
                com.google.android.gms.drive.query.internal.zzv itemAt4 = null;
                zzp itemAt5 = null;
                com.google.android.gms.drive.query.internal.zzt itemAt6 = null;
                zzn itemAt7 = null;
                zzl itemAt8 = null;
                zzz itemAt9 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            itemAt1 = (com.google.android.gms.drive.query.internal.zzb) Engine.createParcelable(parcel, header,
                                    com.google.android.gms.drive.query.internal.zzb.CREATOR);
                            break;
                        case 2:
                            itemAt2 = (zzd) Engine.createParcelable(parcel, header, zzd.CREATOR);
                            break;
                        case 3:
                            itemAt3 = (com.google.android.gms.drive.query.internal.zzr) Engine.createParcelable(parcel, header,
                                    com.google.android.gms.drive.query.internal.zzr.CREATOR);
                            break;
                        case 4:
                            itemAt4 = (com.google.android.gms.drive.query.internal.zzv) Engine.createParcelable(parcel, header,
                                    com.google.android.gms.drive.query.internal.zzv.CREATOR);
                            break;
                        case 5:
                            itemAt5 = (zzp) Engine.createParcelable(parcel, header, zzp.CREATOR);
                            break;
                        case 6:
                            itemAt6 = (com.google.android.gms.drive.query.internal.zzt) Engine.createParcelable(parcel, header,
                                    com.google.android.gms.drive.query.internal.zzt.CREATOR);
                            break;
                        case 7:
                            itemAt7 = (zzn) Engine.createParcelable(parcel, header, zzn.CREATOR);
                            break;
                        case '\b':
                            itemAt8 = (zzl) Engine.createParcelable(parcel, header, zzl.CREATOR);
                            break;
                        case '\t':
                            itemAt9 = (zzz) Engine.createParcelable(parcel, header, zzz.CREATOR);
                            break;
                        default:
                            Engine.skipUnknownField(parcel, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                // Every absent id leaves its argument null. A parcel with only id 5 yields a
                // FilterHolder whose fifth argument is the decoded zzp and whose other eight are
                // null.
                return new FilterHolder(itemAt1, itemAt2, itemAt3, itemAt4, itemAt5, itemAt6, itemAt7, itemAt8, itemAt9);
            }
            // Kind 23 reads one string at id 1 into zzl, the type kind 22 reads at id 8.
            case 23: {
                int end = Engine.validateObjectHeader(parcel);
                String string = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        string = Engine.createString(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzl(string);
            }
            // Kind 24 reads a query-internal zzx at id 1 and a list of FilterHolder at id 2.
            // FilterHolder in turn holds this same zzr type at its id 3, so the two types can nest
            // inside each other to any depth the parcel carries.
            case 24: {
                int end = Engine.validateObjectHeader(parcel);
                com.google.android.gms.drive.query.internal.zzx item = null;
                ArrayList holders = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        item = (com.google.android.gms.drive.query.internal.zzx) Engine.createParcelable(parcel, header,
                                com.google.android.gms.drive.query.internal.zzx.CREATOR);
                    } else if (fieldId != 2) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        holders = Engine.createTypedList(parcel, header, FilterHolder.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new com.google.android.gms.drive.query.internal.zzr(item, holders);
            }
            case 25: {
                int end = Engine.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    Engine.skipUnknownField(parcel, parcel.readInt());
                }
                Engine.ensureAtEnd(parcel, end);
                return new com.google.android.gms.drive.query.internal.zzt();
            }
            // Kind 26 wraps one nested FilterHolder from id 1 in the query-internal zzv, the type
            // kind 22 reads at id 4.
            case 26: {
                int end = Engine.validateObjectHeader(parcel);
                FilterHolder holder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        holder = (FilterHolder) Engine.createParcelable(parcel, header, FilterHolder.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new com.google.android.gms.drive.query.internal.zzv(holder);
            }
            // Kind 27 reads one string at id 1 into the query-internal zzx that kind 24 reads at
            // its id 1.
            case 27: {
                int end = Engine.validateObjectHeader(parcel);
                String string = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        string = Engine.createString(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new com.google.android.gms.drive.query.internal.zzx(string);
            }
            // Kind 28 reads one int at id 1 into the games zza.
            case 28: {
                int end = Engine.validateObjectHeader(parcel);
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        intValue = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zza(intValue);
            }
            // Any kind other than 0 through 28 lands here and builds GameEntity from up to 26
            // fields, with ids 1 through 25 and 28.
            default: {
                String stringAt1 = null;
                String stringAt2 = null;
                String stringAt3 = null;
                String stringAt4 = null;
                String stringAt5 = null;
                String stringAt6 = null;
                Uri uriAt7 = null;
                Uri uriAt8 = null;
                Uri uriAt9 = null;
                String stringAt12 = null;
                String stringAt18 = null;
                String stringAt19 = null;
                String stringAt20 = null;
                String stringAt24 = null;
                boolean flagAt10 = false;
                boolean flagAt11 = false;
                int intAt13 = 0;
                int intAt14 = 0;
                int intAt15 = 0;
                boolean flagAt16 = false;
                boolean flagAt17 = false;
                boolean flagAt21 = false;
                boolean flagAt22 = false;
                boolean flagAt23 = false;
                boolean flagAt25 = false;
                boolean flagAt28 = false;
                // Only this branch makes these two calls, and it makes them before
                // validateObjectHeader reads anything from the parcel.
                DowngradeableSafeParcel.A0();
                DowngradeableSafeParcel.z0();
                int end = Engine.validateObjectHeader(parcel);
                // The loop exits only through the return inside it, which runs once dataPosition
                // reaches end. That is why ensureAtEnd and the construction sit at the top of each
                // pass rather than after the loop.
                while (true) {
                    if (parcel.dataPosition() >= end) {
                        Engine.ensureAtEnd(parcel, end);
                        // The arguments follow id order and end with flagAt25 and flagAt28, since
                        // ids 26 and 27 have no case.
                        return new GameEntity(stringAt1, stringAt2, stringAt3, stringAt4, stringAt5, stringAt6, uriAt7, uriAt8, uriAt9, flagAt10, flagAt11, stringAt12, intAt13, intAt14, intAt15, flagAt16, flagAt17, stringAt18, stringAt19, stringAt20, flagAt21, flagAt22, flagAt23, stringAt24, flagAt25, flagAt28);
                    }
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case 1:
                            stringAt1 = Engine.createString(parcel, header);
                            break;
                        case 2:
                            stringAt2 = Engine.createString(parcel, header);
                            break;
                        case 3:
                            stringAt3 = Engine.createString(parcel, header);
                            break;
                        case 4:
                            stringAt4 = Engine.createString(parcel, header);
                            break;
                        case 5:
                            stringAt5 = Engine.createString(parcel, header);
                            break;
                        case 6:
                            stringAt6 = Engine.createString(parcel, header);
                            break;
                        case 7:
                            uriAt7 = (Uri) Engine.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case '\b':
                            uriAt8 = (Uri) Engine.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case '\t':
                            uriAt9 = (Uri) Engine.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        // The literals '\n', '\f' and '\r' are ids 10, 12 and 13.
                        case '\n':
                            flagAt10 = Engine.readBoolean(parcel, header);
                            break;
                        case 11:
                            flagAt11 = Engine.readBoolean(parcel, header);
                            break;
                        case '\f':
                            stringAt12 = Engine.createString(parcel, header);
                            break;
                        case '\r':
                            intAt13 = Engine.readInt(parcel, header);
                            break;
                        case 14:
                            intAt14 = Engine.readInt(parcel, header);
                            break;
                        case 15:
                            intAt15 = Engine.readInt(parcel, header);
                            break;
                        case 16:
                            flagAt16 = Engine.readBoolean(parcel, header);
                            break;
                        case 17:
                            flagAt17 = Engine.readBoolean(parcel, header);
                            break;
                        case 18:
                            stringAt18 = Engine.createString(parcel, header);
                            break;
                        case 19:
                            stringAt19 = Engine.createString(parcel, header);
                            break;
                        case 20:
                            stringAt20 = Engine.createString(parcel, header);
                            break;
                        case 21:
                            flagAt21 = Engine.readBoolean(parcel, header);
                            break;
                        case 22:
                            flagAt22 = Engine.readBoolean(parcel, header);
                            break;
                        case 23:
                            flagAt23 = Engine.readBoolean(parcel, header);
                            break;
                        case 24:
                            stringAt24 = Engine.createString(parcel, header);
                            break;
                        case 25:
                            flagAt25 = Engine.readBoolean(parcel, header);
                            break;
                        case 28:
                            flagAt28 = Engine.readBoolean(parcel, header);
                            break;
                        // Ids 26, 27 and any above 28 are skipped. Here continue has the same
                        // effect as break, because nothing follows the switch in the loop body.
                        default:
                            Engine.skipUnknownField(parcel, header);
                            continue;
                    }
                }
            }
        }
    }

    /**
     * Returns an array of length i whose element type matches what createFromParcel builds for the
     * same kind, so arrays filled from the parcel can hold the decoded objects without cast
     * errors.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        int type = this.kind;
        // The ternary chain tests kind from 0 upward, and its final else is GameEntity, mirroring
        // the default branch. For example, kind 18 with i = 3 returns new SortOrder[3], with every
        // element null.
        return (type == 0) ? new zzr[i] : (type == 1) ? new UserMetadata[i] : (type == 2) ? new ChangeEvent[i] : (type == 3) ? new zzb[i] : (type == 4) ? new zze[i] : (type == 5) ? new CompletionEvent[i] : (type == 6) ? new zzo[i] : (type == 7) ? new com.google.android.gms.drive.events.zzr[i] : (type == 8) ? new zzt[i] : (type == 9) ? new zzv[i] : (type == 10) ? new zzx[i] : (type == 11) ? new CustomPropertyKey[i] : (type == 12) ? new AppVisibleCustomProperties[i] : (type == 13) ? new zzc[i] : (type == 14) ? new MetadataBundle[i] : (type == 15) ? new ParentDriveIdSet[i] : (type == 16) ? new zzq[i] : (type == 17) ? new Query[i] : (type == 18) ? new SortOrder[i] : (type == 19) ? new zzz[i] : (type == 20) ? new zzd[i] : (type == 21) ? new zzf[i] : (type == 22) ? new FilterHolder[i] : (type == 23) ? new zzl[i] : (type == 24) ? new com.google.android.gms.drive.query.internal.zzr[i] : (type == 25) ? new com.google.android.gms.drive.query.internal.zzt[i] : (type == 26) ? new com.google.android.gms.drive.query.internal.zzv[i] : (type == 27) ? new com.google.android.gms.drive.query.internal.zzx[i] : (type == 28) ? new zza[i] : new GameEntity[i];
    }
}
