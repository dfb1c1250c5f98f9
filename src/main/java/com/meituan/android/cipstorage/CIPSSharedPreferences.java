/*
 * Exposes one CIPStorageCenter config through the Android SharedPreferences interface. Reads go
 * straight to the storage center with the held config. Writes collect in an SPEditor and a
 * WriteTask applies them, on the caller's thread for commit or posted through CIPStorageContext
 * for apply. The object registers itself as a storage change listener when its first preference
 * listener is added and drops that when the last is removed, forwarding each changed key in
 * between.
 */
package com.meituan.android.cipstorage;

import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CIPSSharedPreferences implements SharedPreferences, ICIPStorageChangeListener {

    public static final SparseArray<CIPSSharedPreferences> instances = new SparseArray<>();

    public final CIPStorageCenter storageCenter;
    public final CIPStorageConfig storageConfig;
    /**
     * Null while no listener is registered; read and written only under this object's lock.
     */
    public ArrayList<OnSharedPreferenceChangeListener> listeners;

    public CIPSSharedPreferences(final CIPStorageCenter storageCenter, final CIPStorageConfig storageConfig) {
        this.storageCenter = storageCenter;
        this.storageConfig = storageConfig;
    }

    @Override
    public final void onStorageChanged(String identifier, CIPStorageConfig storageConfig, String key) {
        // The list is copied under the lock and listeners run outside it, so a listener may
        // register or unregister during the callback without changing the list being walked.
        final List<OnSharedPreferenceChangeListener> targets;
        synchronized (this) {
            targets = listeners == null ? Collections.<OnSharedPreferenceChangeListener>emptyList() :
                    new ArrayList<>(listeners);
        }
        for (final OnSharedPreferenceChangeListener target : targets) {
            target.onSharedPreferenceChanged(this, key);
        }
    }

    @Override
    public final void onAllRemoved(String identifier, CIPStorageConfig storageConfig) {
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this) {
            // The first listener also registers this object with the storage center, so changes
            // are observed only while someone listens.
            if (listeners == null) {
                listeners = new ArrayList<>();
                storageCenter.registerCIPStorageChangeListener(this, storageConfig);
            }
            // Duplicates, judged by equals, are ignored, so each listener is called once per
            // change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this) {
            if (listeners != null) {
                listeners.remove(listener);
                // Removing the last listener unregisters and resets to null, so a later register
                // registers again.
                if (listeners.isEmpty()) {
                    storageCenter.unregisterCIPStorageChangeListener(this, storageConfig);
                    listeners = null;
                }
            }
        }
    }

    @Override
    public final Map<String, ?> getAll() {
        return storageCenter.getAll(storageConfig);
    }

    @Override
    public final String getString(String key, String defValue) {
        return storageCenter.getString(key, defValue, storageConfig);
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {
        return storageCenter.getStringSet(key, defValues, storageConfig);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return storageCenter.getInteger(key, defValue, storageConfig);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return storageCenter.getLong(key, defValue, storageConfig);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return storageCenter.getFloat(key, defValue, storageConfig);
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return storageCenter.getBoolean(key, defValue, storageConfig);
    }

    @Override
    public final boolean contains(String key) {
        return storageCenter.isExist(key, storageConfig);
    }

    @Override
    public final Editor edit() {
        // Each call returns a new editor with its own pending state; edits on one editor are not
        // seen by another.
        return new SPEditor();
    }

    public class SPEditor implements Editor {

        /**
         * Once set, the write clears the whole config first, then applies the pending puts and
         * removes, including those made after clear.
         */
        public boolean cleared;
        /**
         * Maps each key to its latest pending value; a later put or remove for the same key
         * replaces an earlier one.
         */
        public HashMap<String, Object> pendingValues = new HashMap<>();

        @Override
        public final synchronized Editor putString(String key, String value) {
            pendingValues.put(key, value);
            return this;
        }

        @Override
        public final synchronized Editor putStringSet(String key, Set<String> value) {
            // The caller's set is stored as given, not copied, so changes to it before the write
            // show up in what is written.
            pendingValues.put(key, value);
            return this;
        }

        @Override
        public final synchronized Editor putInt(String key, int value) {
            pendingValues.put(key, value);
            return this;
        }

        @Override
        public final synchronized Editor putLong(String key, long value) {
            pendingValues.put(key, value);
            return this;
        }

        @Override
        public final synchronized Editor putFloat(String key, float value) {
            pendingValues.put(key, value);
            return this;
        }

        @Override
        public final synchronized Editor putBoolean(String key, boolean value) {
            pendingValues.put(key, value);
            return this;
        }

        @Override
        public final synchronized Editor remove(String key) {
            // editor自身作为删除标记
            pendingValues.put(key, this);
            return this;
        }

        @Override
        public final synchronized Editor clear() {
            cleared = true;
            return this;
        }

        @Override
        public final boolean commit() {
            // Runs the write on the calling thread and returns true whatever the storage calls
            // did.
            new WriteTask(this).run();
            return true;
        }

        @Override
        public final void apply() {
            // The snapshot is taken when the posted task runs, so puts made on this editor before
            // then are included.
            CIPStorageContext.instance.postAsyncTask(new WriteTask(this));
        }

        // 供提交任务访问所属的CIPSSharedPreferences
        CIPSSharedPreferences getPreferences() {
            return CIPSSharedPreferences.this;
        }

        static class WriteTask implements Runnable {
            public final CIPSSharedPreferences.SPEditor editor;

            @Override
            public final void run() {
                boolean cleared;
                HashMap<String, Object> values;
                // Locking the editor, which its synchronized puts also lock, gives a consistent
                // snapshot; the storage writes then run outside the lock so further edits are not
                // blocked.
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
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // The marker check uses identity, so only the value placed by remove
                        // matches.
                        if (value == editor || value == null) {
                            preferences.storageCenter.remove(key, preferences.storageConfig);
                            continue;
                        }
                        // The runtime type picks the setter; the put methods box primitives, so
                        // each stored value matches one branch.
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

            public WriteTask(final CIPSSharedPreferences.SPEditor editor) {
                this.editor = editor;
            }
        }
    }
}
