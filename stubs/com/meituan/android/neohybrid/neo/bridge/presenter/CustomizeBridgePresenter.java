// Stands in for NeoHybrid's presenter of a business's own bridge: hands the call's data to its registered handler.
package com.meituan.android.neohybrid.neo.bridge.presenter;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeInterface;

public class CustomizeBridgePresenter extends BaseBridgePresenter {
    public NeoBridgeCustomizeInterface handler;

    /** Runs the handler's UI part on the main thread (while the page's activity lives) and answers with its JS result. */
    @Override
    public String exec() {
        if (handler == null || neoCompat == null) {
            return errorResult("CustomizeBridgePresenter.exec: handler or neoCompat is null.");
        }
        handler.setBaseBridgePresenter(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (neoCompat.getActivity() != null && !neoCompat.getActivity().isDestroyed()) {
                handler.execUIThread(neoCompat, data);
            }
        });
        handler.execJSThread(neoCompat, data);
        return handler.execJSResult(neoCompat, data);
    }
}
