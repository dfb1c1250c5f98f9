// Stands in for the CIPStorage SDK's store of one channel and config: key-value pairs in a preferences
// file, objects as their serialized text.
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class CIPStorageOperator implements ICIPStorageOperator, SharedPreferences.OnSharedPreferenceChangeListener {
    static final String BYTES = "\u0001b:";
    static final String DOUBLE = "\u0001d:";
    static final String OBJECT = "\u0001o:";

    final String channel;
    final CIPStorageConfig config;
    final int mode;
    final String name;
    final SharedPreferences prefs;
    final CopyOnWriteArrayList<ICIPStorageChangeListener> listeners = new CopyOnWriteArrayList<>();

    CIPStorageOperator(String channel, CIPStorageConfig config, int mode) {
        this.channel = channel;
        this.config = config;
        this.mode = mode;
        this.name = CIPUtil.kvName(channel, config);
        Context context = CIPStorageContext.appContext;
        if (context == null) {
            throw new CIPRuntimeException((short) 1, "CIPStorageCenter is not initialized", null);
        }
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(DOUBLE)) {
                all.put(key.substring(DOUBLE.length()), Double.longBitsToDouble((Long) entry.getValue()));
            } else if (key.startsWith(BYTES)) {
                all.put(key.substring(BYTES.length()), Base64.decode((String) entry.getValue(), Base64.NO_WRAP));
            } else if (key.startsWith(OBJECT)) {
                all.put(key.substring(OBJECT.length()), entry.getValue());
            } else {
                all.put(key, entry.getValue());
            }
        }
        return all;
    }

    @Override
    public boolean isExist(String key) {
        return prefs.contains(key) || prefs.contains(DOUBLE + key) || prefs.contains(BYTES + key) || prefs.contains(OBJECT + key);
    }

    @Override
    public boolean remove(String key) {
        return prefs.edit().remove(key).remove(DOUBLE + key).remove(BYTES + key).remove(OBJECT + key).commit();
    }

    @Override
    public boolean removeAll() {
        boolean done = prefs.edit().clear().commit();
        for (ICIPStorageChangeListener listener : listeners) {
            listener.onAllRemoved(channel, config);
        }
        return done;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public byte[] getBytes(String key, byte[] defaultValue) {
        String value = prefs.getString(BYTES + key, null);
        return value == null ? defaultValue : Base64.decode(value, Base64.NO_WRAP);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        try {
            return prefs.contains(DOUBLE + key) ? Double.longBitsToDouble(prefs.getLong(DOUBLE + key, 0L)) : defaultValue;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        try {
            return prefs.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        try {
            Set<String> set = prefs.getStringSet(key, null);
            return set == null ? defaultValue : new HashSet<>(set);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public <T> T getObject(String key, ICIPSerializer<T> serializer, T defaultValue) {
        String content = prefs.getString(OBJECT + key, null);
        if (content == null || serializer == null) {
            return defaultValue;
        }
        try {
            T value = serializer.deserializeFromString(content);
            return value == null ? defaultValue : value;
        } catch (Throwable t) {
            CIPStorageContext.reportError("err_object", name, key, content.length());
            return defaultValue;
        }
    }

    @Override
    public boolean setBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    @Override
    public boolean setBytes(String key, byte[] value) {
        if (value == null) {
            return remove(key);
        }
        return prefs.edit().putString(BYTES + key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    @Override
    public boolean setDouble(String key, double value) {
        return prefs.edit().putLong(DOUBLE + key, Double.doubleToRawLongBits(value)).commit();
    }

    @Override
    public boolean setFloat(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    @Override
    public boolean setInteger(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    @Override
    public boolean setLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    @Override
    public boolean setString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    @Override
    public boolean setStringSet(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, value).commit();
    }

    @Override
    public <T> boolean setObject(String key, T object, ICIPSerializer<T> serializer) {
        if (object == null) {
            return remove(key);
        }
        if (serializer == null) {
            return false;
        }
        String content = serializer.serializeAsString(object);
        return content != null && prefs.edit().putString(OBJECT + key, content).commit();
    }

    @Override
    public <T> void getObjectAsync(final String key, final ICIPSerializer<T> serializer,
                                   final ICIPStorageHandleListener<T> listener, final T defaultValue) {
        CIPStorageContext.instance.postAsyncTask(new Runnable() {
            @Override
            public void run() {
                T value = getObject(key, serializer, defaultValue);
                if (listener != null) {
                    listener.onGetFinish(value != null, key, config, name, value);
                }
            }
        });
    }

    @Override
    public <T> void setObjectAsync(final String key, final T object, final ICIPSerializer<T> serializer,
                                   final ICIPStorageHandleListener<T> listener) {
        CIPStorageContext.instance.postAsyncTask(new Runnable() {
            @Override
            public void run() {
                boolean done = setObject(key, object, serializer);
                if (listener != null) {
                    listener.onSetFinish(done, key, config, name);
                }
            }
        });
    }

    @Override
    public void registerOnCIPStorageListener(ICIPStorageChangeListener listener) {
        if (listener != null && listeners.addIfAbsent(listener) && listeners.size() == 1) {
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void unregisterOnCIPStorageListener(ICIPStorageChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String storedKey) {
        if (storedKey == null) {
            return;
        }
        String key = storedKey;
        for (String prefix : new String[]{DOUBLE, BYTES, OBJECT}) {
            if (storedKey.startsWith(prefix)) {
                key = storedKey.substring(prefix.length());
            }
        }
        for (ICIPStorageChangeListener listener : listeners) {
            listener.onStorageChanged(channel, config, key);
        }
    }

    @Override
    public long getKVFileUsedSize() {
        return CIPUtil.getFileSize(new File(CIPUtil.getStoragePath(channel, config)));
    }

    @Override
    public void clearMemoryCache() {
    }

    @Override
    public void sync() {
    }

    @Override
    public void trim() {
    }

    @Override
    public void unload() {
    }
}
