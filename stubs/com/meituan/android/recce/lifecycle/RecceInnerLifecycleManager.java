// Stands in for Recce's per-page lifecycle manager: the page's plugins and render event handler.
package com.meituan.android.recce.lifecycle;

import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.RecceRenderEventHandler;

import java.util.ArrayList;
import java.util.List;

public class RecceInnerLifecycleManager {
    public final List<ReccePlugin> plugins;
    public List<ReccePlugin> pluginList;
    public final RecceRenderEventHandler renderEventHandler;
    public String bundleName;

    public RecceInnerLifecycleManager(List<ReccePlugin> plugins, RecceRenderEventHandler renderEventHandler) {
        this.plugins = plugins;
        this.pluginList = plugins;
        this.renderEventHandler = renderEventHandler;
    }

    public void loadPlugins(String bundleName) {
        this.bundleName = bundleName;
        this.pluginList = new ArrayList<>(plugins);
    }
}
