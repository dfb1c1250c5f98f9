/*
 * Exposes a BaseCompat as a ContainerConfig. The NeoConfig is read straight from the compat's
 * config field. Plugin configs are read and written through ContainerConfigUtils with this object
 * passed in, so both calls act on the same container.
 */
package com.meituan.android.neohybrid.framework.compat;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerConfigUtils;

public final class CompatContainerConfig implements ContainerConfig {
    public final BaseCompat compat;

    public CompatContainerConfig(BaseCompat compat) {
        this.compat = compat;
    }

    @Override
    public final NeoConfig getNeoConfig() {
        return compat.config;
    }

    @Override
    public final BasePluginConfig getPluginConfig(String key) {
        return ContainerConfigUtils.getPluginConfig2(this, key);
    }

    @Override
    public final void setConfig(String key, BasePluginConfig config) {
        ContainerConfigUtils.setPluginConfig(this, key, config);
    }
}
