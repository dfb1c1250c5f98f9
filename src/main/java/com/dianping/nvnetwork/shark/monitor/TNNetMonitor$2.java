package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.ConnectStateUtil;

/**
 * Runs 3000 ms after startMonitor and adds the connectivity listener. ConnectStateUtil.init runs
 * once, guarded by a double-checked null receiver.
 */
class TNNetMonitor$2 implements Runnable {
    public final TNNetMonitor monitor;

    @Override
    public final void run() {
        TNNetMonitor monitor = this.monitor;
        Context context = monitor.context;
        TNNetMonitor$1 listener = new TNNetMonitor$1(monitor);
        Handler handler = ConnectStateUtil.handler;
        if (!TextUtils.isEmpty("shark")) {
            ConnectStateUtil.listeners.add(listener);
            if (ConnectStateUtil.receiver == null) {
                synchronized (ConnectStateUtil.class) {
                    if (ConnectStateUtil.receiver == null) {
                        ConnectStateUtil.init(context.getApplicationContext());
                    }
                }
            }
        }
    }

    public TNNetMonitor$2(TNNetMonitor monitor) {
        this.monitor = monitor;
    }
}
