/*
 * Static bodies for ContainerConfig's default methods. Each one passes the plugin id to the
 * NeoConfig returned by getNeoConfig.
 */
package com.meituan.android.neohybrid.protocol.container;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;

public final class ContainerConfigUtils {

    public static BasePluginConfig getPluginConfig2(ContainerConfig containerConfig, String id) {
        // A null getNeoConfig result makes this throw NullPointerException.
        return containerConfig.getNeoConfig().getPluginConfig(id);
    }

    public static void setPluginConfig(ContainerConfig containerConfig, String id, BasePluginConfig basePluginConfig) {
        containerConfig.getNeoConfig().setConfig(id, basePluginConfig);
    }
}
