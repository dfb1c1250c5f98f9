/*
 * Lets the container context act on the view side of a BaseCompat, covering sizing, background,
 * page-finished events and UI config lookups, and it reads the shared compat fields on each call.
 */
package com.meituan.android.neohybrid.framework.compat;

import android.graphics.Color;

import com.meituan.android.neohybrid.protocol.config.UIConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerView;

class CompatContainerView implements ContainerView {
    public final BaseCompat compat;


    @Override
    public final void onContentViewSizeChange(int width, int height) {
        if (compat.kernel != null && compat.kernel.getView() != null) {
            // Posted so the resize runs later on the view's UI thread; skipped when there is no
            // kernel or no view.
            compat.kernel.getView().post(new CompatContentSizeRunnable(this, width, height));
        }
    }

    @Override
    public final void onDestroy() {
        // Destroying the container view tears down the whole compat object.
        compat.destroy();
    }

    @Override
    public final void setBackgroundColor(int color) {
        if (compat.kernel != null && compat.kernel.getView() != null) {
            compat.kernel.getView().setBackgroundColor(color);
        }
    }

    @Override
    public final void onPageFinished(int result, String msg) {
        compat.webPageLifecycle.notifyPageFinished(result, msg);
    }

    @Override
    public final void notifyConfigChanged() {
        // Reads the ui plugin config: transparent gives color 0, which is fully transparent, and
        // otherwise a light grey; with no ui config the background is left alone.
        UIConfig uiConfig = (UIConfig) compat.config.getPluginConfig("ui");
        if (uiConfig != null) {
            setBackgroundColor(uiConfig.isTransparent() ? 0 : Color.parseColor("#f5f5f5"));
        }
    }

    @Override
    public final boolean isNoSwipeBack() {
        UIConfig uiConfig = (UIConfig) compat.config.getPluginConfig("ui");
        return uiConfig != null && uiConfig.isNoSwipeBack();
    }

    public CompatContainerView(BaseCompat compat) {
        this.compat = compat;
    }
}
