// Stand-in for KNB's config holder (web container engine; remote config): the host context once KNB starts, and typed config values kept locally.
package com.sankuai.meituan.android.knb;

import android.content.Context;


import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KNBConfig {
    /** Set when the web container starts; null until then. */
    public static volatile Context sContext;
    /** Local config values by key; no remote config is fetched. */
    public static final Map<String, Object> CONFIG = new ConcurrentHashMap<>();

    public static Context getContext() {
        return sContext;
    }

    public static boolean hasInited() {
        return sContext != null;
    }

    public static <T> T getConfig(String key, Class<T> type) {
        Object value = CONFIG.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
