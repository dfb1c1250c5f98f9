package com.meituan.metrics.exitinfo;

import android.app.ApplicationExitInfo;

/**
 * Deferred task that reports the captured exit record when the scheduler runs it.
 */
class ExitInfoManager$1 implements Runnable {
    public final ExitInfoManager manager;
    public final ApplicationExitInfo info;

    @Override
    public final void run() {
        manager.reportExitInfo(info);
    }

    public ExitInfoManager$1(ExitInfoManager manager, ApplicationExitInfo info) {
        this.manager = manager;
        this.info = info;
    }
}
