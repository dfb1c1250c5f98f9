/*
 * Keeps two static raw-typed maps: one from plugin name to plugin class, given a single entry when
 * the class loads, and a cache that starts empty and gains no entries here.
 */
package com.meituan.android.mrn.containerplugin;

import com.meituan.android.mrn.containerplugin.plugin.MinVersionPlugin;

import java.util.HashMap;

public class MRNPluginManager {

    /**
     * 插件名称 -> 插件类
     */
    public static HashMap pluginClasses = new HashMap<>();

    public static HashMap pluginCache = new HashMap<>();

    static {
        pluginClasses.put("MinVersionPlugin", MinVersionPlugin.class);
    }
}
