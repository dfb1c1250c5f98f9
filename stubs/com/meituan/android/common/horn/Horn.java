// Stands in for the Horn remote-config SDK's entry point: keeps registered configs and answers them
// with the value held on this device (no config server here).
package com.meituan.android.common.horn;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Horn {
    /** The preferences file that holds each config type's local value, keyed by type. */
    public static final String LOCAL_CONFIG_FILE = "horn_local_config";

    public static volatile IHorn impl = new LocalHorn();

    private Horn() {
    }

    public static void init(Context context, HornConfiguration configuration) {
        impl.initContext(context, configuration);
    }

    public static void init(Context context) {
        impl.initContext(context);
    }

    public static void register(String type, HornCallback callback) {
        impl.register(type, callback);
    }

    @SuppressWarnings("unchecked")
    public static void register(String type, HornCallback callback, Map<String, ?> params) {
        impl.register(type, callback, (Map<String, Object>) params);
    }

    public static void registerBinaryFile(String type, BlobCallback callback) {
        impl.registerBinaryFile(type, callback);
    }

    public static void registerBinaryFile(String type, BlobCallback callback, Map<String, Object> params) {
        impl.registerBinaryFile(type, callback, params);
    }

    public static boolean isTypeRegistered(String type) {
        return impl.isTypeRegistered(type);
    }

    public static String accessCache(String type) {
        return impl.accessCache(type);
    }

    public static void accessCache(String type, HornCallback callback) {
        impl.accessCache(type, callback);
    }

    public static String accessBinaryFile(String type) {
        return impl.accessBinaryFile(type);
    }

    public static void clearCache(Context context, String type) {
        impl.clearCache(context, type);
    }

    public static void invalidateCache(String type) {
        impl.invalidateCache(type);
    }

    public static void preload(String... types) {
        impl.preload(types);
    }

    public static void preload(String type, Map params) {
        impl.preload(type, params);
    }

    public static void mock(Context context, boolean mock) {
        impl.mock(context, mock);
    }

    public static void debug(Context context, boolean debug) {
        impl.debug(context, debug);
    }

    public static void debug(Context context, String type, boolean debug) {
        impl.debug(context, type, debug);
    }

    public static void disablePoll() {
        impl.disablePoll();
    }

    /**
     * Holds each type's value in a preferences file. Registered callbacks get the held value at once
     * and again whenever the held value changes.
     */
    static final class LocalHorn implements IHorn, SharedPreferences.OnSharedPreferenceChangeListener {
        final Map<String, List<HornCallback>> callbacks = new ConcurrentHashMap<>();
        final Map<String, Boolean> debugTypes = new ConcurrentHashMap<>();
        volatile Context context;
        volatile SharedPreferences store;
        volatile HornConfiguration configuration;
        volatile boolean debug;
        volatile boolean mock;

        @Override
        public void initContext(Context context) {
            Context app = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
            if (app != null && app != this.context) {
                if (store != null) {
                    store.unregisterOnSharedPreferenceChangeListener(this);
                }
                this.context = app;
                SharedPreferences prefs = app.getSharedPreferences(LOCAL_CONFIG_FILE, Context.MODE_PRIVATE);
                prefs.registerOnSharedPreferenceChangeListener(this);
                store = prefs;
                for (String type : new ArrayList<>(callbacks.keySet())) {
                    deliver(type, callbacks.get(type));
                }
            }
        }

        @Override
        public void initContext(Context context, HornConfiguration configuration) {
            this.configuration = configuration;
            initContext(context);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String type) {
            if (type != null) {
                deliver(type, callbacks.get(type));
            }
        }

        void deliver(String type, List<HornCallback> list) {
            if (list == null || store == null) {
                return;
            }
            String value = store.getString(type, null);
            for (HornCallback callback : list) {
                callback.onChanged(value != null, value == null ? "" : value);
            }
        }

        @Override
        public void register(String type, HornCallback callback) {
            register(type, callback, null);
        }

        @Override
        public void register(String type, HornCallback callback, Map<String, Object> params) {
            if (type == null || callback == null) {
                return;
            }
            List<HornCallback> list = callbacks.get(type);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                callbacks.put(type, list);
            }
            list.add(callback);
            List<HornCallback> one = new ArrayList<>(1);
            one.add(callback);
            deliver(type, one);
        }

        @Override
        public void registerBinaryFile(String type, BlobCallback callback) {
            register(type, callback, null);
        }

        @Override
        public void registerBinaryFile(String type, BlobCallback callback, Map<String, Object> params) {
            register(type, callback, params);
        }

        @Override
        public boolean isTypeRegistered(String type) {
            return type != null && callbacks.containsKey(type);
        }

        @Override
        public String accessCache(String type) {
            SharedPreferences prefs = store;
            return prefs == null || type == null ? "" : prefs.getString(type, "");
        }

        @Override
        public void accessCache(String type, HornCallback callback) {
            if (type != null && callback != null) {
                List<HornCallback> one = new ArrayList<>(1);
                one.add(callback);
                deliver(type, one);
            }
        }

        /** A held value naming an existing file is that config's binary file. */
        @Override
        public String accessBinaryFile(String type) {
            String path = accessCache(type);
            return !path.isEmpty() && new File(path).exists() ? path : "";
        }

        @Override
        public void clearCache(Context context, String type) {
            initContext(context);
            if (store != null && type != null) {
                store.edit().remove(type).apply();
            }
        }

        @Override
        public void invalidateCache(String type) {
            if (store != null && type != null) {
                store.edit().remove(type).apply();
            }
        }

        @Override
        public void preload(String... types) {
        }

        @Override
        public void preload(String type, Map params) {
        }

        @Override
        public void mock(Context context, boolean mock) {
            this.mock = mock;
        }

        @Override
        public void debug(Context context, boolean debug) {
            this.debug = debug;
        }

        @Override
        public void debug(Context context, String type, boolean debug) {
            if (type != null) {
                debugTypes.put(type, debug);
            }
        }

        @Override
        public void disablePoll() {
        }
    }
}
