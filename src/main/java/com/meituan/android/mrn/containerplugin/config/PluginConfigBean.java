/*
 * Data holder pairing a name with plugin entries; Keep stops code shrinkers from removing it.
 */
package com.meituan.android.mrn.containerplugin.config;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PluginConfigBean {
    public String name;

    public List<PluginBean> plugins;
}
