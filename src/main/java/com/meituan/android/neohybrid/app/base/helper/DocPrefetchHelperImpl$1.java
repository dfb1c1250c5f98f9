package com.meituan.android.neohybrid.app.base.helper;

import com.meituan.android.neohybrid.protocol.container.ContainerView;

/**
 * Every callback is empty, so size, background and destroy events have no effect.
 */
class DocPrefetchHelperImpl$1 implements ContainerView {
    public DocPrefetchHelperImpl$1() {
    }

    @Override
    public final void onContentViewSizeChange(int width, int height) {
    }

    @Override
    public final void setBackgroundColor(int color) {
    }

    @Override
    public final void onDestroy() {
    }
}
