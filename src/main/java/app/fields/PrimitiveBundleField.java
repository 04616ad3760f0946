/*
 * Reads one primitive or string bundle entry under the field's name, typed by kind. The
 * two-argument constructor takes any kind, while the three-argument one always uses boolean.
 */
package app.fields;

import android.os.Bundle;

import java.util.Collection;

import app.metadata.Field;

public class PrimitiveBundleField extends Field {
    // 0 boolean, 1 int, 2 long, anything else string
    public final int kind;

    public PrimitiveBundleField(String name, int kind) {
        super(name);
        this.kind = kind;
    }

    @Override
    public final Object readValue(Bundle bundle) {
        // Absent keys give the Bundle defaults: false, 0, 0L or null.
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(bundle.getBoolean(this.name));
            case 1:
                return Integer.valueOf(bundle.getInt(this.name));
            case 2:
                return Long.valueOf(bundle.getLong(this.name));
            default:
                return bundle.getString(this.name);
        }
    }

    public PrimitiveBundleField(String name, Collection<String> deps, Collection<String> tags) {
        super(name, deps, tags);
        this.kind = 0;
    }
}
