/*
 * Writes a PlayerStatsEntity with ParcelCreator.writePlayerStats and reads it back through
 * ParcelCreator of kind 7, checking that every float, every int and the Bundle survive the trip.
 */
package parcel.creators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.games.stats.PlayerStatsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Player stats read back by ParcelCreator (type 7) from what its writer wrote. */
@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorTest {

    @Test
    public void playerStatsRoundTrip() {
        Bundle raw = new Bundle();
        raw.putInt("sessions", 4);
        Parcel parcel = Parcel.obtain();
        // Each argument gets a different value, so two fields swapped by the reader or the writer
        // would fail an assertion.
        ParcelCreator.writePlayerStats(new PlayerStatsEntity(1.5F, 2.5F, 3, 4, 5, 6.5F, 7.5F, raw, 9.5F, 10.5F, 11.5F), parcel);
        parcel.setDataPosition(0);
        PlayerStatsEntity read = (PlayerStatsEntity) new ParcelCreator(7).createFromParcel(parcel);
        // A delta of 0 works because every value here is a sum of halves, which floats hold
        // exactly.
        assertArrayEquals(new float[]{1.5F, 2.5F, 6.5F, 7.5F, 9.5F, 10.5F, 11.5F},
                new float[]{read.b, read.c, read.g, read.h, read.j, read.k, read.l}, 0F);
        assertArrayEquals(new int[]{3, 4, 5}, new int[]{read.d, read.e, read.f});
        assertEquals(4, read.i.getInt("sessions"));
    }
}
