package com.meituan.android.neohybrid.protocol.container;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;

/**
 * Plugin configs are read and stored by string id.
 */
public interface ContainerConfig {

    NeoConfig getNeoConfig();

    <T extends BasePluginConfig> T getPluginConfig(String id);

    /**
     * Stores the plugin config under the given id.
     */
    void setConfig(String id, BasePluginConfig basePluginConfig);
}
