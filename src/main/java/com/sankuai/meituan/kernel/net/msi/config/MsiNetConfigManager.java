/*
 * Lazily creates one shared manager whose config has a null call factory and the data source
 * copied from a fresh Builder.
 */
package com.sankuai.meituan.kernel.net.msi.config;

public class MsiNetConfigManager {

    public static volatile MsiNetConfigManager instance;

    public MsiNetConfig config;

    public MsiNetConfigManager() {
        MsiNetConfig.Builder builder = new MsiNetConfig.Builder();
        MsiNetConfig netConfig = new MsiNetConfig();
        netConfig.callFactory = null;
        netConfig.dataSource = builder.dataSource;
        config = netConfig;
    }


    public static MsiNetConfigManager getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock keeps two racing threads from
        // each creating one.
        if (instance == null) {
            synchronized (MsiNetConfigManager.class) {
                if (instance == null) {
                    instance = new MsiNetConfigManager();
                }
            }
        }
        return instance;
    }

}
