/*
 * Hands out one DataHandler per key object and keeps per-handler counters, first-seen timestamps
 * and a lazily fetched app id. getInstance caches handlers in a weak map, so an entry is dropped
 * once its key is no longer otherwise reachable. A null key gets a fresh, uncached handler on
 * every call.
 */
package com.meituan.android.neohybrid.base;

import androidx.annotation.NonNull;

import com.meituan.android.neohybrid.base.param.IGlobalParamManager;
import com.meituan.android.paybase.utils.AppUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

/**
 * 参数管理类
 * 同一 key 对象共享同一个实例
 */
public final class DataHandler extends IGlobalParamManager {

    @NonNull
    public static final WeakHashMap<Object, DataHandler> instances = new WeakHashMap<>();

    @NonNull
    public final HashSet<String> uniqueKeys = new HashSet<>();

    /**
     * Per-token call counts, read and advanced by nextCount.
     */
    @NonNull
    public final HashMap<String, Integer> counters = new HashMap<>();

    /**
     * Insertion order keeps tokens in the order they were first recorded.
     */
    @NonNull
    public final LinkedHashMap<String, Long> timestamps = new LinkedHashMap<>();

    public String tag;

    public volatile String cachedAppId;

    @NonNull
    public static DataHandler getInstance(Object key) {
        if (key == null) {
            return new DataHandler();
        }
        DataHandler dataHandler = instances.get(key);
        if (dataHandler == null) {
            dataHandler = new DataHandler();
            instances.put(key, dataHandler);
        }
        return dataHandler;
    }

    /**
     * Returns the count before incrementing, so the first call for a token yields 0 and the next
     * yields 1.
     */
    public final int nextCount(@NonNull String token) {
        Integer count = counters.get(token);
        if (count == null) {
            count = 0;
        }
        counters.put(token, count + 1);
        return count;
    }

    @NonNull
    public final String getAppId() {
        // 双重检查加锁,只初始化一次
        if (this.cachedAppId == null) {
            synchronized (this) {
                if (this.cachedAppId == null) {
                    // Because cachedAppId is volatile, the value written here is visible to
                    // threads that take the unlocked fast path.
                    this.cachedAppId = AppUtils.getAppId();
                }
            }
        }
        return this.cachedAppId;
    }

    public final void recordFirstTime(@NonNull String token) {
        long now = System.currentTimeMillis();
        // Later calls for the same token keep the first recorded time.
        if (!this.timestamps.containsKey(token)) {
            this.timestamps.put(token, now);
        }
    }

}
