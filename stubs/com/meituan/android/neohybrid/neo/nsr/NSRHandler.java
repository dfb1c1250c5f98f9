// Stands in for NeoHybrid's NSR (native side rendering) starter: records the pages started ahead with their expiry; no page engine renders here.
package com.meituan.android.neohybrid.neo.nsr;

import com.meituan.android.neohybrid.core.config.NeoConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NSRHandler {
    private static final Map<String, Long> EXPIRES = new ConcurrentHashMap<>();

    private NSRHandler() {
    }

    public static boolean hasNsr(String url) {
        Long expire = url == null ? null : EXPIRES.get(url);
        if (expire != null && expire < System.currentTimeMillis()) {
            EXPIRES.remove(url);
            return false;
        }
        return expire != null;
    }

    public static void startNsr(NeoConfig config, long expireTime, boolean onIdle) {
        if (config != null && config.url != null) {
            EXPIRES.put(config.url, expireTime > 0 ? System.currentTimeMillis() + expireTime : Long.MAX_VALUE);
        }
    }
}
