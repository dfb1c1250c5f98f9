/*
 * Runs the delayed report that VipReportTask schedules. It is skipped if the stored future was
 * cleared or the app is known to be in the background. A null foreground state still reports, with
 * Wi-Fi rechecked at run time.
 */
package com.dianping.networklog;

import com.dianping.networklog.core.LogUtils2;

final class VipDelayedReportTask implements Runnable {
  @Override
  public final void run() {
    if (VipReporter.delayedReport.get() == null) {
      LogUtils2.logDebug("LoganVipReporter", "延迟任务已被取消，跳过执行");
    } else if (VipReporter.foreground != null && !VipReporter.foreground) {
      LogUtils2.logDebug("LoganVipReporter", "冷启动延迟任务取消，因为应用已切换到后台");
    } else {
      VipReporter.performReport(VipReporter.isWifi());
    }
  }
}
