package app.metadata;

import android.os.Bundle;

import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for Drive's MetadataField: a named field read from a metadata Bundle, with the other
 * field names it depends on and its tags.
 */
public abstract class Field {
    public final String name;
    public final Collection<String> dependencies;
    public final Collection<String> tags;

    public Field(String name) {
        this(name, Collections.singletonList(name), Collections.emptyList());
    }

    public Field(String name, Collection<String> dependencies, Collection<String> tags) {
        this.name = name;
        this.dependencies = dependencies;
        this.tags = tags;
    }

    public abstract Object readValue(Bundle bundle);

    @Override
    public String toString() {
        return name;
    }
}
