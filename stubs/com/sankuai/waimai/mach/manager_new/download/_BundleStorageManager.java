// Stand-in for Mach's bundle storage: bundle folders under the app's files dir and an in-memory cache of loaded bundles.
package com.sankuai.waimai.mach.manager_new.download;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class _BundleStorageManager {
    /** Loaded bundles kept in memory, least recently used dropped past this count. */
    public static final int CACHE_SIZE = 32;

    /** root/machId/name@version for Mach bundles */
    public static String machBundlePath;
    /** root/machId/name@version for MachPro bundles */
    public static String machProBundlePath;
    /** root/name/name@version */
    public static String bundleRootPath;
    public static String preDownloadDir;

    static {
        if (ContextSingleton.context != null) {
            initPaths(ContextSingleton.context);
        }
    }

    public static synchronized void initPaths(Context context) {
        File root = new File(context.getFilesDir(), "mach");
        machBundlePath = new File(root, "bundles").getAbsolutePath();
        machProBundlePath = new File(root, "mp_bundles").getAbsolutePath();
        bundleRootPath = machProBundlePath;
        preDownloadDir = new File(root, "predownload").getAbsolutePath();
    }

    private final Map<String, MachBundle> cache = new LinkedHashMap<String, MachBundle>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, MachBundle> eldest) {
            return size() > CACHE_SIZE;
        }
    };

    public final synchronized MachBundle getCachedBundle(String key) {
        return cache.get(key);
    }

    public final synchronized void putCachedBundle(String key, MachBundle bundle) {
        if (key != null && bundle != null) {
            cache.put(key, bundle);
        }
    }

    public final synchronized MachBundle removeCachedBundle(String key) {
        return cache.remove(key);
    }
}
