/*
 * Key-value store backed by a ConcurrentHashMap; null keys read as absent, and null keys or values
 * are never stored.
 */
package com.meituan.android.neohybrid.framework.app;

import com.meituan.android.neohybrid.protocol.app.GlobalStorage;

import java.util.concurrent.ConcurrentHashMap;

public class GlobalStorageImpl implements GlobalStorage {

    public ConcurrentHashMap storage = new ConcurrentHashMap();

    @Override
    public final Object get(String key) {
        if (key != null) {
            return storage.get(key);
        }
        return null;
    }

    @Override
    public final void put(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values with an exception, so such puts are
        // silently ignored instead.
        if (key != null && value != null) {
            storage.put(key, value);
        }
    }

    @Override
    public final Object remove(String key) {
        if (key != null) {
            return storage.remove(key);
        }
        return null;
    }
}
