// Stands in for NeoHybrid's test-build debug switches: values kept in the "finance_neo_debug" storage channel.
package com.meituan.android.neohybrid.debug;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.neohybrid.base.model.Model;
import com.meituan.android.neohybrid.base.model.NeoModel;
import com.meituan.android.neohybrid.base.model.NeoObserver;
import com.meituan.android.paybase.utils.StorageUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NeoDebuggableOffline implements NeoDebuggable {
    private static final NeoDebuggableOffline INSTANCE = new NeoDebuggableOffline();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static NeoDebuggableOffline getInstance() {
        return INSTANCE;
    }

    /** A debug value under a key; its helper writes each new value to storage. */
    public static class DebugModel {
        public final String key;

        public DebugModel(String key) {
            this.key = key;
        }

        public class ObserverHelper {
            public final CIPStorageCenter storage;

            public ObserverHelper(CIPStorageCenter storage) {
                this.storage = storage;
            }

            public void onBoolean(Boolean value) {
                storage.setBoolean(key, value);
                INSTANCE.values.put(key, value);
            }

            public void onInteger(Integer value) {
                storage.setInteger(key, value);
                INSTANCE.values.put(key, value);
            }

            public void onString(String value) {
                storage.setString(key, value);
                INSTANCE.values.put(key, value);
            }
        }
    }

    @Override
    public <T> NeoDebuggable set(String key, T value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Model<T> wrap(String key, boolean defValue) {
        return wrap(key, (T) Boolean.valueOf(defValue), null, false);
    }

    @Override
    public <T> Model<T> wrap(String key, T defValue, boolean hasOffline) {
        return wrap(key, defValue, null, hasOffline);
    }

    @Override
    public <T> Model<T> wrap(String key, NeoObserver<T> observer, boolean hasOffline) {
        return wrap(key, null, observer, hasOffline);
    }

    @Override
    public <T> Model<T> wrap(String key, T defValue, NeoObserver<T> observer, boolean hasOffline) {
        NeoModel<T> model = new NeoModel<>(select(key, defValue));
        model.bind(observer);
        if (key != null) {
            model.bind(new DebugModelObserver(new DebugModel(key)));
        }
        return model;
    }

    @Override
    public <T> NeoDebuggable bind(String key, NeoObserver<T> observer) {
        if (observer != null) {
            observer.onValueChanged(select(key));
        }
        return this;
    }

    @Override
    public boolean isOpen(String key) {
        return isOpen(key, false);
    }

    @Override
    public boolean isOpen(String key, boolean defValue) {
        Object v = key == null ? null : values.get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public <T> T select(String key) {
        return select(key, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T select(String key, T defValue) {
        Object v = key == null ? null : values.get(key);
        return v != null ? (T) v : defValue;
    }

    @Override
    public String selectStr(String key) {
        return selectStr(key, null);
    }

    @Override
    public String selectStr(String key, String defValue) {
        Object v = key == null ? null : values.get(key);
        return v != null ? String.valueOf(v) : defValue;
    }

    @Override
    public int selectInt(String key) {
        return selectInt(key, Integer.MIN_VALUE);
    }

    @Override
    public int selectInt(String key, int defValue) {
        Object v = key == null ? null : values.get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }
}
