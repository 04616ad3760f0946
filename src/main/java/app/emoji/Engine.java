/*
 * Holds the engine's shared objects in static fields, answers a few device questions from the
 * current Activity, and reads and writes a field-tagged Parcel layout. A read starts with
 * validateObjectHeader, which gives the end position of the object. The caller then reads each
 * field's int header and hands it to the matching read or create helper, or to skipUnknownField,
 * and finishes with ensureAtEnd. Each reader takes the size from the header through readSize,
 * which may read a further int, so a header must go to exactly one helper. Writers put each
 * non-null value between beginObjectHeader and finishObjectHeader, and the size is patched in once
 * the value is written.
 */
package app.emoji;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.anim.SoundEngine;
import app.data2.SettingsData;
import app.data3.InputSettings;
import app.data3.ScreenManager;
import app.engine.EngineConfig;
import app.geometry.PhysicsWorld;
import app.gfx.ColorUtil;
import app.loader.ContentLoader;
import app.matchmaking.MatchmakingService;
import app.menu.ItemStyle;

import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;
import com.google.android.gms.games.internal.v2.appshortcuts.zzs;
import com.taltabex.aeaeaengine.content.AssetManager;
import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.aeaeaengine.platform.graphics.GL1;
import com.taltabex.aeaeaengine.platform.input.InputManager;
import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;
import com.taltabex.aeaeaengine.platform.utility.Clock;
import com.taltabex.aeaeaengine.platform.utility.Extensions;
import com.taltabex.aeaeaengine.platform.utility.ThreadPool;

import java.util.ArrayList;

/**
 * Static host of the engine's objects, which the launcher Activity creates at start, and of the
 * helpers that read and write the field-tagged parcel format of the Play services objects.
 */
public class Engine {

    public static Activity activity;
    public static Context context;
    public static Application application;
    /** The package's version name, four dotted parts. */
    public static String version;
    /** Server OAuth client id for the Play Games server auth code. */
    public static String clientId;
    /** 0 on a phone or tablet build. */
    public static int platform;
    public static int variant;
    public static int gameState;
    /** 0 while Wi-Fi is off. */
    public static int networkState;

    public static ThreadPool threadPool;
    public static Clock clock;
    public static Extensions extensions;
    public static GL1 gl;
    public static AssetManager assets;
    public static EngineConfig config;
    public static ScreenManager screenManager;
    public static SettingsData settings;
    public static GLRenderer renderer;
    public static InputManager input;
    public static SoundEngine sound;
    public static ContentLoader loader;
    public static PhysicsWorld physics;
    public static NettyLocalNet network;
    public static MatchmakingService matchmaking;

    /**
     * Goes through the package manager of the current Activity, so activity must be set before
     * this runs.
     */
    public static boolean isTouchDevice() {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /** The settings of a device without its own display options. */
    public static boolean isRestricted() {
        return isTouchDevice();
    }

    /** A compact (phone-sized) screen has no room for a second local player. */
    public static boolean isCompact() {
        // smallestScreenWidthDp is the shorter side in dp whatever the rotation; a 411 dp phone
        // gives true, a 600 dp tablet false.
        return activity.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isReady() {
        return renderer.isReady();
    }

    /** Key bindings have been saved at least once. */
    public static boolean isInputConfigured() {
        // Only the first preset label is checked, as a marker for the whole set of bindings.
        return settings.entries.containsKey(InputSettings.PRESET_LABELS[0]);
    }

    /** Flips the full-screen flag that the settings show. */
    public static void invalidate() {
        // Only the flag changes here; the window follows it only after applyChanges.
        ColorUtil.colorOn = !ColorUtil.colorOn;
    }

    /** Applies the full-screen flag to the window and saves it. */
    public static void applyChanges() {
        // Re-initializing the renderer carries the flag to the window; the save that follows
        // stores the same value.
        renderer.initialize();
        InputSettings.save();
    }

    public static ItemStyle getStyle(int preset) {
        // The preset must be a valid index into ItemStyle.PRESETS, or an
        // ArrayIndexOutOfBoundsException follows.
        return ItemStyle.PRESETS[preset];
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static void handleFailure(Exception error) {
        // Only a missing error is rejected; the error itself is not rethrown here.
        checkNotNull(error);
    }

    public static Drawable loadDrawable(Context context, int resourceId) {
        return context.getDrawable(resourceId);
    }

    public static ColorStateList loadColorStateList(Context context, int resourceId) {
        return context.getColorStateList(resourceId);
    }

    /** The app's Play Games shortcut state; none unless the app declares the shortcuts activity. */
    public static zzs s0(Context context) {
        // The shortcuts activity is looked up in the app's own package; a NameNotFoundException
        // means it is not declared there, so null is returned.
        ComponentName activity = new ComponentName(context, PlayGamesAppShortcutsActivity.class);
        try {
            context.getPackageManager().getActivityInfo(activity, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // Only the package name and the component come from the context; the other arguments are
        // fixed.
        return new zzs(0L, context.getPackageName(), 0, activity, null);
    }

    // Field-tagged parcels: each field starts with an int header (size << 16 | id); a size of
    // 0xFFFF means the real size follows as an int. An object starts with the header id 20293.

    public static final int OBJECT_HEADER = 20293;

    public static int readSize(Parcel parcel, int header) {
        // When the high 16 bits are all ones, the size is the next int, which this call consumes.
        // Otherwise it is the high half: header 0x00080003 gives size 8 for field id 3.
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    public static int validateObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        // The start is taken after readSize, since an extended header moves the position past its
        // size int.
        int start = parcel.dataPosition();
        // The cast to char keeps the low 16 bits, the id, so the size half plays no part in this
        // check.
        if ((char) header != OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // end < start catches int overflow from a huge size, and end past dataSize means the
        // object claims more bytes than the parcel holds.
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        // Jumps over the field's bytes; readSize has already consumed any extended size int.
        parcel.setDataPosition(parcel.dataPosition() + readSize(parcel, header));
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        // Fails whether the field reads went past the end from validateObjectHeader or stopped
        // short of it.
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        // The fixed-width readers expect 4 or 8 bytes, so a field written with another width fails
        // here instead of being misread.
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new IllegalArgumentException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    public static int readInt(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        checkSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static Long readLongObject(Parcel parcel, int header) {
        // A zero size marks a missing boxed value, which comes back as null; any other size reads
        // a long.
        if (readSize(parcel, header) == 0) {
            return null;
        }
        return parcel.readLong();
    }

    public static float readFloat(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readFloat();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        // A boolean travels as a 4-byte int, and any nonzero value is true.
        return parcel.readInt() != 0;
    }

    public static Boolean readBooleanObject(Parcel parcel, int header) {
        if (readSize(parcel, header) == 0) {
            return null;
        }
        return parcel.readInt() != 0;
    }

    public static String createString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // The position is the start of the value. After the read, the cursor moves to position +
        // size, so the next header is read from the declared end whatever number of bytes
        // readString used.
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // As with strings, the cursor is set to the declared end afterwards, so a creator that
        // reads fewer bytes than were written still leaves the parcel at the next header.
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(position + size);
        return value;
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static ArrayList<String> createStringList(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static String[] createStringArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String[] value = parcel.createStringArray();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static int[] createIntArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        int[] value = parcel.createIntArray();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static boolean[] createBooleanArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        boolean[] value = parcel.createBooleanArray();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<T> value = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(position + size);
        return value;
    }

    public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T[] value = parcel.createTypedArray(creator);
        parcel.setDataPosition(position + size);
        return value;
    }

    /** Writes a header whose size finishObjectHeader fills in; returns the position after it. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        // The size half is all ones, so readers take the size from the following int; that int is
        // written as 0 here and overwritten later. The returned position is where the value
        // begins.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the size int written by beginObjectHeader. For example, start 12 and end 40
        // write 28 there, and the cursor then returns to 40 for the next field.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // Sizes from 0xFFFF up need the extended form, because 0xFFFF in the high half means the
        // size follows. Size 100 with id 2 packs into the single int 0x00640002.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeString(Parcel parcel, int id, String value) {
        // A null value writes no field at all, so its id never appears in the parcel.
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            parcel.writeString(value);
            finishObjectHeader(parcel, start);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            value.writeToParcel(parcel, flags);
            finishObjectHeader(parcel, start);
        }
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags) {
        if (values != null) {
            int start = beginObjectHeader(parcel, id);
            // The layout is the count, then for each element a 1 followed by its data, or a 0 for
            // a null element, as Parcel's typed-array readers expect.
            parcel.writeInt(values.length);
            for (T value : values) {
                if (value == null) {
                    parcel.writeInt(0);
                } else {
                    parcel.writeInt(1);
                    value.writeToParcel(parcel, flags);
                }
            }
            finishObjectHeader(parcel, start);
        }
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value) {
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            parcel.writeStrongBinder(value);
            finishObjectHeader(parcel, start);
        }
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            parcel.writeBundle(value);
            finishObjectHeader(parcel, start);
        }
    }
}
