/*
 * Key-value store for per-container objects, backed by a raw HashMap that clear tears down. After
 * clear the map is null: put creates a new one, while get and remove treat a null map as empty, so
 * the storage stays usable after a destroy.
 */
package com.meituan.android.neohybrid.framework.container;

import android.app.Dialog;
import android.os.Handler;

import com.meituan.android.neohybrid.protocol.container.ContainerStorage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContainerStorageImpl implements ContainerStorage {
    public HashMap values;

    public ContainerStorageImpl() {
        values = new HashMap();
    }

    @Override
    public final void clear() {
        // Release values that hold resources before dropping the map
        if (values == null) {
            return;
        }
        // Dialogs are dismissed, handlers lose all pending callbacks and messages (a null token
        // matches every one) and streams are closed; other values are just dropped. A failing
        // close is printed and the loop goes on.
        Iterator<Map.Entry<Object, Object>> it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Object, Object> entry = it.next();
            if (entry.getValue() instanceof Dialog) {
                ((Dialog) entry.getValue()).dismiss();
            } else if (entry.getValue() instanceof Handler) {
                ((Handler) entry.getValue()).removeCallbacksAndMessages(null);
            } else if (entry.getValue() instanceof InputStream) {
                try {
                    ((InputStream) entry.getValue()).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        values.clear();
        values = null;
    }

    @Override
    public final void put(String key, Object value) {
        if (values == null) {
            values = new HashMap();
        }
        values.put(key, value);
    }

    @Override
    public final void remove(String key) {
        if (values == null) {
            return;
        }
        values.remove(key);
    }

    @Override
    public final Object get(String key) {
        // Returns null both for a missing key and for a key mapped to null.
        if (values == null || !values.containsKey(key)) {
            return null;
        }
        return values.get(key);
    }
}
