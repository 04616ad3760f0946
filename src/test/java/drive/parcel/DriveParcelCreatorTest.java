/*
 * Checks that DriveParcelCreator of kind 12 reads Drive custom properties from a parcel built
 * field by field with Engine's header helpers: an outer object holding a list, the list holding
 * one property object, and that property holding a key object followed by its string value.
 */
package drive.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import app.emoji.Engine;

import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;
import com.google.android.gms.drive.metadata.internal.zzc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drive custom properties read by DriveParcelCreator: a list of objects that hold objects. */
@RunWith(RobolectricTestRunner.class)
public class DriveParcelCreatorTest {

    private static void writeKey(Parcel parcel, String name, int visibility) {
        // Each beginObjectHeader returns a position that the matching finishObjectHeader later
        // takes, so the objects must be closed innermost first, as in the test below.
        int start = Engine.beginObjectHeader(parcel, Engine.OBJECT_HEADER);
        // Field 3 is declared four bytes long, and the next int written fills exactly those bytes.
        Engine.writeHeader(parcel, 3, 4);
        parcel.writeInt(visibility);
        Engine.writeString(parcel, 2, name);
        Engine.finishObjectHeader(parcel, start);
    }

    @Test
    public void propertiesListWithKeysAndValues() {
        Parcel parcel = Parcel.obtain();
        int start = Engine.beginObjectHeader(parcel, Engine.OBJECT_HEADER);
        int list = Engine.beginObjectHeader(parcel, 2);
        parcel.writeInt(1);
        parcel.writeInt(1);
        int property = Engine.beginObjectHeader(parcel, Engine.OBJECT_HEADER);
        int key = Engine.beginObjectHeader(parcel, 2);
        writeKey(parcel, "slot", 1);
        Engine.finishObjectHeader(parcel, key);
        Engine.writeString(parcel, 3, "save-1");
        Engine.finishObjectHeader(parcel, property);
        Engine.finishObjectHeader(parcel, list);
        Engine.finishObjectHeader(parcel, start);
        // Rewinds to the start so the creator reads what was just written.
        parcel.setDataPosition(0);

        AppVisibleCustomProperties read = (AppVisibleCustomProperties) new DriveParcelCreator(12).createFromParcel(parcel);
        zzc entry = (zzc) read.properties.get(0);
        assertEquals("slot", entry.key.string);
        assertEquals(1, entry.key.intValue);
        assertEquals("save-1", entry.string);
        // A field the reader skipped or misread would leave the position short of the size.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }
}
