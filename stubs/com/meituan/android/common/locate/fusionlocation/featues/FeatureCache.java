// Stand-in for the locate SDK's sensor feature cache (GNSS status scores etc. come from device listeners): a plain shared map, empty until filled.
package com.meituan.android.common.locate.fusionlocation.featues;

import java.util.HashMap;

public class FeatureCache {
    private static final FeatureCache INSTANCE = new FeatureCache();
    private static final HashMap<String, Object> FEATURES = new HashMap<>();

    public static FeatureCache getInstance() {
        return INSTANCE;
    }

    public static HashMap<String, Object> getFeatures() {
        synchronized (FEATURES) {
            return new HashMap<>(FEATURES);
        }
    }

    public Object get(String key) {
        synchronized (FEATURES) {
            return FEATURES.get(key);
        }
    }

    public void put(String key, Object value) {
        synchronized (FEATURES) {
            FEATURES.put(key, value);
        }
    }
}
