/*
 * Exposes one shared INSTANCE whose public pluginName field any caller may set.
 */
package com.sankuai.android.share.common.plugins;

public class HornPlugins {
    public static final HornPlugins INSTANCE = new HornPlugins();
    public String pluginName;
}
