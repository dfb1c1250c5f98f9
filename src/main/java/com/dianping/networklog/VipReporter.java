/*
 * Shared static state and logic for VIP log reporting. The two report tasks read the foreground
 * and cold-start flags here, schedule on the scheduler and hand off to performReport.
 * performReport blocks reentry and stops if the last mt_vip_report upload was too recent. It then
 * applies either a persisted traffic period or an in-memory Wi-Fi period before calling Logan.s
 * with today's date. onNetworkChanged skips its first call once registered, then reports at once
 * on Wi-Fi.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogUtils2;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.NetWorkUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * mt端 VIP 日志上报处理类
 */
class VipReporter {

  /**
   * A single thread, so scheduled reports run one at a time.
   */
  public static ScheduledExecutorService scheduler;

  /**
   * Null means unknown: VipDelayedReportTask lets null through, while VipReportTask accepts only
   * TRUE as foreground.
   */
  public static volatile Boolean foreground = null;

  public static volatile boolean coldStart = true;

  public static volatile boolean registered = false;

  /**
   * Held only in memory, so the Wi-Fi period restarts with the process; the initial 0 lets the
   * first Wi-Fi report pass.
   */
  public static volatile long lastWifiReportTime = 0;

  public static String unionId;

  public static boolean firstNetworkChange = true;

  // 延迟任务引用，用于取消
  public static final AtomicReference<ScheduledFuture<?>> delayedReport = new AtomicReference<>();

  /** 上报重入标志 */
  public static AtomicBoolean reporting = new AtomicBoolean(false);

  static {
    scheduler = Jarvis.newSingleThreadScheduledExecutor("LoganVipReporter");
  }

  /**
   * 是否超过上报间隔，流量模式
   *
   * @param interval 期望的上报间隔(毫秒)
   * @return 是否超过间隔；第一次调用或者超过间隔时，会把上次上报时间更新为当前时间
   */
  public static boolean isOverReportInterval(long interval) {
    if (TextUtils.isEmpty("vip_last_report_time_4g")) {
      return false;
    }
    Context context = Logan.getContext();
    if (context != null) {
      CIPStorageCenter storageCenter =
          CIPStorageCenter.instance(context, "LoganConfig", 2);
      if (storageCenter == null) {
        return false;
      }
      long last = storageCenter.getLong("vip_last_report_time_4g", 0L);
      // A missing stamp (0) only records the current time and reports nothing, so the first
      // traffic report waits one full interval.
      if (last == 0) {
        storageCenter.setLong("vip_last_report_time_4g", System.currentTimeMillis());
        return false;
      }
      LogUtils2.logDebug(
          "LoganVipReporter",
          "isOverReportInterval 是否超过上报间隔："
              + last
              + "，time:"
              + (LoganConfig2.vipReportTrafficPeriod * 1000L + last)
              + ",当前时间:"
              + System.currentTimeMillis());
      // Example: with interval 3600000 and a stamp at T, the next report is allowed only from
      // T+3600000, and the stamp then moves to now.
      if (System.currentTimeMillis() < last + interval) {
        return false;
      }
      storageCenter.setLong("vip_last_report_time_4g", System.currentTimeMillis());
      return true;
    }
    return false;
  }

  /**
   * 执行上报的具体逻辑(带重入保护)
   *
   * @param isWifi 是否是 Wi-Fi 网络
   */
  public static void performReport(boolean isWifi) {
    // A concurrent or nested call returns at once rather than waiting; the finally block releases
    // the flag on every exit, including the early returns.
    if (!reporting.compareAndSet(false, true)) {
      return;
    }

    try {
      if (isVipLimited()) {
        LogUtils2.logDebug("LoganVipReporter", "performReport:" + "unionId:" + unionId + ":vip已被限制上报频率");
        return;
      }

      LogUtils2.logDebug("LoganVipReporter", "performReport:" + "unionId:" + unionId + "，isWifi:" + isWifi);

      if (!isWifi) {
        // The period is in seconds and is cast to long before the multiply, so the millisecond
        // value cannot overflow int.
        boolean overInterval = isOverReportInterval((long) LoganConfig2.vipReportTrafficPeriod * 1000L);
        LogUtils2.logDebug("LoganVipReporter", "当前网络状态是: 其他网络->是否超过上报周期：" + overInterval);
        if (!overInterval) {
          return;
        }

        Logan.s(
            new String[] {DateUtils2.formatCurrentDate()}, unionId, "mt_vip_report");

      } else {
        long now = System.currentTimeMillis();
        // Example: with a 600 s period and a last report at 1,000,000 ms, a call at 1,500,000 ms
        // is skipped, while one at 1,600,000 ms reports and stores 1,600,000.
        boolean isWifiReport = now - lastWifiReportTime >= (long) LoganConfig2.vipReportWifiPeriod * 1000L;
        if (isWifiReport) {
          lastWifiReportTime = now;
        }
        if (isWifiReport) {
          LogUtils2.logDebug("LoganVipReporter", "当前网络状态是: wifi->上报：原因是在不上报周期内：" + (long) LoganConfig2.vipReportWifiPeriod * 1000L);
          Logan.s(
              new String[] {DateUtils2.formatCurrentDate()}, unionId, "mt_vip_report");
        } else {
          LogUtils2.logDebug("LoganVipReporter", "当前网络状态是: wifi->不上报：原因是在上报周期内：" + (long) LoganConfig2.vipReportWifiPeriod * 1000L);
        }
      }
    } finally {
      reporting.set(false);
    }
  }

  /**
   * 网络变化时，若为 WiFi 则立即上报
   *
   * @return true 表示触发了上报, false 表示未触发
   */
  public static boolean onNetworkChanged() {
    // Nothing happens until registered is set; the first call afterwards only clears
    // firstNetworkChange, and non-Wi-Fi changes never report here.
    if (registered) {
      Context context = Logan.getContext();
      if (context == null) return false;

      LogUtils2.logDebug("LoganVipReporter", "onNetworkChanged: isFirstCallNetworkChange:" + firstNetworkChange);

      if (firstNetworkChange) {
        firstNetworkChange = false;
        LogUtils2.logDebug("LoganVipReporter", "onNetworkChanged 首次调用，默认会调用一次");
        return false;
      }

      if (isWifi()) {
        performReport(true);
        return true;
      }
    }

    return false;
  }

  /** 上次上传在最小上传间隔内时限制上传 */
  public static boolean isVipLimited() {
    // A missing context, a missing storage center, a stored time of 0 or any thrown error all mean
    // not limited; otherwise it is limited while less than uploadMinInterval has passed.
    Context context = Logan.getContext();
    if (context == null) return false;

    // This local shadows the static unionId, so the storage key always ends in the fixed
    // mt_vip_report.
    String unionId = "mt_vip_report";
    if (TextUtils.isEmpty(unionId)) {
      unionId = "";
    }
    try {
      CIPStorageCenter storageCenter =
          CIPStorageCenter.instance(context, "LoganConfig", 2);
      if (storageCenter == null) {
        return false;
      }
      long lastUploadTime = storageCenter.getLong("UploadFrequencyTime" + unionId, 0L);
      if (DateUtils2.currentTimeMillis() - lastUploadTime < LoganConfig.uploadMinInterval) {
        return true;
      }
    } catch (Throwable throwable) {
    }
    return false;
  }

  public static boolean isWifi() {
    return NetWorkUtils.isWifiConnected(Logan.getContext());
  }

  /** 取消延迟上报任务 */
  public static void cancelDelayedReport() {
    try {
      ScheduledFuture<?> future = delayedReport.get();
      if (future != null) {
        // compareAndSet clears the reference only if it still holds this future, so two cancellers
        // cannot both cancel it; cancel(true) also interrupts the task if it is already running.
        if (delayedReport.compareAndSet(future, null)) {
          future.cancel(true);
        }
      }
    } catch (Throwable throwable) {
    }
  }
}
