/*
 * Loads and saves a named key-value set through Android shared preferences. onLoad reads every
 * entry of the preference file named after the screen manager's package plus this set's name into
 * the inherited entries map as TypedValue objects, and onUnload writes each entry back as a
 * string. Both swallow any exception, so a failed load leaves the map partly filled and a failed
 * save writes nothing.
 */
package com.taltabex.aeaeaengine.platform.data;

import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

import app.engine.PropertyMap;
import app.engine.TypedValue;

import app.emoji.Engine;

/**
 * An extension of {@link PropertyMap} that stores its key-value pairs in the platform's shared preferences.
 */
public class DataSet extends PropertyMap {

    /**
     * The name of the data set.
     */
    public final String name;

    @Override
    public final void onLoad() {
        try {
            // The file name joins the package of the screen manager's runtime class and the set
            // name, e.g. package "a.b" and name "scores" give "a.b.scores"; load and save must see
            // the same screen manager class to hit the same file.
            String packageName = Engine.screenManager.getClass().getPackage().getName();
            SharedPreferences preferences = Engine.activity.getSharedPreferences(packageName + "." + name, 0);
            Iterator<? extends Map.Entry<String, ?>> entries = preferences.getAll().entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<String, ?> entry = entries.next();
                String key = entry.getKey();
                // Any stored type becomes its toString text, so an int saved as 5 comes back as
                // "5"; put replaces a key already in the map.
                String value = entry.getValue().toString();
                TypedValue typedValue = new TypedValue(value);

                this.entries.put(key, typedValue);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onUnload() {
        try {
            String packageName = Engine.screenManager.getClass().getPackage().getName();
            SharedPreferences.Editor editor = Engine.activity.getSharedPreferences(packageName + "." + name, 0).edit();
            Iterator<Map.Entry<String, TypedValue>> iterator = entries.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, TypedValue> entry = iterator.next();
                String key = entry.getKey();
                // Only entries in the map are written; keys already in the file but missing from
                // the map stay there.
                String value = entry.getValue().value;

                editor.putString(key, value);
            }

            // apply queues the write and returns without waiting for it.
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Constructs a new {@link DataSet} for the specifed name.
     *
     * @param name The name of the data set.
     */
    public DataSet(String name) {
        this.name = name;
    }
}
