/*
 * A lazily created, shared holder whose concurrent map lets threads store and read system info
 * payloads without extra locking.
 */
package com.meituan.android.mtc.api.device;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按名称缓存系统信息的单例。
 */
public class MTCSystemInfoCache {
    public static volatile MTCSystemInfoCache instance;
    public final ConcurrentHashMap<String, MTCPayloadSystemInfo> payloads = new ConcurrentHashMap<>();

    /**
     * This is a double-checked lock: the volatile field and the second null test together keep it
     * to one instance.
     */
    public static MTCSystemInfoCache getInstance() {
        if (instance == null) {
            synchronized (MTCSystemInfoCache.class) {
                if (instance == null) {
                    instance = new MTCSystemInfoCache();
                }
            }
        }
        return instance;
    }
}
