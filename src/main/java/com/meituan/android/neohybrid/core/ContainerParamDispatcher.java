/*
 * Dispatcher for single-argument container hooks. Kind 0 passes a downgrade message to
 * onDispatchDowngrade, kind 1 passes a NeoConfig to onCreateNeoConfig, and any other kind passes a
 * loading View to onShowLoading.
 */
package com.meituan.android.neohybrid.core;

import android.view.View;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.listener.NeoContainer;

public final class ContainerParamDispatcher implements NeoCompat.NeoContainerDispatcher {

    public final int kind;

    /**
     * Its type must match kind (String, NeoConfig or View), or the cast throws.
     */
    public final Object payload;

    public ContainerParamDispatcher(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final boolean isInterceptOnDispatch(NeoContainer callback) {
        switch (kind) {
            case 0:
                return callback.onDispatchDowngrade((String) payload);
            case 1:
                return callback.onCreateNeoConfig((NeoConfig) payload);
            default:
                callback.onShowLoading((View) payload);
                // Showing loading never intercepts dispatch.
                return false;
        }
    }
}
