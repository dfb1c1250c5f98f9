// Stands in for NeoHybrid's plugin that downgrades the page when the WebView's render process is gone.
package com.meituan.android.neohybrid.neo.plugin;

import com.meituan.android.neohybrid.neo.NeoPlugin;

public class RenderProcessGonePlugin extends NeoPlugin {
    @Override
    public String getPluginName() {
        return "neo_render_process_gone_plugin";
    }

    public boolean onRenderProcessGone() {
        if (compat == null) {
            return false;
        }
        compat.downgrade("downgrade_render_process_gone");
        return true;
    }
}
