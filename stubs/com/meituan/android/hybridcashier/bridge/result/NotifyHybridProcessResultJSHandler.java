// Stands in for the hybrid cashier's pay.notifyHybridProcessResult bridge: takes the page's process result and acknowledges it.
package com.meituan.android.hybridcashier.bridge.result;

import com.meituan.android.neohybrid.base.jshandler.NeoBaseJsHandler;

public class NotifyHybridProcessResultJSHandler extends NeoBaseJsHandler {
    @Override
    public String getBridgeName() {
        return "pay.notifyHybridProcessResult";
    }

    @Override
    public boolean onExec() {
        jsCallback();
        return true;
    }

    @Override
    public void onExecFailed(String action, Object msg) {
        jsCallbackError(502, "process result not taken");
    }
}
