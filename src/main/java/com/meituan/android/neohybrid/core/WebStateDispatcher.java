/*
 * Dispatcher for two argument-free web state events. Kind 0 calls onWebLoadFinished, and any other
 * kind calls onWebVisible; neither ever intercepts. The two shared constants cover both kinds, so
 * callers can reuse them without allocating.
 */
package com.meituan.android.neohybrid.core;

import com.meituan.android.neohybrid.core.listener.NeoContainer;

public final class WebStateDispatcher implements NeoCompat.NeoContainerDispatcher {

    public static final WebStateDispatcher WEB_LOAD_FINISHED = new WebStateDispatcher(0);

    public static final WebStateDispatcher WEB_VISIBLE = new WebStateDispatcher(1);

    /**
     * Only 0 is special; every other value behaves like WEB_VISIBLE.
     */
    public final int kind;

    public WebStateDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isInterceptOnDispatch(NeoContainer callback) {
        switch (kind) {
            case 0:
                callback.onWebLoadFinished();
                return false;
            default:
                callback.onWebVisible();
                return false;
        }
    }
}
