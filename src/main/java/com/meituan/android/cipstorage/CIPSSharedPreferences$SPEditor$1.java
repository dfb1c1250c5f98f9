package com.meituan.android.cipstorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Writes one editor's pending changes into the storage center.
 */
class CIPSSharedPreferences$SPEditor$1 implements Runnable {
    public final CIPSSharedPreferences.SPEditor editor;

    @Override
    public final void run() {
        boolean cleared;
        HashMap<String, Object> values;
        // The snapshot is taken under the editor's lock, so puts from other threads cannot change
        // the map during the write loop.
        synchronized (editor) {
            cleared = editor.cleared;
            // The editor's pending map is reset, so running the task again does not repeat the
            // same writes.
            values = new HashMap<>(editor.pendingValues);
            editor.pendingValues.clear();
            editor.cleared = false;
        }
        CIPSSharedPreferences preferences = editor.getPreferences();
        if (cleared) {
            preferences.storageCenter.clearByConfig(preferences.storageConfig);
        }
        {
            // Keys come from a HashMap, so they are written in no set order.
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == editor || value == null) {
                    preferences.storageCenter.remove(key, preferences.storageConfig);
                    continue;
                }
                if (value instanceof Boolean) {
                    preferences.storageCenter.setBoolean(key, ((Boolean) value).booleanValue(), preferences.storageConfig);
                    continue;
                }
                if (value instanceof Integer) {
                    preferences.storageCenter.setInteger(key, ((Integer) value).intValue(), preferences.storageConfig);
                    continue;
                }
                if (value instanceof Long) {
                    preferences.storageCenter.setLong(key, ((Long) value).longValue(), preferences.storageConfig);
                    continue;
                }
                if (value instanceof Float) {
                    preferences.storageCenter.setFloat(key, ((Float) value).floatValue(), preferences.storageConfig);
                    continue;
                }
                if (value instanceof String) {
                    preferences.storageCenter.setString(key, (String) value, preferences.storageConfig);
                    continue;
                }
                // A null value is removed above, so putString(key, null) removes the key.
                if (value instanceof Set) {
                    preferences.storageCenter.setStringSet(key, (Set<String>) value, preferences.storageConfig);
                }
            }
        }
    }

    public CIPSSharedPreferences$SPEditor$1(final CIPSSharedPreferences.SPEditor editor) {
        this.editor = editor;
    }
}
