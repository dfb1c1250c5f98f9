// Stand-in for MRN's persisted map: a string-keyed map whose entries live in a CIPStorage channel under one key, as a JSON object of converted values.
package com.meituan.android.mrn.utils.collection;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class LocalCacheMap<V> extends ConcurrentHashMap<String, V> {
    private final transient CIPStorageCenter storage;
    private final String name;
    private final transient IStringConverter<V> converter;

    public LocalCacheMap(Context context, CIPStorageCenter storage, String name, IStringConverter<V> converter) {
        this.storage = storage;
        this.name = name;
        this.converter = converter;
        String saved = storage != null ? storage.getString(name, null) : null;
        if (saved != null) {
            try {
                JSONObject json = new JSONObject(saved);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    V value = converter.fromString(json.optString(key));
                    if (value != null) {
                        super.put(key, value);
                    }
                }
            } catch (JSONException ignored) {
                // Unreadable stored text starts an empty map.
            }
        }
    }

    @Override
    public V put(String key, V value) {
        V old = super.put(key, value);
        save();
        return old;
    }

    @Override
    public V remove(Object key) {
        V old = super.remove(key);
        save();
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        save();
    }

    private void save() {
        if (storage == null) {
            return;
        }
        JSONObject json = new JSONObject();
        for (Entry<String, V> entry : entrySet()) {
            try {
                json.put(entry.getKey(), converter.toString(entry.getValue()));
            } catch (JSONException ignored) {
                // A value that cannot be stored is left out.
            }
        }
        storage.setString(name, json.toString());
    }
}
