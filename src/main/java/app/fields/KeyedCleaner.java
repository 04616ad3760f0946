/*
 * Supplies the unique key that FieldRegistry indexes each registered cleaner under.
 */
package app.fields;

public interface KeyedCleaner {
    String getKey();
}
