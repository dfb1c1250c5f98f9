// Stands in for NeoHybrid's presenter of a kit's bridge: hands the call's data to the kit's handler.
package com.meituan.android.neohybrid.neo.bridge.presenter;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeHandler;

public class KitBridgePresenter extends BaseBridgePresenter {
    public NeoBridgeCustomizeHandler handler;

    /** Runs the handler's UI part on the main thread and answers with its JS result. */
    @Override
    public String exec() {
        if (handler == null) {
            return errorResult("KitBridgePresenter.exec: handler is null.");
        }
        handler.setBaseBridgePresenter(this);
        new Handler(Looper.getMainLooper()).post(() -> handler.execUIThread(neoCompat, data));
        handler.execJSThread(neoCompat, data);
        return handler.execJSResult(neoCompat, data);
    }
}
