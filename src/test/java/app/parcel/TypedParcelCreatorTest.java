/*
 * Round-trips Play services objects through the field-tagged parcel layout. The first test writes
 * an object with TypedParcelCreator and reads it back with its class's CREATOR. The second builds
 * a parcel by hand with Engine's header helpers, which gives control over field order and extra
 * fields, and then checks that a parcel without an object header is refused.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import app.emoji.Engine;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.zzu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play services objects read back from the field-tagged parcel layout by TypedParcelCreator. */
@RunWith(RobolectricTestRunner.class)
public class TypedParcelCreatorTest {

    @Test
    public void readsWhatItsWriterWrote() {
        Parcel parcel = Parcel.obtain();
        TypedParcelCreator.writeToParcel(new zzu(3, "id", "name", "icon"), parcel);
        parcel.setDataPosition(0);
        // The data position is rewound to 0 first; otherwise the reader would start at the end of
        // what was written.
        zzu read = zzu.CREATOR.createFromParcel(parcel);
        assertEquals(3, read.b);
        assertEquals("id", read.c);
        assertEquals("name", read.d);
        assertEquals("icon", read.e);
        // A read position equal to the data size shows that the reader consumed exactly the bytes
        // the writer produced.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void fieldsComeInAnyOrderUnknownOnesAreSkippedAndTheHeaderIsRequired() {
        Parcel parcel = Parcel.obtain();
        int start = Engine.beginObjectHeader(parcel, Engine.OBJECT_HEADER);
        Engine.writeString(parcel, 2, "https://www.googleapis.com/auth/games");
        // Field 9 carries 4 bytes that the reader must skip over. It sits between fields 2 and 1,
        // so a reader that depended on field order would fail here.
        Engine.writeHeader(parcel, 9, 4);
        parcel.writeInt(99);
        Engine.writeHeader(parcel, 1, 4);
        parcel.writeInt(1);
        Engine.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        Scope scope = Scope.CREATOR.createFromParcel(parcel);
        assertEquals(1, scope.versionCode);
        assertEquals("https://www.googleapis.com/auth/games", scope.uri);

        // This parcel holds two bare ints and no header from beginObjectHeader, so reading it must
        // throw IllegalArgumentException.
        Parcel bare = Parcel.obtain();
        bare.writeInt(1);
        bare.writeInt(4);
        bare.setDataPosition(0);
        assertThrows(IllegalArgumentException.class, () -> Scope.CREATOR.createFromParcel(bare));
    }
}
