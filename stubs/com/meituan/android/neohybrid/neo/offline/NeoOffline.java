// Stands in for NeoHybrid's offline store: resources kept in memory by URL key.
package com.meituan.android.neohybrid.neo.offline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NeoOffline {
    private static final Map<String, NeoWebResourceResponse> RESOURCES = new ConcurrentHashMap<>();

    private NeoOffline() {
    }

    public static NeoWebResourceResponse getResource(String key) {
        return key == null ? null : RESOURCES.get(key);
    }

    public static void putResource(String key, NeoWebResourceResponse response) {
        RESOURCES.put(key, response);
    }
}
