/*
 * Checked for each plugin; accept decides whether that plugin is loaded.
 */
package com.meituan.metrics;

/**
 * 插件加载过滤器，判断该插件是否需要加载
 */
public interface IMetricsPluginFilter {
    boolean accept(IMetricsPlugin plugin);
}
