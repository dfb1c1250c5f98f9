// Stand-in for MRN's container plugin entry in the plugin config (read by Gson).
package com.meituan.android.mrn.containerplugin.config;

import androidx.annotation.Keep;

@Keep
public class PluginBean {
    public String name;
}
