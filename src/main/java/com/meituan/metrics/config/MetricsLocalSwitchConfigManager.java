/*
 * Keeps one shared manager that holds string-keyed switch configs and a global enabled flag,
 * defaulting to true, and creates it lazily on first getInstance call using double-checked
 * locking.
 */
package com.meituan.metrics.config;

import java.util.HashMap;

public class MetricsLocalSwitchConfigManager {

    /**
     * Volatile lets threads that skip the lock see a fully built instance.
     */
    public volatile static MetricsLocalSwitchConfigManager instance;

    public HashMap<String, MetricsLocalSwitchConfig> configs = new HashMap<>();
    public boolean enabled = true;

    public MetricsLocalSwitchConfigManager() {
    }

    public static MetricsLocalSwitchConfigManager getInstance() {
        if (instance == null) {
            synchronized (MetricsLocalSwitchConfigManager.class) {
                // Rechecking under the lock means two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new MetricsLocalSwitchConfigManager();
                }
            }
        }
        return instance;
    }
}
