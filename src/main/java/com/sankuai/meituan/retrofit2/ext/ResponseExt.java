/*
 * Per-request response metadata handed to the current thread through a ThreadLocal. current()
 * returns null until holder is set on that thread, and clear() removes the entry so a reused
 * thread does not carry it into its next request.
 */
package com.sankuai.meituan.retrofit2.ext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResponseExt {

    public static final ThreadLocal<ResponseExt> holder = new ThreadLocal<>();

    public volatile String tag;
    public volatile long requestTime;
    public volatile long responseTime;
    public volatile long elapsedTime;
    public volatile ConcurrentHashMap extras;
    public volatile DefaultNVFullLinkIntervalModel intervalModel;
    public volatile List<String> colorIntervals = null;

    public ResponseExt() {

    }

    /**
     * Creates the map lazily under the instance lock, so concurrent first calls share one map.
     */
    @NonNull
    public final Map<String, Object> getExtras() {
        if (extras == null) {
            synchronized (this) {
                if (extras == null) {
                    extras = new ConcurrentHashMap();
                }
            }
        }
        return extras;
    }

    @Nullable
    public static ResponseExt current() {
        return holder.get();
    }

    public static void clear() {
        holder.remove();
    }
}
