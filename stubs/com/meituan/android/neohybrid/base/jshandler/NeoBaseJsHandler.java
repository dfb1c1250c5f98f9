// Stands in for NeoHybrid's JS handler base: exec runs onExec, and a false result goes to onExecFailed.
package com.meituan.android.neohybrid.base.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;

public abstract class NeoBaseJsHandler extends BaseJsHandler {
    public String getBridgeName() {
        return getClass().getSimpleName();
    }

    public boolean onExec() {
        return false;
    }

    public void onExecFailed(String action, Object msg) {
    }

    @Override
    public void exec() {
        if (!onExec()) {
            onExecFailed(jsBean() == null ? null : jsBean().method, null);
        }
    }
}
