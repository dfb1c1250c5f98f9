/*
 * Gives access to the container's NeoConfig. The default plugin-config methods pass through
 * ContainerConfigUtils into that same NeoConfig.
 */
package com.meituan.android.neohybrid.protocol.container;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;

public interface ContainerConfig {

    NeoConfig getNeoConfig();

    /**
     * The cast to T is unchecked, so a wrong type only fails with ClassCastException where the
     * caller assigns the result.
     */
    default <T extends BasePluginConfig> T getPluginConfig(String id) { return (T) ContainerConfigUtils.getPluginConfig2(this, id); }

    default void setConfig(String id, BasePluginConfig basePluginConfig) { ContainerConfigUtils.setPluginConfig(this, id, basePluginConfig); }
}
