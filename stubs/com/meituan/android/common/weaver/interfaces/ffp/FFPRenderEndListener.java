// Stands in for the page-speed monitor SDK's listener of a page's first-frame end.
package com.meituan.android.common.weaver.interfaces.ffp;

import com.meituan.android.common.weaver.impl.listener.RenderEndEvent;

public interface FFPRenderEndListener {
    void onFFPRenderEnd(RenderEndEvent event);
}
