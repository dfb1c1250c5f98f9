// Stand-in for the Metrics SDK's remote config manager (maker's config server): answers the local defaults.
package com.meituan.metrics.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MetricsRemoteConfigManager {
    private static final MetricsRemoteConfigManager INSTANCE = new MetricsRemoteConfigManager();
    public MetricsRemoteConfigV2 remoteConfig = new MetricsRemoteConfigV2();
    private final Config config = new Config();

    public static MetricsRemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public static MetricsRemoteConfigManager d() {
        return INSTANCE;
    }

    public MetricsRemoteConfigV2 e() {
        return remoteConfig;
    }

    public MetricsRemoteConfigV2 getRemoteConfigV2() {
        return remoteConfig;
    }

    public Config getConfig() {
        return config;
    }

    public boolean isEnabled() {
        return true;
    }

    /** Touch info enabled. */
    public boolean a() {
        return false;
    }

    public boolean isTouchInfoEnable() {
        return false;
    }

    public boolean isTouchInfoEnabled() {
        return false;
    }

    public boolean isExternalPageTagEnabled() {
        return false;
    }

    public boolean isBizModuleEnable(String pageName) {
        return false;
    }

    public boolean isBizModuleScrollEnabled(String pageName) {
        return false;
    }

    public static class Config {
        private final TrafficConfig trafficConfig = new TrafficConfig();

        public TrafficConfig getTrafficConfig() {
            return trafficConfig;
        }
    }

    public static class TrafficConfig {
        public long p0Threshold;
        public long p1Threshold;
        public long totalThreshold;
        public long bgThreshold;
        public boolean isDeleteTrafficDBEnable;
        public Map<String, Set<String>> urlMapBusinessConfig = new HashMap<>();
    }
}
