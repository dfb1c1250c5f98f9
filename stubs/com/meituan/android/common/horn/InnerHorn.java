// Stands in for the Horn SDK's older inner state holder; the newer core hands it the app context. Its work (registrations, cache,
// flags) goes to a local Horn that reads the local config file, as Horn's own stand-in does; there is no config server to fetch from.
package com.meituan.android.common.horn;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.horn.extra.sync.ISyncService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class InnerHorn {
    public static Context appContext;
    public static volatile boolean pollEnabled = true;
    public static volatile boolean isDebug;
    public static volatile boolean isMock;
    public static volatile boolean appRegistered;
    public static final AtomicBoolean initialized = new AtomicBoolean();
    public static final CountDownLatch initLatch = new CountDownLatch(1);
    public static volatile HornConfiguration configuration;
    public static volatile ISyncService syncService;
    public static final Map<String, Boolean> debugTypes = new ConcurrentHashMap<>();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final HornCallback emptyCallback = new HornCallback() {
        @Override
        public void onChanged(boolean enable, String result) {
        }
    };

    private static final Horn.LocalHorn local = new Horn.LocalHorn();

    /** The local Horn, bound to the app context once there is one. */
    static Horn.LocalHorn local() {
        Context context = appContext;
        if (context != null && local.context == null) {
            local.initContext(context, configuration);
        }
        return local;
    }

    /** Reads cached configs and binary files of the local Horn. */
    public static class HornCache {
        public String readCache(String type) {
            return local().accessCache(type);
        }

        public File getBinaryFile(String type) {
            String path = local().accessBinaryFile(type);
            if (!path.isEmpty()) {
                return new File(path);
            }
            Context context = appContext;
            return new File(context == null ? new File("horn") : new File(context.getFilesDir(), "horn"), String.valueOf(type));
        }
    }

    private static final HornCache hornCache = new HornCache();

    public static HornCache getHornCache() {
        return hornCache;
    }

    /** The device level the configuration reports. */
    public static class DeviceInfo {
        public int getLevel() {
            HornConfiguration c = configuration;
            return c == null ? 0 : c.getDeviceLevel();
        }
    }

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public static void clearCache(Context context, String type) {
        local().clearCache(context, type);
    }

    public static void saveFlag(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("horn_flags", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Flags are written on the executor. */
    public static boolean shouldRunAsync() {
        return true;
    }

    public static void registerType(String type, HornCallback callback, Map extras) {
        if (type != null) {
            HornInfoHub.registeredTypes.put(type, Boolean.TRUE);
        }
        local().register(type, callback, extras);
    }

    /** There is no config server: the registered callbacks already hold the local config. */
    public static void fetch(String type) {
    }

    public static void register(String type, HornCallback callback, Map<String, Object> extras) {
        registerType(type, callback, extras);
    }

    public static void register(String type, BlobCallback callback, Map<String, Object> extras) {
        registerType(type, callback, extras);
    }
}
