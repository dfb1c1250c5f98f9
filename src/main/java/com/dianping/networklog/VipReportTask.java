/*
 * Runs a VIP report attempt only on the first run after cold start or while the app is in the
 * foreground, and only with a network connection. On Wi-Fi it replaces any pending delayed report
 * with one that fires after vipReportWifiDelay seconds. Other networks report at once.
 */
package com.dianping.networklog;

import com.dianping.networklog.core.LogUtils2;
import com.sankuai.common.utils.NetWorkUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class VipReportTask implements Runnable {
  @Override
  public final void run() {
    if (VipReporter.coldStart) {
      // Clearing the flag first means only one run counts as the cold start; later runs need
      // foreground to be TRUE.
      VipReporter.coldStart = false;
      LogUtils2.logDebug("LoganVipReporter", "冷启动，检查网络状态并上报");
    } else if (Boolean.TRUE.equals(VipReporter.foreground)) {
      LogUtils2.logDebug("LoganVipReporter", "前台状态，检查网络状态并上报");
    } else {
      LogUtils2.logDebug("LoganVipReporter", "非冷启动且非前台状态，跳过上报逻辑");
      return;
    }
    android.content.Context context = Logan.getContext();
    if (NetWorkUtils.isNetworkConnected(context)) {
      if (VipReporter.isWifi()) {
        VipReporter.cancelDelayedReport();
        LogUtils2.logDebug(
            "LoganVipReporter", "当前网络状态是: WiFi 准备延迟上报:" + LoganConfig2.vipReportWifiDelay);

        ScheduledFuture<?> future =
            VipReporter.scheduler.schedule(
                new VipDelayedReportTask(),
                LoganConfig2.vipReportWifiDelay,
                TimeUnit.SECONDS);
        // Stored so cancelDelayedReport can cancel it and VipDelayedReportTask can tell it is
        // still wanted.
        VipReporter.delayedReport.set(future);
      } else {
        VipReporter.performReport(false);
      }
    } else {
      LogUtils2.logDebug("LoganVipReporter", "无网络，无法上报");
    }
  }
}
