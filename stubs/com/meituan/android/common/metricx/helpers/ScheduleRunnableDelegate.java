// Stand-in for MetricX's scheduled-task wrapper: a throwing task is caught so the scheduler's thread lives on.
package com.meituan.android.common.metricx.helpers;

import com.meituan.android.common.metricx.utils.XLog;

public class ScheduleRunnableDelegate implements Runnable {
    final Runnable runnable;

    public ScheduleRunnableDelegate(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            XLog.error("Metricx", "scheduled task failed", t);
        }
    }
}
