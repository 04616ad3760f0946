/*
 * List-valued field whose read goes through readCollection, so subclasses change how the stored
 * list is returned by overriding that one method.
 */
package app.fields;

import android.os.Bundle;

import java.util.Collection;

import app.metadata.ListField;

public abstract class CollectionField extends ListField {
    @Override
    public Object readValue(Bundle bundle) {
        return readCollection(bundle);
    }

    public Collection readCollection(Bundle bundle) {
        // The default returns the stored parcelable list as it is, or null when the key is absent.
        return bundle.getParcelableArrayList(this.name);
    }

    public CollectionField(String name, Collection<String> deps, Collection<String> tags) {
        super(name, deps, tags);
    }
}
