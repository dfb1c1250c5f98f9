// Stands in for NeoHybrid's container pools: a start request (pool type, page config, keep-alive time) goes to the warm pool.
package com.meituan.android.neohybrid.neo.pool;

import com.meituan.android.neohybrid.core.config.NeoConfig;

public final class NeoPoolManager {
    public enum NeoPoolType {
        NORMAL, PRELOAD
    }

    public static final class NeoPoolStartConfig {
        public NeoPoolType type;
        public NeoConfig neoConfig;
        /** Milliseconds a warm instance stays usable; 0 or less keeps it until taken. */
        public long keepAliveTime;

        public static NeoPoolStartConfig create(NeoPoolType type, NeoConfig neoConfig, long keepAliveTime) {
            NeoPoolStartConfig config = new NeoPoolStartConfig();
            config.type = type;
            config.neoConfig = neoConfig;
            config.keepAliveTime = keepAliveTime;
            return config;
        }
    }

    public static void start(NeoPoolStartConfig config) {
        NeoNormalPool.start(config);
    }
}
