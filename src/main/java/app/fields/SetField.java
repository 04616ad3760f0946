/*
 * Reads the stored parcelable list as a HashSet, so duplicate elements, judged by equals, collapse
 * to one. CONVERTER is the pool that FieldRegistry registers as a cleaner.
 */
package app.fields;

import android.os.Bundle;

import pool.ObjectPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public final class SetField extends CollectionField {
    public static final ObjectPool CONVERTER = new ObjectPool(21);

    @Override
    public final Object readValue(Bundle bundle) {
        return readCollection(bundle);
    }

    @Override
    public final Collection readCollection(Bundle bundle) {
        ArrayList list = bundle.getParcelableArrayList(this.name);
        // Null is passed through unchanged instead of giving an empty set.
        return list == null ? null : new HashSet(list);
    }

    public SetField(String name, Collection<String> deps, Collection<String> tags) {
        super(name, deps, tags);
    }
}
