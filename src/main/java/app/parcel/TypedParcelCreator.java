package app.parcel;

import android.accounts.Account;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.DowngradeableSafeParcel;
import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.PlayerLevelInfo;
import com.google.android.gms.games.achievement.AchievementEntity;
import com.google.android.gms.games.event.EventEntity;
import com.google.android.gms.games.internal.experience.ExperienceEventEntity;
import com.google.android.gms.games.internal.game.GameBadgeEntity;
import com.google.android.gms.games.internal.game.ScreenshotEntity;
import com.google.android.gms.games.internal.player.MostRecentGameInfoEntity;
import com.google.android.gms.games.zza;
import com.google.android.gms.games.zzu;

import app.emoji.Engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parcelable Creator for several parcel types, chosen by the type index.
 * Locals named fieldN hold the value read from the parcel field with id N.
 */
public final class TypedParcelCreator implements Parcelable.Creator {

    public final int type;

    public TypedParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Writes the given zzu into the parcel as a safe-parcelable object.
     *
     * @param value object to write
     * @param dest  target parcel
     */
    public static void writeToParcel(zzu value, Parcel dest) {
        int start = Engine.beginObjectHeader(dest, 20293);
        int intField = value.b;
        Engine.writeHeader(dest, 1, 4);
        dest.writeInt(intField);
        Engine.writeString(dest, 2, value.c);
        Engine.writeString(dest, 3, value.d);
        Engine.writeString(dest, 4, value.e);
        Engine.finishObjectHeader(dest, start);
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final Object createFromParcel(Parcel source) {
        switch (type) {
            case 0: {
                DowngradeableSafeParcel.A0();
                DowngradeableSafeParcel.z0();
                int end = Engine.validateObjectHeader(source);
                String field1 = null;
                String field2 = null;
                Uri field3 = null;
                Uri field4 = null;
                String field8 = null;
                String email = null;
                String field14 = null;
                MostRecentGameInfoEntity mostRecentGame = null;
                PlayerLevelInfo levelInfo = null;
                String field20 = null;
                String field21 = null;
                Uri field22 = null;
                String field23 = null;
                Uri field24 = null;
                String field25 = null;
                zzu field33 = null;
                zza field35 = null;
                String placeholder = null;
                long field29 = -1L;
                long field5 = 0;
                long field7 = 0;
                int field6 = 0;
                boolean field18 = false;
                boolean field19 = false;
                boolean field36 = false;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.createString(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.createString(source, header);
                            break;
                        case '\u0003':
                            field3 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\u0004':
                            field4 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\u0005':
                            field5 = Engine.readLong(source, header);
                            break;
                        case '\u0006':
                            field6 = Engine.readInt(source, header);
                            break;
                        case '\u0007':
                            field7 = Engine.readLong(source, header);
                            break;
                        case '\b':
                            field8 = Engine.createString(source, header);
                            break;
                        case '\t':
                            email = Engine.createString(source, header);
                            break;
                        case '\u000e':
                            field14 = Engine.createString(source, header);
                            break;
                        case '\u000f':
                            mostRecentGame = (MostRecentGameInfoEntity) Engine.createParcelable(source, header, MostRecentGameInfoEntity.CREATOR);
                            break;
                        case '\u0010':
                            levelInfo = (PlayerLevelInfo) Engine.createParcelable(source, header, PlayerLevelInfo.CREATOR);
                            break;
                        case '\u0012':
                            field18 = Engine.readBoolean(source, header);
                            break;
                        case '\u0013':
                            field19 = Engine.readBoolean(source, header);
                            break;
                        case '\u0014':
                            field20 = Engine.createString(source, header);
                            break;
                        case '\u0015':
                            field21 = Engine.createString(source, header);
                            break;
                        case '\u0016':
                            field22 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\u0017':
                            field23 = Engine.createString(source, header);
                            break;
                        case '\u0018':
                            field24 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\u0019':
                            field25 = Engine.createString(source, header);
                            break;
                        case '\u001d':
                            field29 = Engine.readLong(source, header);
                            break;
                        case '!':
                            field33 = (zzu) Engine.createParcelable(source, header, zzu.CREATOR);
                            break;
                        case '#':
                            field35 = (zza) Engine.createParcelable(source, header, zza.CREATOR);
                            break;
                        case '$':
                            field36 = Engine.readBoolean(source, header);
                            break;
                        case '%':
                            placeholder = Engine.createString(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new PlayerEntity(field1, field2, field3, field4, field5, field6, field7, field8, email, field14, mostRecentGame, levelInfo, field18, field19, field20, field21, field22, field23, field24, field25, field29, field33, field35, field36, placeholder);
            }
            case 1: {
                int end = Engine.validateObjectHeader(source);
                long field2 = 0;
                long field3 = 0;
                int field1 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readInt(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.readLong(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.readLong(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new PlayerLevel(field2, field3, field1);
            }
            case 2: {
                int end = Engine.validateObjectHeader(source);
                PlayerLevel playerLevel = null;
                PlayerLevel secondPlayerLevel = null;
                long field1 = 0;
                long field2 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readLong(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.readLong(source, header);
                            break;
                        case '\u0003':
                            playerLevel = (PlayerLevel) Engine.createParcelable(source, header, PlayerLevel.CREATOR);
                            break;
                        case '\u0004':
                            secondPlayerLevel = (PlayerLevel) Engine.createParcelable(source, header, PlayerLevel.CREATOR);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new PlayerLevelInfo(field1, field2, playerLevel, secondPlayerLevel);
            }
            case 3: {
                int end = Engine.validateObjectHeader(source);
                String field2 = null;
                String field3 = null;
                String field4 = null;
                int field1 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readInt(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.createString(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.createString(source, header);
                            break;
                        case '\u0004':
                            field4 = Engine.createString(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new zzu(field1, field2, field3, field4);
            }
            case 4: {
                int end = Engine.validateObjectHeader(source);
                int field1 = 0;
                String field2 = null;
                String email = null;
                String field4 = null;
                String field5 = null;
                Uri field6 = null;
                String idToken = null;
                String field9 = null;
                ArrayList scopes = null;
                String field11 = null;
                String field12 = null;
                long expirationTime = 0L;

                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readInt(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.createString(source, header);
                            break;
                        case '\u0003':
                            email = Engine.createString(source, header);
                            break;
                        case '\u0004':
                            field4 = Engine.createString(source, header);
                            break;
                        case '\u0005':
                            field5 = Engine.createString(source, header);
                            break;
                        case '\u0006':
                            field6 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\u0007':
                            idToken = Engine.createString(source, header);
                            break;
                        case '\b':
                            expirationTime = Engine.readLong(source, header);
                            break;
                        case '\t':
                            field9 = Engine.createString(source, header);
                            break;
                        case '\n':
                            scopes = Engine.createTypedList(source, header, Scope.CREATOR);
                            break;
                        case '\u000b':
                            field11 = Engine.createString(source, header);
                            break;
                        case '\f':
                            field12 = Engine.createString(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new GoogleSignInAccount(field1, field2, email, field4, field5, field6, idToken, expirationTime, field9, scopes, field11, field12);
            }
            case 5: {
                int end = Engine.validateObjectHeader(source);
                ArrayList scopes = null;
                Account account = null;
                List extensions = null;
                String idToken = null;
                String field8 = null;
                String field10 = null;
                int field1 = 0;
                boolean field4 = false;
                boolean field5 = false;
                boolean field6 = false;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readInt(source, header);
                            break;
                        case '\u0002':
                            scopes = Engine.createTypedList(source, header, Scope.CREATOR);
                            break;
                        case '\u0003':
                            account = (Account) Engine.createParcelable(source, header, Account.CREATOR);
                            break;
                        case '\u0004':
                            field4 = Engine.readBoolean(source, header);
                            break;
                        case '\u0005':
                            field5 = Engine.readBoolean(source, header);
                            break;
                        case '\u0006':
                            field6 = Engine.readBoolean(source, header);
                            break;
                        case '\u0007':
                            idToken = Engine.createString(source, header);
                            break;
                        case '\b':
                            field8 = Engine.createString(source, header);
                            break;
                        case '\t':
                            extensions = Engine.createTypedList(source, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            break;
                        case '\n':
                            field10 = Engine.createString(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                // Reading the creator makes sure GoogleSignInOptions is initialised.
                Object creator = GoogleSignInOptions.CREATOR;
                HashMap extensionMap = new HashMap<>();
                if (extensions != null) {
                    for (GoogleSignInOptionsExtensionParcelable extension : (List<GoogleSignInOptionsExtensionParcelable>) extensions) {
                        extensionMap.put(extension.c, extension);
                    }
                }
                return new GoogleSignInOptions(field1, scopes, account, field4, field5, field6, idToken, field8, extensionMap, field10);
            }
            case 6: {
                int end = Engine.validateObjectHeader(source);
                String field1 = null;
                String field3 = null;
                String field4 = null;
                Uri field5 = null;
                String field6 = null;
                Uri field7 = null;
                String field8 = null;
                int field9 = 0;
                String field10 = null;
                PlayerEntity player = null;
                int field12 = 0;
                int field13 = 0;
                String field14 = null;
                int field2 = 0;
                long field15 = 0;
                long field16 = 0;
                float field17 = -1;
                String placeholder = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.createString(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.readInt(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.createString(source, header);
                            break;
                        case '\u0004':
                            field4 = Engine.createString(source, header);
                            break;
                        case '\u0005':
                            field5 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\u0006':
                            field6 = Engine.createString(source, header);
                            break;
                        case '\u0007':
                            field7 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\b':
                            field8 = Engine.createString(source, header);
                            break;
                        case '\t':
                            field9 = Engine.readInt(source, header);
                            break;
                        case '\n':
                            field10 = Engine.createString(source, header);
                            break;
                        case '\u000b':
                            player = (PlayerEntity) Engine.createParcelable(source, header, PlayerEntity.CREATOR);
                            break;
                        case '\f':
                            field12 = Engine.readInt(source, header);
                            break;
                        case '\r':
                            field13 = Engine.readInt(source, header);
                            break;
                        case '\u000e':
                            field14 = Engine.createString(source, header);
                            break;
                        case '\u000f':
                            field15 = Engine.readLong(source, header);
                            break;
                        case '\u0010':
                            field16 = Engine.readLong(source, header);
                            break;
                        case '\u0011':
                            field17 = Engine.readFloat(source, header);
                            break;
                        case '\u0012':
                            placeholder = Engine.createString(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new AchievementEntity(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, player, field12, field13, field14, field15, field16, field17, placeholder);
            }
            case 7: {
                int end = Engine.validateObjectHeader(source);
                Bundle bundle = null;
                int field1 = 0;
                int field2 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readInt(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.readInt(source, header);
                            break;
                        case '\u0003':
                            bundle = Engine.createBundle(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new GoogleSignInOptionsExtensionParcelable(field1, field2, bundle);
            }
            case 8: {
                int end = Engine.validateObjectHeader(source);
                String field1 = null;
                String field2 = null;
                String field3 = null;
                Uri field4 = null;
                String field5 = null;
                PlayerEntity player = null;
                String field8 = null;
                long field7 = 0;
                boolean field9 = false;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.createString(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.createString(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.createString(source, header);
                            break;
                        case '\u0004':
                            field4 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\u0005':
                            field5 = Engine.createString(source, header);
                            break;
                        case '\u0006':
                            player = (PlayerEntity) Engine.createParcelable(source, header, PlayerEntity.CREATOR);
                            break;
                        case '\u0007':
                            field7 = Engine.readLong(source, header);
                            break;
                        case '\b':
                            field8 = Engine.createString(source, header);
                            break;
                        case '\t':
                            field9 = Engine.readBoolean(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new EventEntity(field1, field2, field3, field4, field5, player, field7, field8, field9);
            }
            case 9: {
                int end = Engine.validateObjectHeader(source);
                PendingIntent pendingIntent = null;
                String field4 = null;
                int field1 = 0;
                int field2 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readInt(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.readInt(source, header);
                            break;
                        case '\u0003':
                            pendingIntent = (PendingIntent) Engine.createParcelable(source, header, PendingIntent.CREATOR);
                            break;
                        case '\u0004':
                            field4 = Engine.createString(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new ConnectionResult(field1, field2, pendingIntent, field4);
            }
            case 10: {
                int end = Engine.validateObjectHeader(source);
                long field3 = -1;
                String field1 = null;
                int field2 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.createString(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.readInt(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.readLong(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new Feature(field1, field2, field3);
            }
            case 11: {
                int end = Engine.validateObjectHeader(source);
                String field1 = null;
                IBinder binder = null;
                boolean field2 = false;
                boolean field3 = false;
                boolean field5 = false;
                boolean field6 = false;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.createString(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.readBoolean(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.readBoolean(source, header);
                            break;
                        case '\u0004':
                            binder = Engine.readIBinder(source, header);
                            break;
                        case '\u0005':
                            field5 = Engine.readBoolean(source, header);
                            break;
                        case '\u0006':
                            field6 = Engine.readBoolean(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new zzo(field1, field2, field3, binder, field5, field6);
            }
            case 12: {
                int end = Engine.validateObjectHeader(source);
                int field3 = 0;
                String field2 = null;
                int field4 = 0;
                boolean field1 = false;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readBoolean(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.createString(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.readInt(source, header);
                            break;
                        case '\u0004':
                            field4 = Engine.readInt(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new zzq(field2, field3, field4, field1);
            }
            case 13: {
                int end = Engine.validateObjectHeader(source);
                boolean field3 = false;
                boolean field4 = false;
                IBinder binder = null;
                String field1 = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.createString(source, header);
                            break;
                        case '\u0002':
                            binder = Engine.readIBinder(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.readBoolean(source, header);
                            break;
                        case '\u0004':
                            field4 = Engine.readBoolean(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new zzs(field1, binder, field3, field4);
            }
            case 14: {
                int end = Engine.validateObjectHeader(source);
                String field1 = null;
                GameEntity game = null;
                String field3 = null;
                String field4 = null;
                String field5 = null;
                Uri field6 = null;
                long field7 = 0;
                long field8 = 0;
                long field9 = 0;
                int field10 = 0;
                int field11 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.createString(source, header);
                            break;
                        case '\u0002':
                            game = (GameEntity) Engine.createParcelable(source, header, GameEntity.CREATOR);
                            break;
                        case '\u0003':
                            field3 = Engine.createString(source, header);
                            break;
                        case '\u0004':
                            field4 = Engine.createString(source, header);
                            break;
                        case '\u0005':
                            field5 = Engine.createString(source, header);
                            break;
                        case '\u0006':
                            field6 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\u0007':
                            field7 = Engine.readLong(source, header);
                            break;
                        case '\b':
                            field8 = Engine.readLong(source, header);
                            break;
                        case '\t':
                            field9 = Engine.readLong(source, header);
                            break;
                        case '\n':
                            field10 = Engine.readInt(source, header);
                            break;
                        case '\u000b':
                            field11 = Engine.readInt(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new ExperienceEventEntity(field1, game, field3, field4, field5, field6, field7, field8, field9, field10, field11);
            }
            case 15: {
                int end = Engine.validateObjectHeader(source);
                String field2 = null;
                int field1 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readInt(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.createString(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new Scope(field1, field2);
            }
            case 16: {
                int end = Engine.validateObjectHeader(source);
                int field1 = 0;
                String field2 = null;
                PendingIntent pendingIntent = null;
                ConnectionResult connectionResult = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readInt(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.createString(source, header);
                            break;
                        case '\u0003':
                            pendingIntent = (PendingIntent) Engine.createParcelable(source, header, PendingIntent.CREATOR);
                            break;
                        case '\u0004':
                            connectionResult = (ConnectionResult) Engine.createParcelable(source, header, ConnectionResult.CREATOR);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new Status(field1, field2, pendingIntent, connectionResult);
            }
            case 17: {
                DowngradeableSafeParcel.A0();
                DowngradeableSafeParcel.z0();
                int end = Engine.validateObjectHeader(source);
                String field2 = null;
                String field3 = null;
                Uri field4 = null;
                int field1 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = Engine.readInt(source, header);
                            break;
                        case '\u0002':
                            field2 = Engine.createString(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.createString(source, header);
                            break;
                        case '\u0004':
                            field4 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new GameBadgeEntity(field1, field2, field3, field4);
            }
            default: {
                int end = Engine.validateObjectHeader(source);
                Uri field1 = null;
                int field2 = 0;
                int field3 = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = (Uri) Engine.createParcelable(source, header, Uri.CREATOR);
                            break;
                        case '\u0002':
                            field2 = Engine.readInt(source, header);
                            break;
                        case '\u0003':
                            field3 = Engine.readInt(source, header);
                            break;
                        default:
                            Engine.skipUnknownField(source, header);
                            break;
                    }
                }
                Engine.ensureAtEnd(source, end);
                return new ScreenshotEntity(field1, field2, field3);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (type) {
            case 0:
                return new PlayerEntity[size];
            case 1:
                return new PlayerLevel[size];
            case 2:
                return new PlayerLevelInfo[size];
            case 3:
                return new zzu[size];
            case 4:
                return new GoogleSignInAccount[size];
            case 5:
                return new GoogleSignInOptions[size];
            case 6:
                return new AchievementEntity[size];
            case 7:
                return new GoogleSignInOptionsExtensionParcelable[size];
            case 8:
                return new EventEntity[size];
            case 9:
                return new ConnectionResult[size];
            case 10:
                return new Feature[size];
            case 11:
                return new zzo[size];
            case 12:
                return new zzq[size];
            case 13:
                return new zzs[size];
            case 14:
                return new ExperienceEventEntity[size];
            case 15:
                return new Scope[size];
            case 16:
                return new Status[size];
            case 17:
                return new GameBadgeEntity[size];
            default:
                return new ScreenshotEntity[size];
        }
    }

}
