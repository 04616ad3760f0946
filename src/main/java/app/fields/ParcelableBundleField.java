/*
 * Reads a bundle entry either as a date or as a parcelable, the choice fixed by which constructor
 * built the field. The one-argument constructor gives kind 0, a Date built from milliseconds
 * stored as a long; the three-argument one gives kind 1.
 */
package app.fields;

import android.os.Bundle;

import com.google.android.gms.common.internal.ReflectedParcelable;

import java.util.Collection;
import java.util.Date;

import app.metadata.Field;

public abstract class ParcelableBundleField extends Field {
    // 0 date stored as millis, anything else a parcelable
    public final int kind;

    public ParcelableBundleField(String name) {
        super(name);
        this.kind = 0;
    }

    @Override
    public final Object readValue(Bundle bundle) {
        switch (this.kind) {
            case 0:
                // An absent key reads as 0, giving a Date at the epoch.
                return new Date(bundle.getLong(this.name));
            default:
                return (ReflectedParcelable) bundle.getParcelable(this.name);
        }
    }

    public ParcelableBundleField(String name, Collection<String> deps, Collection<String> tags) {
        super(name, deps, tags);
        this.kind = 1;
    }
}
