/*
 * Rebuilds objects from a Parcel and allocates arrays for them, for twenty-nine numbered cases
 * plus a fallback, with the case fixed by the int given to the constructor. createFromParcel and
 * newArray switch on the same type value, so each number must map to the same class in both, and
 * any number outside 0–28 falls to SnapshotContentsEntity in both. Most cases read a block bounded
 * by the end position that Engine.validateObjectHeader returns. Inside it they read a header int
 * per field, dispatch on its low 16 bits, hand unmatched ids to Engine.skipUnknownField and finish
 * with Engine.ensureAtEnd. Two static writers emit GetServiceRequest and MostRecentGameInfoEntity
 * in the field layout that cases 24 and 1 read back.
 */
package app.receiver;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.pm.ShortcutInfo;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.support.v4.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.DowngradeableSafeParcel;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.zax;
import com.google.android.gms.common.internal.zzak;
import com.google.android.gms.common.internal.zzk;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.internal.player.MostRecentGameInfoEntity;
import com.google.android.gms.games.internal.player.ProfileSettingsEntity;
import com.google.android.gms.games.internal.player.StockProfileImageEntity;
import com.google.android.gms.games.internal.player.zze;
import com.google.android.gms.games.internal.player.zzh;
import com.google.android.gms.games.internal.v2.appshortcuts.zzj;
import com.google.android.gms.games.internal.v2.appshortcuts.zzs;
import com.google.android.gms.games.multiplayer.ParticipantEntity;
import com.google.android.gms.games.multiplayer.realtime.RoomEntity;
import com.google.android.gms.games.multiplayer.realtime.zzb;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;

import app.check.Checks;
import app.emoji.Engine;

import java.util.ArrayList;

/** Parcelable creator shared by many types; {@code type} picks the one that is read or allocated. */
public final class MultiTypeParcelCreator implements Parcelable.Creator {
    /**
     * Selects the branch in both createFromParcel and newArray; it is final and set once, so an
     * instance serves one type for its whole life. No range check is made: 29, -1 or any other
     * value outside 0–28 selects the default SnapshotContentsEntity branch.
     */
    public final int type;

    /**
     * Stores i unchanged as type; for example, an instance built with 24 reads and allocates
     * GetServiceRequest.
     */
    public MultiTypeParcelCreator(int i) {
        this.type = i;
    }

    /**
     * Reads from the parcel's current position and returns a new object of the class chosen by
     * type. A field missing from the stream leaves its local at the value set before the loop. A
     * field id seen twice is read twice, and the later value wins.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0: {
                // Case 0 reads a single strong binder rather than a field block. A null binder
                // leaves the callback null; otherwise the binder becomes an IResultCallback,
                // either directly or through a proxy.
                ResultReceiver resultReceiver = new ResultReceiver();
                IBinder readStrongBinder = parcel.readStrongBinder();
                int transactionCode = ResultReceiverStub.defaultCode;
                IResultCallback callback = null;
                if (readStrongBinder != null) {
                    // queryLocalInterface returns a local object only when the binder belongs to
                    // this process, so the instanceof check prefers direct calls and falls back to
                    // a ResultCallbackProxy that keeps the binder in remote.
                    IInterface iInterface = readStrongBinder.queryLocalInterface(IResultCallback.DESCRIPTOR);
                    if (!(iInterface instanceof IResultCallback)) {
                        ResultCallbackProxy resultCallbackProxy = new ResultCallbackProxy();
                        resultCallbackProxy.remote = readStrongBinder;
                        callback = resultCallbackProxy;
                    } else {
                        callback = (IResultCallback) iInterface;
                    }
                }
                // b is assigned only after the callback is resolved; with a null binder it stays
                // null.
                resultReceiver.b = callback;
                return resultReceiver;
            }
            case 1: {
                // Case 1 matches writeMostRecentGameInfoEntity below: ids 1 and 2 are strings, id
                // 3 is a long and ids 4 to 6 are Uris read through Uri.CREATOR. Absent Uris stay
                // null and an absent long stays 0.
                int end = Engine.validateObjectHeader(parcel);
                String text1 = null;
                String text2 = null;
                long value3 = 0;
                Uri uri4 = null;
                Uri uri5 = null;
                Uri uri6 = null;
                // The loop stops once dataPosition reaches end; each reader is handed the whole
                // header int, not just the id.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // (char) header keeps the low 16 bits as an unsigned field id, so a header
                    // whose low half is 3 selects case 3 whatever its upper 16 bits hold.
                    switch ((char) header) {
                        case 1:
                            text1 = Engine.createString(parcel, header);
                            break;
                        case 2:
                            text2 = Engine.createString(parcel, header);
                            break;
                        case 3:
                            value3 = Engine.readLong(parcel, header);
                            break;
                        case 4:
                            uri4 = (Uri) Engine.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 5:
                            uri5 = (Uri) Engine.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 6:
                            uri6 = (Uri) Engine.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        default:
                            // Ids with no branch go to skipUnknownField with the full header and
                            // leave every local untouched; every case below handles unmatched ids
                            // the same way.
                            Engine.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // ensureAtEnd receives the same end that bounded the loop.
                Engine.ensureAtEnd(parcel, end);
                return new MostRecentGameInfoEntity(text1, text2, value3, uri4, uri5, uri6);
            }
            case 2: {
                // Case 2 reads ten booleans at ids 1 to 10, each defaulting to false, and passes
                // them to zze in id order.
                int end = Engine.validateObjectHeader(parcel);
                boolean flag1 = false;
                boolean flag2 = false;
                boolean flag3 = false;
                boolean flag4 = false;
                boolean flag5 = false;
                boolean flag6 = false;
                boolean flag7 = false;
                boolean flag8 = false;
                boolean flag9 = false;
                boolean flag10 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            flag1 = Engine.readBoolean(parcel, header);
                            break;
                        case 2:
                            flag2 = Engine.readBoolean(parcel, header);
                            break;
                        case 3:
                            flag3 = Engine.readBoolean(parcel, header);
                            break;
                        case 4:
                            flag4 = Engine.readBoolean(parcel, header);
                            break;
                        case 5:
                            flag5 = Engine.readBoolean(parcel, header);
                            break;
                        case 6:
                            flag6 = Engine.readBoolean(parcel, header);
                            break;
                        case 7:
                            flag7 = Engine.readBoolean(parcel, header);
                            break;
                        case 8:
                            flag8 = Engine.readBoolean(parcel, header);
                            break;
                        case 9:
                            flag9 = Engine.readBoolean(parcel, header);
                            break;
                        case 10:
                            flag10 = Engine.readBoolean(parcel, header);
                            break;
                        default:
                            Engine.skipUnknownField(parcel, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zze(flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, flag10);
            }
            case 3: {
                // Case 3 reads fifteen ids into ProfileSettingsEntity. Locals are named by id, and
                // the constructor takes them in id order 1 to 15, so number9, number12 and
                // number13 land in the ninth, twelfth and thirteenth arguments even though they
                // are declared in another order.
                int end = Engine.validateObjectHeader(parcel);
                Status status = null;
                String text2 = null;
                zzh entity15 = null;
                StockProfileImageEntity stockProfileImageEntity = null;
                boolean flag3 = false;
                boolean flag4 = false;
                boolean flag5 = false;
                boolean flag7 = false;
                boolean flag8 = false;
                boolean flag10 = false;
                boolean flag11 = false;
                boolean flag14 = false;
                int number13 = 0;
                int number9 = 0;
                int number12 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            status = (Status) Engine.createParcelable(parcel, header, Status.CREATOR);
                            break;
                        case 2:
                            text2 = Engine.createString(parcel, header);
                            break;
                        case 3:
                            flag3 = Engine.readBoolean(parcel, header);
                            break;
                        case 4:
                            flag4 = Engine.readBoolean(parcel, header);
                            break;
                        case 5:
                            flag5 = Engine.readBoolean(parcel, header);
                            break;
                        case 6:
                            stockProfileImageEntity = (StockProfileImageEntity) Engine.createParcelable(parcel, header, StockProfileImageEntity.CREATOR);
                            break;
                        case 7:
                            flag7 = Engine.readBoolean(parcel, header);
                            break;
                        // The character literals here are field ids: '\b' is 8, '\t' is 9, '\n' is
                        // 10, '\f' is 12 and '\r' is 13.
                        case '\b':
                            flag8 = Engine.readBoolean(parcel, header);
                            break;
                        case '\t':
                            number9 = Engine.readInt(parcel, header);
                            break;
                        case '\n':
                            flag10 = Engine.readBoolean(parcel, header);
                            break;
                        case 11:
                            flag11 = Engine.readBoolean(parcel, header);
                            break;
                        case '\f':
                            number12 = Engine.readInt(parcel, header);
                            break;
                        case '\r':
                            number13 = Engine.readInt(parcel, header);
                            break;
                        case 14:
                            flag14 = Engine.readBoolean(parcel, header);
                            break;
                        case 15:
                            // Id 15 nests an object read through zzh.CREATOR; it stays null when
                            // absent.
                            entity15 = (zzh) Engine.createParcelable(parcel, header, zzh.CREATOR);
                            break;
                        default:
                            Engine.skipUnknownField(parcel, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new ProfileSettingsEntity(status, text2, flag3, flag4, flag5, stockProfileImageEntity, flag7, flag8, number9, flag10, flag11, number12, number13, flag14, entity15);
            }
            case 4: {
                // Case 4 keeps only id 1, a string. Every other id is skipped, so the result may
                // hold null.
                int end = Engine.validateObjectHeader(parcel);
                String text1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        text1 = Engine.createString(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzh(text1);
            }
            case 5: {
                // Case 5 reads a string at id 1 and a Uri at id 2. The nested ifs do the same
                // dispatch as a switch.
                int end = Engine.validateObjectHeader(parcel);
                String text1 = null;
                Uri uri2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            Engine.skipUnknownField(parcel, header);
                        } else {
                            uri2 = (Uri) Engine.createParcelable(parcel, header, Uri.CREATOR);
                        }
                    } else {
                        text1 = Engine.createString(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new StockProfileImageEntity(text1, uri2);
            }
            // Cases 6, 7 and 21 hand the parcel to a constructor that reads it itself. No field
            // block or ensureAtEnd check runs here.
            case 6:
                return new ActivityResult(parcel);
            case 7:
                // Before IntentSenderRequest reads it, the parcel goes to
                // Checks.checkParameterNotNull under the name inParcel.
                Checks.checkParameterNotNull(parcel, "inParcel");
                return new IntentSenderRequest(parcel);
            case 8: {
                // Case 8 reads ints at ids 1 and 3 and a ParcelFileDescriptor at id 2. The
                // constructor takes them as (1, 2, 3), whatever order the nested ifs test them in.
                int end = Engine.validateObjectHeader(parcel);
                ParcelFileDescriptor descriptor = null;
                int number1 = 0;
                int number3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                Engine.skipUnknownField(parcel, header);
                            } else {
                                number3 = Engine.readInt(parcel, header);
                            }
                        } else {
                            descriptor = (ParcelFileDescriptor) Engine.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        number1 = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new BitmapTeleporter(number1, descriptor, number3);
            }
            case 9: {
                // Case 9 reads column names (id 1), CursorWindows (id 2), an int (id 3), a Bundle
                // (id 4) and an int at id 1000. Ids need not be contiguous, and 1000 fits in the
                // 16-bit field id.
                int end = Engine.validateObjectHeader(parcel);
                Bundle bundle4 = null;
                CursorWindow[] windows = null;
                String[] columns = null;
                int number3 = 0;
                int number1000 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 1000) {
                                        Engine.skipUnknownField(parcel, header);
                                    } else {
                                        number1000 = Engine.readInt(parcel, header);
                                    }
                                } else {
                                    bundle4 = Engine.createBundle(parcel, header);
                                }
                            } else {
                                number3 = Engine.readInt(parcel, header);
                            }
                        } else {
                            windows = (CursorWindow[]) Engine.createTypedArray(parcel, header, CursorWindow.CREATOR);
                        }
                    } else {
                        columns = Engine.createStringArray(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                // The constructor takes number1000 first, then columns, windows, number3 and
                // bundle4; the lines below fill d, h and i afterwards.
                DataHolder dataHolder = new DataHolder(number1000, columns, windows, number3, bundle4);
                // map every column name to its index, then record the first row of every window
                dataHolder.d = new Bundle();
                for (int column = 0; column < dataHolder.c.length; column++) {
                    dataHolder.d.putInt(dataHolder.c[column], column);
                }
                // The loops walk the holder's own c and e fields rather than the locals columns
                // and windows.
                CursorWindow[] holderWindows = dataHolder.e;
                dataHolder.h = new int[holderWindows.length];
                int rowCount = 0;
                for (int window = 0; window < holderWindows.length; window++) {
                    // h[window] records the total before this window's rows are added, so the
                    // first entry is 0.
                    dataHolder.h[window] = rowCount;
                    // Adds only the window's rows from position rowCount on, subtracting any
                    // overlap. Example: window 0 starts at 0 with 5 rows, giving h[0]=0 and
                    // rowCount 5. Window 1 starts at 4 with 3 rows, giving h[1]=5 and rowCount 5 +
                    // 3 - (5 - 4) = 7, so the shared row counts once. A window starting past
                    // rowCount adds the gap: start 6 with 2 rows gives 5 + 2 + 1 = 8.
                    rowCount += holderWindows[window].getNumRows() - (rowCount - holderWindows[window].getStartPosition());
                }
                // i holds the running total after the last window, or 0 when there are no windows.
                dataHolder.i = rowCount;
                return dataHolder;
            }
            case 10: {
                // Case 10 reads string lists at ids 1, 3 and 4 and a ShortcutInfo list at id 2.
                // The fully qualified zzh keeps this class apart from the imported zzh used by
                // cases 3 and 4.
                int end = Engine.validateObjectHeader(parcel);
                ArrayList list1 = null;
                ArrayList shortcuts = null;
                ArrayList list3 = null;
                ArrayList list4 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    Engine.skipUnknownField(parcel, header);
                                } else {
                                    list4 = Engine.createStringList(parcel, header);
                                }
                            } else {
                                list3 = Engine.createStringList(parcel, header);
                            }
                        } else {
                            shortcuts = Engine.createTypedList(parcel, header, ShortcutInfo.CREATOR);
                        }
                    } else {
                        list1 = Engine.createStringList(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new com.google.android.gms.games.internal.v2.appshortcuts.zzh(list1, shortcuts, list3, list4);
            }
            case 11: {
                // Case 11 uses Boolean objects for ids 3 and 4, so an absent flag stays null
                // instead of false; id 2 is a PersistableBundle.
                int end = Engine.validateObjectHeader(parcel);
                String text1 = null;
                Boolean flag4 = null;
                PersistableBundle persistableBundle = null;
                Boolean flag3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    Engine.skipUnknownField(parcel, header);
                                } else {
                                    flag4 = Engine.readBooleanObject(parcel, header);
                                }
                            } else {
                                flag3 = Engine.readBooleanObject(parcel, header);
                            }
                        } else {
                            persistableBundle = (PersistableBundle) Engine.createParcelable(parcel, header, PersistableBundle.CREATOR);
                        }
                    } else {
                        text1 = Engine.createString(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                // Arguments go in id order 1 to 4 (text, bundle, flag3, flag4), not in the order
                // the locals are declared.
                return new zzj(text1, persistableBundle, flag3, flag4);
            }
            case 12: {
                // Case 12 reads a long at id 1, strings at ids 2 and 5, an int at id 3 and a
                // ComponentName at id 4, and passes them to zzs in id order.
                int end = Engine.validateObjectHeader(parcel);
                ComponentName componentName = null;
                String text2 = null;
                String text5 = null;
                int number3 = 0;
                long value1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        Engine.skipUnknownField(parcel, header);
                                    } else {
                                        text5 = Engine.createString(parcel, header);
                                    }
                                } else {
                                    componentName = (ComponentName) Engine.createParcelable(parcel, header, ComponentName.CREATOR);
                                }
                            } else {
                                number3 = Engine.readInt(parcel, header);
                            }
                        } else {
                            text2 = Engine.createString(parcel, header);
                        }
                    } else {
                        value1 = Engine.readLong(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzs(value1, text2, number3, componentName, text5);
            }
            case 13: {
                // Case 13 reads an int at id 1 and a string at id 2 for ClientIdentity.
                int end = Engine.validateObjectHeader(parcel);
                int number1 = 0;
                String text2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            Engine.skipUnknownField(parcel, header);
                        } else {
                            text2 = Engine.createString(parcel, header);
                        }
                    } else {
                        number1 = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new ClientIdentity(number1, text2);
            }
            case 14: {
                // Case 14 reads an int at id 1 and, at id 2, a list read with
                // MethodInvocation.CREATOR, which is the class case 15 builds; the list stays null
                // when absent.
                int end = Engine.validateObjectHeader(parcel);
                int number1 = 0;
                ArrayList invocations = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            Engine.skipUnknownField(parcel, header);
                        } else {
                            invocations = Engine.createTypedList(parcel, header, MethodInvocation.CREATOR);
                        }
                    } else {
                        number1 = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new TelemetryData(number1, invocations);
            }
            case 15: {
                // Case 15 reads nine ids: ints at ids 1, 2, 3, 8 and 9, longs at ids 4 and 5, and
                // strings at ids 6 and 7.
                int end = Engine.validateObjectHeader(parcel);
                long value4 = 0;
                long value5 = 0;
                String text6 = null;
                String text7 = null;
                int number1 = 0;
                int number2 = 0;
                int number3 = 0;
                int number8 = 0;
                // Id 9 starts at -1 rather than 0, so a stream without id 9 yields -1 there, while
                // every other missing int is 0.
                int number9 = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            number1 = Engine.readInt(parcel, header);
                            break;
                        case 2:
                            number2 = Engine.readInt(parcel, header);
                            break;
                        case 3:
                            number3 = Engine.readInt(parcel, header);
                            break;
                        case 4:
                            value4 = Engine.readLong(parcel, header);
                            break;
                        case 5:
                            value5 = Engine.readLong(parcel, header);
                            break;
                        case 6:
                            text6 = Engine.createString(parcel, header);
                            break;
                        case 7:
                            text7 = Engine.createString(parcel, header);
                            break;
                        case '\b':
                            number8 = Engine.readInt(parcel, header);
                            break;
                        case '\t':
                            number9 = Engine.readInt(parcel, header);
                            break;
                        default:
                            Engine.skipUnknownField(parcel, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new MethodInvocation(number1, number2, number3, value4, value5, text6, text7, number8, number9);
            }
            case 16: {
                // Case 16 reads ints at ids 1 and 3, an Account at id 2 and a GoogleSignInAccount
                // at id 4, and passes them to zat in id order.
                int end = Engine.validateObjectHeader(parcel);
                int number1 = 0;
                int number3 = 0;
                Account account = null;
                GoogleSignInAccount googleSignInAccount = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    Engine.skipUnknownField(parcel, header);
                                } else {
                                    googleSignInAccount = (GoogleSignInAccount) Engine.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                                }
                            } else {
                                number3 = Engine.readInt(parcel, header);
                            }
                        } else {
                            account = (Account) Engine.createParcelable(parcel, header, Account.CREATOR);
                        }
                    } else {
                        number1 = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zat(number1, account, number3, googleSignInAccount);
            }
            case 17: {
                // Case 17 reads id 2 as a plain IBinder through Engine.readIBinder, with no
                // interface lookup as in case 0. It reads a ConnectionResult at id 3 and booleans
                // at ids 4 and 5; the constructor takes the binder before the ConnectionResult,
                // following ids 2 then 3.
                int end = Engine.validateObjectHeader(parcel);
                int number1 = 0;
                ConnectionResult connectionResult = null;
                IBinder iBinder = null;
                boolean flag4 = false;
                boolean flag5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        Engine.skipUnknownField(parcel, header);
                                    } else {
                                        flag5 = Engine.readBoolean(parcel, header);
                                    }
                                } else {
                                    flag4 = Engine.readBoolean(parcel, header);
                                }
                            } else {
                                connectionResult = (ConnectionResult) Engine.createParcelable(parcel, header, ConnectionResult.CREATOR);
                            }
                        } else {
                            iBinder = Engine.readIBinder(parcel, header);
                        }
                    } else {
                        number1 = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zav(number1, iBinder, connectionResult, flag4, flag5);
            }
            case 18: {
                // Case 18 reads three ints at ids 1 to 3 and a Scope array at id 4.
                int end = Engine.validateObjectHeader(parcel);
                int number1 = 0;
                int number2 = 0;
                int number3 = 0;
                Scope[] scopes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    Engine.skipUnknownField(parcel, header);
                                } else {
                                    scopes = (Scope[]) Engine.createTypedArray(parcel, header, Scope.CREATOR);
                                }
                            } else {
                                number3 = Engine.readInt(parcel, header);
                            }
                        } else {
                            number2 = Engine.readInt(parcel, header);
                        }
                    } else {
                        number1 = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zax(number1, number2, number3, scopes);
            }
            case 19: {
                // Case 19 reads an int at id 1, booleans at ids 2 and 3, and ints at ids 4 and 5.
                // RootTelemetryConfiguration receives them as (1, 4, 5, 2, 3), ints first and
                // booleans last, so changing either the ids or the argument order breaks the
                // mapping.
                int end = Engine.validateObjectHeader(parcel);
                int number1 = 0;
                int number4 = 0;
                int number5 = 0;
                boolean flag2 = false;
                boolean flag3 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        Engine.skipUnknownField(parcel, header);
                                    } else {
                                        number5 = Engine.readInt(parcel, header);
                                    }
                                } else {
                                    number4 = Engine.readInt(parcel, header);
                                }
                            } else {
                                flag3 = Engine.readBoolean(parcel, header);
                            }
                        } else {
                            flag2 = Engine.readBoolean(parcel, header);
                        }
                    } else {
                        number1 = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new RootTelemetryConfiguration(number1, number4, number5, flag2, flag3);
            }
            case 20: {
                // Case 20 keeps only an int at id 1.
                int end = Engine.validateObjectHeader(parcel);
                int number1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        number1 = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new zzak(number1);
            }
            case 21:
                // BinderWrapper's own constructor reads from the parcel.
                return new BinderWrapper(parcel);
            case 22: {
                // Case 22 builds zzk with the no-argument constructor and fills its fields
                // afterwards: b from the Bundle at id 1, c from the Feature array at id 2, d from
                // the int at id 3, and e from the ConnectionTelemetryConfiguration at id 4, which
                // case 23 reads.
                int end = Engine.validateObjectHeader(parcel);
                Feature[] features = null;
                ConnectionTelemetryConfiguration telemetryConfiguration = null;
                Bundle bundle1 = null;
                int number3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    Engine.skipUnknownField(parcel, header);
                                } else {
                                    telemetryConfiguration = (ConnectionTelemetryConfiguration) Engine.createParcelable(parcel, header, ConnectionTelemetryConfiguration.CREATOR);
                                }
                            } else {
                                number3 = Engine.readInt(parcel, header);
                            }
                        } else {
                            features = (Feature[]) Engine.createTypedArray(parcel, header, Feature.CREATOR);
                        }
                    } else {
                        bundle1 = Engine.createBundle(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                zzk result = new zzk();
                result.b = bundle1;
                result.c = features;
                result.d = number3;
                result.e = telemetryConfiguration;
                return result;
            }
            case 23: {
                // Case 23 reads a nested RootTelemetryConfiguration at id 1 (the class case 19
                // builds), booleans at ids 2 and 3, int arrays at ids 4 and 6, and an int at id 5.
                int end = Engine.validateObjectHeader(parcel);
                RootTelemetryConfiguration rootTelemetryConfiguration = null;
                int[] numbers4 = null;
                int[] numbers6 = null;
                int number5 = 0;
                boolean flag2 = false;
                boolean flag3 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        if (fieldId != 6) {
                                            Engine.skipUnknownField(parcel, header);
                                        } else {
                                            numbers6 = Engine.createIntArray(parcel, header);
                                        }
                                    } else {
                                        number5 = Engine.readInt(parcel, header);
                                    }
                                } else {
                                    numbers4 = Engine.createIntArray(parcel, header);
                                }
                            } else {
                                flag3 = Engine.readBoolean(parcel, header);
                            }
                        } else {
                            flag2 = Engine.readBoolean(parcel, header);
                        }
                    } else {
                        rootTelemetryConfiguration = (RootTelemetryConfiguration) Engine.createParcelable(parcel, header, RootTelemetryConfiguration.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new ConnectionTelemetryConfiguration(rootTelemetryConfiguration, flag2, flag3, numbers4, number5, numbers6);
            }
            case 24: {
                // Case 24 reads what writeGetServiceRequest writes. Unlike the other cases, it
                // sets defaults before the loop: scopes from GetServiceRequest.p, both Feature
                // arrays from GetServiceRequest.q, and a new empty Bundle. A stream without ids 6,
                // 7, 10 or 11 therefore still yields those values instead of null.
                int end = Engine.validateObjectHeader(parcel);
                Scope[] scopes = GetServiceRequest.p;
                int number1 = 0;
                int number2 = 0;
                int number3 = 0;
                int number13 = 0;
                String text4 = null;
                IBinder iBinder = null;
                Bundle bundle7 = new Bundle();
                Feature[] features11 = GetServiceRequest.q;
                // features10 starts as the same array reference as features11; each is replaced
                // only when its own id appears.
                Feature[] features10 = features11;
                String text15 = null;
                boolean flag12 = false;
                boolean flag14 = false;
                Account account = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case 1:
                            number1 = Engine.readInt(parcel, header);
                            break;
                        case 2:
                            number2 = Engine.readInt(parcel, header);
                            break;
                        case 3:
                            number3 = Engine.readInt(parcel, header);
                            break;
                        case 4:
                            text4 = Engine.createString(parcel, header);
                            break;
                        case 5:
                            iBinder = Engine.readIBinder(parcel, header);
                            break;
                        case 6:
                            scopes = (Scope[]) Engine.createTypedArray(parcel, header, Scope.CREATOR);
                            break;
                        case 7:
                            bundle7 = Engine.createBundle(parcel, header);
                            break;
                        case '\b':
                            account = (Account) Engine.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        // Id 9 shares the default branch, so it is skipped like an unknown id; the
                        // writer below never emits id 9.
                        case '\t':
                        default:
                            Engine.skipUnknownField(parcel, header);
                            break;
                        case '\n':
                            features10 = (Feature[]) Engine.createTypedArray(parcel, header, Feature.CREATOR);
                            break;
                        case 11:
                            features11 = (Feature[]) Engine.createTypedArray(parcel, header, Feature.CREATOR);
                            break;
                        case '\f':
                            flag12 = Engine.readBoolean(parcel, header);
                            break;
                        case '\r':
                            number13 = Engine.readInt(parcel, header);
                            break;
                        case 14:
                            flag14 = Engine.readBoolean(parcel, header);
                            break;
                        case 15:
                            text15 = Engine.createString(parcel, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                // Constructor arguments follow ids 1 to 15, leaving out 9.
                return new GetServiceRequest(number1, number2, number3, text4, iBinder, scopes, bundle7, account, features10, features11, flag12, number13, flag14, text15);
            }
            case 25: {
                // Cases 25 and 28 call DowngradeableSafeParcel.A0 and z0, then pass every field
                // header to skipUnknownField and return an entity built with no arguments, so no
                // value from the stream reaches the result.
                DowngradeableSafeParcel.A0();
                DowngradeableSafeParcel.z0();
                int end = Engine.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    Engine.skipUnknownField(parcel, parcel.readInt());
                }
                Engine.ensureAtEnd(parcel, end);
                return new ParticipantEntity();
            }
            case 26: {
                // Case 26 reads ints at ids 1, 3 and 4 and a Uri at id 2, and hands them to
                // WebImage as (1, 2, 3, 4).
                int end = Engine.validateObjectHeader(parcel);
                int number1 = 0;
                int number3 = 0;
                int number4 = 0;
                Uri uri2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    Engine.skipUnknownField(parcel, header);
                                } else {
                                    number4 = Engine.readInt(parcel, header);
                                }
                            } else {
                                number3 = Engine.readInt(parcel, header);
                            }
                        } else {
                            uri2 = (Uri) Engine.createParcelable(parcel, header, Uri.CREATOR);
                        }
                    } else {
                        number1 = Engine.readInt(parcel, header);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                return new WebImage(number1, uri2, number3, number4);
            }
            case 27:
                // Case 27 reads nothing, so the parcel position is unchanged when it returns.
                return new zzb();
            case 28: {
                // Follows the same sequence as case 25 but returns RoomEntity.
                DowngradeableSafeParcel.A0();
                DowngradeableSafeParcel.z0();
                int end = Engine.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    Engine.skipUnknownField(parcel, parcel.readInt());
                }
                Engine.ensureAtEnd(parcel, end);
                return new RoomEntity();
            }
            default: {
                // Every type outside 0–28, including negative values, lands here. Only id 1, a
                // Contents, is kept and assigned to b of an entity made with the no-argument
                // constructor; without id 1, b stays null.
                int end = Engine.validateObjectHeader(parcel);
                Contents contents = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        Engine.skipUnknownField(parcel, header);
                    } else {
                        contents = (Contents) Engine.createParcelable(parcel, header, Contents.CREATOR);
                    }
                }
                Engine.ensureAtEnd(parcel, end);
                SnapshotContentsEntity snapshotContentsEntity = new SnapshotContentsEntity();
                snapshotContentsEntity.b = contents;
                return snapshotContentsEntity;
            }
        }
    }

    /**
     * Allocates an array of i elements, all null, of the class that createFromParcel returns for
     * the same type. The cases here must stay paired with createFromParcel's: default again maps
     * to SnapshotContentsEntity, and case 10 again names the fully qualified zzh. A negative i
     * throws NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new ResultReceiver[i];
            case 1:
                return new MostRecentGameInfoEntity[i];
            case 2:
                return new zze[i];
            case 3:
                return new ProfileSettingsEntity[i];
            case 4:
                return new zzh[i];
            case 5:
                return new StockProfileImageEntity[i];
            case 6:
                return new ActivityResult[i];
            case 7:
                return new IntentSenderRequest[i];
            case 8:
                return new BitmapTeleporter[i];
            case 9:
                return new DataHolder[i];
            case 10:
                return new com.google.android.gms.games.internal.v2.appshortcuts.zzh[i];
            case 11:
                return new zzj[i];
            case 12:
                return new zzs[i];
            case 13:
                return new ClientIdentity[i];
            case 14:
                return new TelemetryData[i];
            case 15:
                return new MethodInvocation[i];
            case 16:
                return new zat[i];
            case 17:
                return new zav[i];
            case 18:
                return new zax[i];
            case 19:
                return new RootTelemetryConfiguration[i];
            case 20:
                return new zzak[i];
            case 21:
                return new BinderWrapper[i];
            case 22:
                return new zzk[i];
            case 23:
                return new ConnectionTelemetryConfiguration[i];
            case 24:
                return new GetServiceRequest[i];
            case 25:
                return new ParticipantEntity[i];
            case 26:
                return new WebImage[i];
            case 27:
                return new zzb[i];
            case 28:
                return new RoomEntity[i];
            default:
                return new SnapshotContentsEntity[i];
        }
    }

    /**
     * Writes getServiceRequest as one field block in the layout case 24 reads. The start returned
     * by Engine.beginObjectHeader is passed to Engine.finishObjectHeader after the last field, so
     * every write must sit between those two calls. i is forwarded to the typed-array and
     * parcelable writers.
     */
    public static void writeGetServiceRequest(GetServiceRequest getServiceRequest, Parcel parcel, int i) {
        int start = Engine.beginObjectHeader(parcel, 20293);
        int value1 = getServiceRequest.b;
        // Each int is written inline: writeHeader with the id and a size of 4, then the value. The
        // long in writeMostRecentGameInfoEntity uses size 8 instead.
        Engine.writeHeader(parcel, 1, 4);
        parcel.writeInt(value1);
        int value2 = getServiceRequest.c_2;
        Engine.writeHeader(parcel, 2, 4);
        parcel.writeInt(value2);
        int value3 = getServiceRequest.d;
        Engine.writeHeader(parcel, 3, 4);
        parcel.writeInt(value3);
        // Fields e through i go through Engine helpers that take the id directly, matching what
        // case 24 reads for ids 4 to 8.
        Engine.writeString(parcel, 4, getServiceRequest.e);
        Engine.writeIBinder(parcel, 5, getServiceRequest.f);
        Engine.writeTypedArray(parcel, 6, getServiceRequest.g, i);
        Engine.writeBundle(parcel, 7, getServiceRequest.h);
        Engine.writeParcelable(parcel, 8, getServiceRequest.i, i);
        // Id 9 is not written. Ids 10 and 11 carry j and k, which case 24 reads as features10 and
        // features11.
        Engine.writeTypedArray(parcel, 10, getServiceRequest.j, i);
        Engine.writeTypedArray(parcel, 11, getServiceRequest.k, i);
        boolean flag12 = getServiceRequest.l;
        Engine.writeHeader(parcel, 12, 4);
        // Booleans are written as int 1 or 0 under a size-4 header, the form case 24 reads back
        // with readBoolean for ids 12 and 14.
        parcel.writeInt(flag12 ? 1 : 0);
        int value13 = getServiceRequest.m;
        Engine.writeHeader(parcel, 13, 4);
        parcel.writeInt(value13);
        boolean flag14 = getServiceRequest.n;
        Engine.writeHeader(parcel, 14, 4);
        parcel.writeInt(flag14 ? 1 : 0);
        // Id 15, the string o, is the last field before the block is closed.
        Engine.writeString(parcel, 15, getServiceRequest.o);
        Engine.finishObjectHeader(parcel, start);
    }

    /**
     * Writes entity in the layout case 1 reads: strings b and c_2 at ids 1 and 2, the long d at id
     * 3 under an 8-byte header, and Uris e, f and g at ids 4 to 6. All of them sit in one
     * begin/finish block that uses the same 20293 constant as writeGetServiceRequest.
     */
    public static void writeMostRecentGameInfoEntity(MostRecentGameInfoEntity entity, Parcel parcel, int i) {
        int start = Engine.beginObjectHeader(parcel, 20293);
        Engine.writeString(parcel, 1, entity.b);
        Engine.writeString(parcel, 2, entity.c_2);
        Engine.writeHeader(parcel, 3, 8);
        parcel.writeLong(entity.d);
        Engine.writeParcelable(parcel, 4, entity.e, i);
        Engine.writeParcelable(parcel, 5, entity.f, i);
        Engine.writeParcelable(parcel, 6, entity.g, i);
        // finishObjectHeader receives the start from beginObjectHeader, pairing the two calls as
        // writeGetServiceRequest does.
        Engine.finishObjectHeader(parcel, start);
    }
}
