// Stands in for the hybrid cashier's kept remote configs: page configs by business name for NSR and for preloading.
package com.meituan.android.hybridcashier.config.horn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HybridHornPersistence {
    public static final Map<String, Object> nsrConfigs = new ConcurrentHashMap<>();
    public static final Map<String, Object> preloadConfigs = new ConcurrentHashMap<>();

    private HybridHornPersistence() {
    }
}
