/*
 * A plugin is set up through init, which returns a plugin, and then started.
 */
package com.meituan.metrics;

public interface IMetricsPlugin {

    /**
     * 插件初始化，需要 {@link IMetricsPluginConfig}
     */
    IMetricsPlugin init(IMetricsPluginConfig config);

    /**
     * 开始插件
     */
    boolean start();
}
