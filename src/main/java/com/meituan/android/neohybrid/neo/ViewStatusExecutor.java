/*
 * Delivers view-related events to plugins, with kind choosing how payload is read. Kind 0 treats
 * it as the created View for onViewCreated, kind 1 only checks that the plugin is non-null, and
 * any other kind casts it to WebLoadingStatus for onLoadingStatusChanged.
 */
package com.meituan.android.neohybrid.neo;

import android.view.View;

import java.util.Objects;

public final class ViewStatusExecutor implements NeoPluginManager.PluginExecutor {

    public final int kind;
    public final Object payload;

    public ViewStatusExecutor(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void execute(NeoPlugin plugin) {
        switch (this.kind) {
            case 0: {
                View view = (View) this.payload;
                int defaultCode = NeoPluginManager.DEFAULT_CODE;
                plugin.onViewCreated(view);
                return;
            }
            case 1: {
                int defaultCode = NeoPluginManager.DEFAULT_CODE;
                Objects.requireNonNull(plugin);
                return;
            }
            default: {
                // NeoPluginManager uses kind 2 for loading changes; a payload of another type
                // fails here with ClassCastException.
                WebLoadingStatus info = (WebLoadingStatus) this.payload;
                int defaultCode = NeoPluginManager.DEFAULT_CODE;
                plugin.onLoadingStatusChanged(info);
            }
        }
    }
}
