// Stands in for NeoHybrid's notify bridge call: runs its action (loading status, title bar button, UI config) on the main thread.
package com.meituan.android.neohybrid.neo.bridge.presenter;

import com.meituan.android.neohybrid.util.HandlerUtils;

public class NotifyBridgePresenter extends BaseBridgePresenter {
    /** 0 loading status, 1 title bar button, other values UI config. */
    public int action;

    @Override
    public String exec() throws Exception {
        HandlerUtils.getMainHandler().post(new BridgePresenterRunnable(this, action));
        return "{\"status\":\"success\"}";
    }
}
