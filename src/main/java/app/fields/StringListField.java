/*
 * Reads a string list stored under the field's name, or null when the key is absent.
 */
package app.fields;

import android.os.Bundle;

import java.util.Collection;

import app.metadata.ListField;

public final class StringListField extends ListField {
    @Override
    public final Object readValue(Bundle bundle) {
        return bundle.getStringArrayList(this.name);
    }

    public StringListField(String name, Collection<String> deps, Collection<String> tags) {
        super(name, deps, tags);
    }
}
