/*
 * Writes Play services parcelables with MultiTypeParcelCreator's static writers and reads them
 * back. The first test reads a GetServiceRequest through a MultiTypeParcelCreator instance; the
 * second reads a MostRecentGameInfoEntity through that type's own CREATOR. The GetServiceRequest
 * nests a Scope array, a Bundle, an Account and two Feature arrays, one of them empty. The
 * game-info entity carries two Uris with a null between them. Each test checks the read fields
 * against the constructor's arguments.
 */
package app.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.games.internal.player.MostRecentGameInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play services objects read back by MultiTypeParcelCreator from what its writers wrote. */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeParcelCreatorTest {

    @Test
    public void serviceRequestWithNestedScopesFeaturesAndBundle() {
        Bundle extras = new Bundle();
        extras.putString("key", "value");
        // The arguments are mostly distinct values, so a field read into the wrong place would
        // show up as a mismatch.
        GetServiceRequest request = new GetServiceRequest(6, 12451000, 0, "com.taltabex.aeaea", null,
                new Scope[]{new Scope(1, "games")}, extras, new Account("player", "com.google"),
                new Feature[]{new Feature("games", 1, 5L)}, new Feature[0], true, 7, false, "attribution");
        Parcel parcel = Parcel.obtain();
        MultiTypeParcelCreator.writeGetServiceRequest(request, parcel, 0);
        // The position is rewound to 0 so the creator reads from the start.
        parcel.setDataPosition(0);
        GetServiceRequest read = (GetServiceRequest) new MultiTypeParcelCreator(24).createFromParcel(parcel);
        assertEquals(6, read.b);
        assertEquals(12451000, read.c_2);
        assertEquals("com.taltabex.aeaea", read.e);
        assertEquals("games", read.g[0].uri);
        assertEquals("value", read.h.getString("key"));
        assertEquals("player", read.i.name);
        assertEquals(5L, read.j[0].getVersion());
        // The empty Feature array comes back as a zero-length array.
        assertEquals(0, read.k.length);
        assertEquals(true, read.l);
        assertEquals(7, read.m);
        assertEquals("attribution", read.o);
        // A read position equal to the data size shows that no written bytes were left unread.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void gameInfoWithUris() {
        Parcel parcel = Parcel.obtain();
        // The null sits between the two Uris, so a null that was dropped or misread would shift
        // the banner Uri and fail the comparison.
        MultiTypeParcelCreator.writeMostRecentGameInfoEntity(new MostRecentGameInfoEntity("game", "Aeaea", 1700000000000L,
                Uri.parse("content://icon"), null, Uri.parse("content://banner")), parcel, 0);
        parcel.setDataPosition(0);
        MostRecentGameInfoEntity read = MostRecentGameInfoEntity.CREATOR.createFromParcel(parcel);
        // Element-wise equals covers the boxed long, the null and both Uris in a single assertion.
        assertArrayEquals(new Object[]{"game", "Aeaea", 1700000000000L, Uri.parse("content://icon"), null, Uri.parse("content://banner")},
                new Object[]{read.b, read.c_2, read.d, read.e, read.f, read.g});
    }
}
