// Stands in for the page-speed monitor SDK's global first-frame end listener: keeps the latest end locally; nothing is dispatched further.
package com.meituan.android.common.weaver.impl.listener;

import com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener;

public class LEnd implements FFPRenderEndListener {
    public static volatile RenderEndEvent last;

    /** True: every end is kept. */
    public final boolean withDispatch() {
        return true;
    }

    @Override
    public final void onFFPRenderEnd(RenderEndEvent event) {
        last = event;
    }
}
