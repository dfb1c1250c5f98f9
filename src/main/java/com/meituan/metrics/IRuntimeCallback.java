/*
 * Runtime hooks that supply custom per-plugin configs, read and write the startup info and
 * test-environment flag, and provide the plugin filter.
 */
package com.meituan.metrics;

import java.util.HashMap;

public interface IRuntimeCallback {

    /**
     * 可自定义使用的插件属性配置
     */
    HashMap<IMetricsPlugin, IMetricsPluginConfig> customConfig();

    /**
     * 获取启动信息
     */
    String getStartupInfo();

    /**
     * 设置启动信息
     */
    void setStartupInfo(String startupInfo);

    /**
     * 测试环境判断
     */
    boolean isTestEnv();

    void setTestEnv(boolean isTestEnv);

    IMetricsPluginFilter getMetricsPluginFilter();
}
