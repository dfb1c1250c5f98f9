// Stands in for NeoHybrid's loading-end notice to the container chain; it only notifies.
package com.meituan.android.neohybrid.core;

import android.view.View;

import com.meituan.android.neohybrid.core.listener.NeoContainer;

public final class LoadingStateDispatcher implements NeoCompat.NeoContainerDispatcher {
    public final View view;
    public final boolean isTimeout;
    public final boolean isCancelTimeout;

    public LoadingStateDispatcher(View view, boolean isTimeout, boolean isCancelTimeout) {
        this.view = view;
        this.isTimeout = isTimeout;
        this.isCancelTimeout = isCancelTimeout;
    }

    @Override
    public boolean isInterceptOnDispatch(NeoContainer target) {
        target.onHideLoading(view, isCancelTimeout, isTimeout);
        return false;
    }
}
