/*
 * Per-plugin configuration: init prepares it, then the other methods supply the enable switch,
 * JSON settings, debug flag and library loader.
 */
package com.meituan.metrics;

import org.json.JSONObject;

public interface IMetricsPluginConfig {

    /**
     * 初始化配置
     */
    IMetricsPluginConfig init();

    /**
     * 判断当前插件是否开启
     */
    boolean enable();

    /**
     * 获取Json配置
     */
    JSONObject config();

    /**
     * 调试模式开启
     */
    boolean debug();

    /**
     * 动态库加载接口配置
     */
    IMetricsLibLoader getLibLoader();
}
