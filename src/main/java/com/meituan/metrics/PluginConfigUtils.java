/*
 * Answers plugin-config queries with fixed results: both checks return false for any input, and
 * the loader factory always returns null.
 */
package com.meituan.metrics;

public final class PluginConfigUtils {

    public static boolean isPluginEnabled(IMetricsPluginConfig pluginConfig) {
        return false;
    }

    public static boolean isPluginDisabled(IMetricsPluginConfig pluginConfig) {
        return false;
    }

    public static IMetricsLibLoader createLibLoader(IMetricsPluginConfig pluginConfig) {
        return null;
    }
}
