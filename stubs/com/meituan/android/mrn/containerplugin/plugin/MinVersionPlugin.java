// Stand-in for MRN's container plugin that checks a page's minimum bundle version; the plugin manager only registers its class.
package com.meituan.android.mrn.containerplugin.plugin;

import com.meituan.android.mrn.containerplugin.plugincore.BasePlugin;

public class MinVersionPlugin extends BasePlugin<Object> {
}
