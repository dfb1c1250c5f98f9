// Stands in for the legacy locate SDK's second locate controller: counts of the businesses and privacy tokens that use location.
package com.meituan.android.common.locate.controller;

import com.meituan.android.common.locate.loader.LocationStrategy;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LocateController2 {
    private static final LocateController2 INSTANCE = new LocateController2();

    public final Map<String, Integer> businessCounts = new ConcurrentHashMap<>();
    public final Map<String, Integer> tokenCounts = new ConcurrentHashMap<>();
    public final Set<String> businessIds = new CopyOnWriteArraySet<>();
    public final Set<String> privacyTokens = new CopyOnWriteArraySet<>();
    public final Map<String, Boolean> instantBusinesses = new ConcurrentHashMap<>();
    public final Map<LocationStrategy, Integer> strategyTypes = new ConcurrentHashMap<>();

    public static LocateController2 getInstance() {
        return INSTANCE;
    }

    /** Counts KEY up; true when it is the first holder. A null key counts as "". */
    public synchronized boolean retain(String key, Map<String, Integer> counts) {
        String k = key == null ? "" : key;
        Integer n = counts.get(k);
        counts.put(k, n == null ? 1 : n + 1);
        return n == null;
    }

    /** Counts KEY down; true when its last holder is gone. */
    public synchronized boolean release(String key, Map<String, Integer> counts) {
        String k = key == null ? "" : key;
        Integer n = counts.get(k);
        if (n == null) {
            return false;
        }
        if (n <= 1) {
            counts.remove(k);
            return true;
        }
        counts.put(k, n - 1);
        return false;
    }

    /** High-quality (GNSS) location while any business asks for instant fixes. */
    public boolean isAllowHighQuality() {
        return !instantBusinesses.isEmpty();
    }

    public boolean shouldUseConnectedWifi() {
        return true;
    }
}
