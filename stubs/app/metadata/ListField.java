package app.metadata;

import java.util.Collection;

/**
 * Stand-in for Drive's collection metadata field: a Field whose value is a collection.
 */
public abstract class ListField extends Field {
    public ListField(String name, Collection<String> dependencies, Collection<String> tags) {
        super(name, dependencies, tags);
    }
}
