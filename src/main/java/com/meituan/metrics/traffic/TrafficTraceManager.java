/*
 * Turns periodic system traffic readings into cross-process traffic counters, and reports them
 * when a limit is crossed. onSysTrafficChanged is the main path: it diffs each reading against the
 * previous one, adds the growth to the cold-start, process-start (P0), ten-minute (P1) and
 * background-mobile counters, and calls ReportTrafficTraceUtil when a counter reaches its
 * threshold. The traces in the static traceMap are built by initTraces and saved through
 * TrafficTraceUtil on each report, on a large short-term jump and when the app goes to the
 * background. Counters and flags shared between processes live in cipStorage, which the callbacks
 * read without a null check, so it must be set before they run. onForeground and onBackground keep
 * an alternating all-background flag and the switch timestamp lists, which clearExpiredData later
 * prunes by date.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Trace;
import com.meituan.metrics.traffic.listener.ISysTrafficListener;
import com.meituan.metrics.traffic.report.ReportTrafficTraceUtil;
import com.meituan.metrics.traffic.trace.BusinessDetailTrafficTrace;
import com.meituan.metrics.traffic.trace.BusinessSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.MTLiveSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.NativeHostDetailTrafficTrace;
import com.meituan.metrics.traffic.trace.PageStackTrace;
import com.meituan.metrics.traffic.trace.PageTrafficTrace;
import com.meituan.metrics.traffic.trace.SummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.SysSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.TraceSQLHelper;
import com.meituan.metrics.traffic.trace.TrafficTrace;
import com.meituan.metrics.traffic.trace.URIDetailTrafficTrace;
import com.meituan.metrics.util.BasicTrafficUnit;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/*
 单例，管理流量trace的上报和持久化策略
 */
public class TrafficTraceManager implements ISysTrafficListener, AppBus.OnBackgroundListener,
        AppBus.OnForegroundListener {

  public static String TAG;
  // 按照时间段统计各业务流量信息
  public static final ConcurrentHashMap<String, TrafficTrace> traceMap = new ConcurrentHashMap<>();
  /**
   * Eagerly created instance; traceMap and the volatile thresholds are static, so every instance
   * shares them.
   */
  public static final TrafficTraceManager instance = new TrafficTraceManager();
  /**
   * When false, onBackground, onForeground and onSysTrafficChanged each return at once, doing no
   * counting, saving or storage writes.
   */
  public static volatile boolean isEnabled;
  // 后台上报阈值，默认-1代表没有阈值
  public long bgMobileThreshold = -1;
  // 启动进程流量上报阈值
  public static volatile long processStartThreshold = -1;
  // 本次冷启动主进程消耗的流量
  public long coldStartRxBytes = 0;
  /**
   * Together with coldStartRxBytes: in the main process these grow by each reading's diff and are
   * mirrored to last_cold_start_tx/rx, while other processes reload them from storage on each
   * reading with growth, so their logs show the main process's totals.
   */
  public long coldStartTxBytes = 0;
  /**
   * Used for every process query and database cleanup; must be set before any callback runs.
   */
  public Context context;
  /**
   * Previous cumulative reading. While it is null, the first reading leaves both diffs at 0 but
   * still runs the counting steps with zero growth, and then becomes the baseline.
   */
  public BasicTrafficUnit lastTrafficUnit;
  /**
   * Shared key-value storage for all persisted flags, counters and timestamps read below.
   */
  public CIPStorageCenter cipStorage;
  // 进程启动信息
  public long processStartTime = -1;
  /**
   * In-memory mirror of process_start_rx/tx; it is reloaded from storage only while it is 0, so a
   * fresh process picks up counts saved by an earlier one.
   */
  public long processStartRxBytes = 0;
  public long processStartTxBytes = 0;
  // 10分钟流量上报阈值
  public static volatile long tenMinuteThreshold = -1;
  // 短期流量(30秒)异常阈值
  public static volatile long shortTermThreshold = 10 * 1024 * 1024;
  // 当前是否为主进程
  public boolean isMainProcess = false;
  /**
   * Start of the current ten-minute window; onSysTrafficChanged moves it to now each time a window
   * of at least 600 s is closed.
   */
  public long tenMinuteStartTime;
  /**
   * The ten-minute counters live only in memory and only grow in the process that passes
   * shouldCurrentProcessReport.
   */
  public long tenMinuteRxBytes;
  public long tenMinuteTxBytes;
  /**
   * Compared with today's date to tell a day rollover from a plain counter drop; getColdStartDate
   * returns it when it is non-empty.
   */
  public String coldStartDate;
  /**
   * initTraces reads only the "business" and "channel" keys; entries under any other key are
   * ignored.
   */
  public static volatile Map<String, Set<String>> businessConfig;

  //线程任务： 持久化一次trace
  public final Runnable saveTraceTask = new Runnable() {
    @Override
    public final void run() {

      // Runs on MetricsTrafficManager.executor when the app goes to the background, so the save
      // stays off the calling thread.
      TrafficTraceUtil.saveAllTraces(traceMap);
      XLog.verbose(TAG, "saveTraceTask 保存一次trace");
    }
  };

  /**
   * Does nothing unless a background counting period is open, so calling it on every foreground
   * reading costs only one storage read; otherwise it closes the period and deletes today's
   * BACKGROUND rows.
   */
  public final void resetBgMobileData(String measureName) {
    boolean isBgMobileStartCounting = cipStorage.getBoolean(
        "is_bg_mobile_start_counting", false);
    if (isBgMobileStartCounting) {

      // Zeroing the baseline makes the next background reading store a fresh baseline instead of
      // diffing against stale values.
      cipStorage.setLong("last_bg_mobile_tx", 0);
      cipStorage.setLong("last_bg_mobile_rx", 0);
      cipStorage.setLong("total_bg_mobile_tx", 0);
      cipStorage.setLong("total_bg_mobile_rx", 0);
      cipStorage.setBoolean("is_bg_mobile_start_counting", false);
      // Clearing the reported flag allows one new background report in the next background period.
      cipStorage.setBoolean("is_bg_trace_reported", false);

      TraceSQLHelper.getInstance()
          .deleteAll(TraceSQLHelper.DatabaseType.BACKGROUND, TimeUtil.currentSysDate(),
              measureName);
      XLog.info(TAG, measureName, "resetBgMobileData 后台切换到前台，数据重置");
    }
  }

  // 重置进程启动流量数据
  public final void resetProcessData(String processName) {
    // A non-negative start time re-arms the P0 path in onSysTrafficChanged, which treats -1 as
    // finished; the in-memory processStartRxBytes/TxBytes fields are left as they are.
    processStartTime = System.currentTimeMillis();
    cipStorage.setLong("process_start_time", processStartTime);
    cipStorage.setString("process_start_name", processName);
    cipStorage.setLong("process_start_rx", 0);
    cipStorage.setLong("process_start_tx", 0);
    // Removes today's START and BACKGROUND rows so a new process start begins without leftover
    // data.
    TraceSQLHelper.getInstance().deleteAll(TraceSQLHelper.DatabaseType.START,
        TimeUtil.currentSysDate(), "resetProcessData");
    TraceSQLHelper.getInstance().deleteAll(TraceSQLHelper.DatabaseType.BACKGROUND,
        TimeUtil.currentSysDate(), "resetProcessData");
  }

  //获取上次冷启动的日期
  public final String getColdStartDate() {
    // Prefers the in-memory date; otherwise it opens the storage channel lazily and reads the
    // persisted date, returning "" when none is stored; the read value is not cached back into
    // coldStartDate.
    if (!TextUtils.isEmpty(coldStartDate)) {
      return coldStartDate;
    }
    if (cipStorage == null) {
      cipStorage = CIPStorageCenter.instance(context, "new_metrics_trace_config", 2);
    }
    return cipStorage.getString("last_cold_start_date", "");
  }

  // 初始化各trace
  public final void initTraces() {

    // Any existing entry counts as initialized, so calling it again, from here or from
    // clearExpiredData, never duplicates or replaces traces.
    if (!traceMap.isEmpty()) {
      return;
    }

    // The system summary, page detail and download traces exist only in the main process; the
    // remaining traces are added in every process.
    if (isMainProcess) {
      // 系统流量统计
      SysSummaryTrafficTrace sysSummaryTrafficTrace = new SysSummaryTrafficTrace();
      traceMap.put("sysSummary", sysSummaryTrafficTrace);
      // 所有页面流量汇总上报
      PageTrafficTrace pageTrafficTrace = new PageTrafficTrace();
      traceMap.put("pageDetail", pageTrafficTrace);
      // 后台下载统计
      BusinessSummaryTrafficTrace downloadSummaryTrafficTrace = new BusinessSummaryTrafficTrace(
          "downloadManager", true);
      traceMap.put("downloadManager", downloadSummaryTrafficTrace);
    }

    // URI明细
    URIDetailTrafficTrace uriDetailTrafficTrace = new URIDetailTrafficTrace();
    traceMap.put("URIDetail", uriDetailTrafficTrace);
    // hostname明细
    NativeHostDetailTrafficTrace nativeHostDetailTrafficTrace = new NativeHostDetailTrafficTrace();
    traceMap.put("nativeHostDetail", nativeHostDetailTrafficTrace);
    // Shark顶层入口汇总
    BusinessSummaryTrafficTrace sharkSummaryTrafficTrace = new BusinessSummaryTrafficTrace(
        "shark", true);
    traceMap.put("sharkSummary", sharkSummaryTrafficTrace);
    // Dx顶层入口汇总
    BusinessSummaryTrafficTrace daxiangSummaryTrafficTrace = new BusinessSummaryTrafficTrace(
        "IMSocket", true);
    traceMap.put("daxiangSummary", daxiangSummaryTrafficTrace);
    // 直播顶层汇总统计
    MTLiveSummaryTrafficTrace mtLiveSummaryTrafficTrace = new MTLiveSummaryTrafficTrace();
    traceMap.put("mtliveSummary", mtLiveSummaryTrafficTrace);
    // Pike传输汇总统计
    BusinessSummaryTrafficTrace pikeSummaryTrafficTrace = new BusinessSummaryTrafficTrace(
        "pike", true);
    traceMap.put("pikeSummary", pikeSummaryTrafficTrace);
    // 底层网络框架汇总上报
    BusinessSummaryTrafficTrace cronetSummaryTrafficTrace = new BusinessSummaryTrafficTrace(
        "cronetMetrics", true);
    traceMap.put("cronetSummary", cronetSummaryTrafficTrace);

    // 堆栈信息
    PageStackTrace pageStackTrace = new PageStackTrace();
    traceMap.put("pageStack", pageStackTrace);

    // 基础组件trace
    TrafficTrace tmpTrace = MetricsTrafficManager.getInstance().trace;
    // Keyed by the trace's own name; if that name matched another key used here, whichever put
    // runs later would win.
    traceMap.put(tmpTrace.name, tmpTrace);

    // 被拦截流量汇总
    SummaryTrafficTrace interceptedSummaryTrafficTrace = new SummaryTrafficTrace(
        "interceptedSummary", false);
    traceMap.put("interceptedSummary", interceptedSummaryTrafficTrace);

    // HttpClient
    BusinessSummaryTrafficTrace httpClientTrafficTrace = new BusinessSummaryTrafficTrace(
        "httpClient", true);
    traceMap.put("httpClient", httpClientTrafficTrace);

    // HttpURLConnection
    BusinessSummaryTrafficTrace httpUrlConnectionTrafficTrace = new BusinessSummaryTrafficTrace(
        "httpURLConnection", true);
    traceMap.put("httpURLConnection", httpUrlConnectionTrafficTrace);

    // OkHttp2
    BusinessSummaryTrafficTrace okhttp2TrafficTrace = new BusinessSummaryTrafficTrace(
        "okhttp2", true);
    traceMap.put("okhttp2", okhttp2TrafficTrace);

    // OkHttp3
    BusinessSummaryTrafficTrace okhttp3TrafficTrace = new BusinessSummaryTrafficTrace(
        "okhttp3", true);
    traceMap.put("okhttp3", okhttp3TrafficTrace);

    // 对应的业务模块流量
    if (businessConfig != null) {
      for (Map.Entry<String, Set<String>> config : businessConfig.entrySet()) {
        if ("business".equals(config.getKey())) {
          for (String businessName : config.getValue()) {
            // Only the plain name is checked, so a name that is already a key, such as "okhttp3",
            // is skipped entirely and gets no Detail trace either.
            if (!traceMap.containsKey(businessName)) {
              String businessDetailName = businessName + "Detail";
              BusinessSummaryTrafficTrace businessSummary = new BusinessSummaryTrafficTrace(
                  businessName, false);
              traceMap.put(businessName, businessSummary);

              BusinessDetailTrafficTrace businessDetail = new BusinessDetailTrafficTrace(
                  businessDetailName, businessName);
              traceMap.put(businessDetailName, businessDetail);
            }
          }
        } else if ("channel".equals(config.getKey())) {
          for (String channelName : config.getValue()) {
            if (!traceMap.containsKey(channelName)) {
              String businessDetailName = channelName + "Detail";
              BusinessSummaryTrafficTrace businessSummary = new BusinessSummaryTrafficTrace(
                  channelName, true);
              traceMap.put(channelName, businessSummary);

              BusinessDetailTrafficTrace businessDetail = new BusinessDetailTrafficTrace(
                  businessDetailName, channelName);
              traceMap.put(businessDetailName, businessDetail);
            }
          }
        }
      }
    }
  }

  // 清理指定日期及之前的数据
  public final void clearExpiredData(String date) {

    // 清理trace文件
    if (traceMap.isEmpty()) {
      // Building the traces first means every trace type clears its stored data, even in a process
      // that has not polled yet.
      initTraces();
    }
    for (TrafficTrace trace : traceMap.values()) {
      trace.clearTraceStorage(date);
    }

    TrafficCipUtilInstance cipUtil = TrafficCipUtilInstance.TrafficCipUtilInstanceHolder.instance;
    // Removes every storage key whose text contains the date string, then hands the prefix to the
    // helper for removing channels.
    cipUtil.removeKeysContaining(cipStorage, date);
    cipUtil.removeChannelsWithPrefix(context, "metrics_trace_config_");

    // Both switch-time lists are read, pruned in place and written back under the same keys.
    List<Long> foregroundTimeList = cipStorage.getObject(
        "foreground_time_list", timeListSerializer, new ArrayList<Long>());
    // Drops every timestamp at or before the end of the given day, keeping later ones and null
    // entries.
    removeTimestampsBeforeDay(foregroundTimeList, date);
    List<Long> backgroundTimeList = cipStorage.getObject(
        "background_time_list", timeListSerializer, new ArrayList<Long>());
    removeTimestampsBeforeDay(backgroundTimeList, date);
    cipStorage.setObject("foreground_time_list",
        foregroundTimeList, timeListSerializer);
    cipStorage.setObject("background_time_list",
        backgroundTimeList, timeListSerializer);
  }

  // 序列化：Gson, 数据结构：time_list
  public final ICIPSerializer<List<Long>> timeListSerializer = new ICIPSerializer<List<Long>>() {
    @Override
    public final String serializeAsString(List<Long> object) {
      // A new Gson per call keeps the serializer free of shared state.
      Gson gson = new Gson();
      String json = gson.toJson(object);
      return json;
    }

    @Override
    public final List<Long> deserializeFromString(String string) {
      // Starts as an empty list so a parse error returns an empty list; valid JSON null still
      // yields null, which both switch callbacks check.
      List<Long> object = new ArrayList<Long>();
      try {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Long>>() {
        }.getType();
        object = gson.fromJson(string, type);
      } catch (Throwable e) {
        XLog.error(TAG, "timeListSerializer error:", e.getLocalizedMessage());
      }
      return object;
    }
  };

  /**
   * 遍历列表，去除指定日期当天结束及之前的所有时间戳
   */
  public final void removeTimestampsBeforeDay(List<Long> timestamps, String dateStr) {

    // Null or empty input returns at once, leaving nothing to change.
    if (timestamps == null || timestamps.isEmpty()) {
      return;
    }

    Iterator<Long> iterator = timestamps.iterator();
    while (iterator.hasNext()) {
      Long timestamp = iterator.next();
      // Uses <=, so a timestamp exactly at the end of the day is removed too; the end is
      // recomputed for each element.
      if (timestamp != null
          && timestamp <= TimeUtil.getEndOfDayTimestamp(dateStr)) {
        iterator.remove();
      }
    }
  }

  // 判断当前进程是否负责上报
  public final boolean shouldCurrentProcessReport(String method) {

    // 上报进程策略：优先上报主进程，主进程不存活时，上报指定进程
    boolean mainProcessAlive = ProcessUtils.isMainProcessAlive(context);
    // While the main process is alive, only it reports. Otherwise a persisted designated process
    // reports: the first caller claims the role when none is set, and a live designated process
    // shuts out all others.
    if (mainProcessAlive) {
      if (!isMainProcess) {

        XLog.d(TAG, "shouldCurrentProcessReport 主进程存活，且当前非主进程，", method, "直接返回");
        return false;
      }
    } else {

      String reportProcessName = cipStorage.getString("specify_report_process", "");
      String currentProcessName = ProcessUtils.getCurrentProcessName(context);

      if (TextUtils.isEmpty(reportProcessName)) {
        // Claims the role for this process and lets this call report.
        cipStorage.setString("specify_report_process", currentProcessName);
      } else {
        if (ProcessUtil.isProcessRunning(context, reportProcessName)) {
          // Example: main process dead, stored name ":a" still running, current ":b", so ":b"
          // returns false and only ":a" reports.
          if (!currentProcessName.equals(reportProcessName)) {
            XLog.d(TAG, "shouldCurrentProcessReport 指定进程:", reportProcessName, " 存活，且当前非指定进程，",
                method, "直接返回");
            return false;
          }
        } else {
          // The designated process has died, so the current one takes over and reports.
          cipStorage.setString("specify_report_process", currentProcessName);
        }
      }
    }
    return true;
  }

  // 切后台时持久化trace，并记录本次切后台时间戳
  @Override
  public final void onBackground() {

    if (!isEnabled) {
      return;
    }

    // Traces are saved on every background callback, whether or not a timestamp is recorded below.
    MetricsTrafficManager.executor.execute(saveTraceTask, "triggerSaveTraceWhenBackground");

    // The flag defaults to true, so a background callback with no earlier recorded foreground
    // records nothing; it alternates with onForeground, adding at most one timestamp per recorded
    // switch.
    boolean isLastAllBg = cipStorage.getBoolean("is_last_all_bg", true);
    if (!isLastAllBg && ProcessUtil.isBackground(context)) {
      // The flag is flipped before the list is read, so even a null list below still marks the
      // switch as recorded.
      cipStorage.setBoolean("is_last_all_bg", true);
      List<Long> timeList = cipStorage.getObject(
          "background_time_list", timeListSerializer, new ArrayList<Long>());
      // A null list from the deserializer ends the call without writing anything back.
      if (timeList == null) {
        return;
      }
      timeList.add(System.currentTimeMillis());
      cipStorage.setObject("background_time_list",
          timeList, timeListSerializer);
      XLog.d(TAG, "onBackground 记录本次切后台时间，backgroundTimeList:", timeList);
    } else {
      XLog.d(TAG, "onBackground", isLastAllBg ? "上次没有进程切到前台" : "当前非所有进程都在后台",
          "，本次切后台不记录");
    }
  }

  //后台切前台：记录切前台时间，并重置后台移动流量数据
  @Override
  public final void onForeground() {

    if (!isEnabled) {
      return;
    }

    boolean isLastAllBackground = cipStorage.getBoolean("is_last_all_bg", true);
    // Records only the first foreground after a recorded all-background state; repeated foreground
    // callbacks just log.
    if (isLastAllBackground) {

      // Set before reading the list, so the next real background switch is recorded even if this
      // call returns early.
      cipStorage.setBoolean("is_last_all_bg", false);
      List<Long> timeList = cipStorage.getObject(
          "foreground_time_list", timeListSerializer, new ArrayList<Long>());
      if (timeList == null) {
        // Returning here also skips the background data reset below.
        return;
      }
      timeList.add(System.currentTimeMillis());
      cipStorage.setObject("foreground_time_list",
          timeList, timeListSerializer);
      XLog.d(TAG, "onForeground 记录本次切前台时间，foregroundTimeList:", timeList);
    } else {
      XLog.verbose(TAG, "onForeground 上次不是所有进程都在后台，不记录本次切前台时间");
    }

    // Closes any open background-mobile period so the next background stay starts counting from
    // zero.
    resetBgMobileData("onForeground");
  }

  /**
   * 系统流量变化：1.累计冷启动主进程流量并检查短期流量阈值 2.进程启动流量（P0）与10分钟流量（P1）上报
   * 3.后台时统计后台移动流量，前台时重置后台移动流量数据
   */
  @Override
  public final void onSysTrafficChanged(BasicTrafficUnit trafficUnit, boolean isBackground) {

    if (!isEnabled) {
      return;
    }

    // The unit holds cumulative counters; only their difference from lastTrafficUnit is added to
    // the counters below.
    long totalTraffic = trafficUnit.txBytes + trafficUnit.rxBytes;
    XLog.d(TAG, "handleTracePipeline 流量变化感知，当日总流量大小:", totalTraffic);

    // 计算更新流量值
    long txBytes = 0;
    long rxBytes = 0;
    boolean hasTrafficGrowth = true;
    // 统计流量情况
    if (lastTrafficUnit != null) {
      long lastTotalTraffic = lastTrafficUnit.txBytes + lastTrafficUnit.rxBytes;
      String currentDate = TimeUtil.currentSysDate();
      // 跨天情况埋点打印
      if (totalTraffic < lastTotalTraffic && !currentDate.equals(coldStartDate)) {

        XLog.info(TAG, "handleTracePipeline 本次冷启已跨天，跨天前消耗总流量为", lastTotalTraffic / (1024 * 1024),
            "MB（上行", lastTrafficUnit.txBytes / (1024 * 1024), "MB，下行",
            lastTrafficUnit.rxBytes / (1024 * 1024), "MB），本次冷启时间为:", coldStartDate);

        if (!TrafficTraceUtil.getTraceConfigBoolean("Collect", currentDate)) {
          TrafficTraceUtil.setTraceConfigBoolean("Collect", currentDate);
        }
      }
      // When both diffs are 0, the reading only replaces the baseline and all counting is skipped,
      // but the foreground/background handling at the end still runs.
      txBytes = TrafficTraceUtil.positiveDifference(trafficUnit.txBytes, lastTrafficUnit.txBytes);
      rxBytes = TrafficTraceUtil.positiveDifference(trafficUnit.rxBytes, lastTrafficUnit.rxBytes);
      if (txBytes == 0 && rxBytes == 0) {
        lastTrafficUnit = trafficUnit;
        XLog.d(TAG, "handleTracePipeline 本次轮询总流量未增长（diff为0）直接返回，当日消耗上行总" +
            "流量大小:", trafficUnit.txBytes / (1024 * 1024), "MB，当日消耗下行总流量大小:",
            trafficUnit.rxBytes / (1024 * 1024), "MB");
        hasTrafficGrowth = false;
      } else {
        XLog.d(TAG, "handleTracePipeline 本次轮询总流量增长，上行流量增长大小:", txBytes, "，下行流量增长大小:", rxBytes);
      }
    }

    if (hasTrafficGrowth) {
      // Moves the baseline so the next reading counts only new traffic.
      lastTrafficUnit = trafficUnit;

      // 累计本次冷启动主进程流量
      if (isMainProcess) {
        if (txBytes > 0) {
          coldStartTxBytes += txBytes;
          cipStorage.setLong("last_cold_start_tx", coldStartTxBytes);
        }
        if (rxBytes > 0) {
          coldStartRxBytes += rxBytes;
          cipStorage.setLong("last_cold_start_rx", coldStartRxBytes);
        }
        // The main process also stamps the time of its last growth reading.
        cipStorage.setLong("main_process_end_time", System.currentTimeMillis());
      } else {
        coldStartTxBytes = cipStorage.getLong("last_cold_start_tx", 0);
        coldStartRxBytes = cipStorage.getLong("last_cold_start_rx", 0);
      }

      // 短期流量超过阈值时持久化一次
      long shortTermFlow = txBytes + rxBytes;
      // Checks one reading's growth, not a running total; with the default 10 MB, a 12 MB jump
      // saves all traces, while a value of 0 or less turns the check off.
      if (shortTermThreshold > 0 && shortTermFlow > shortTermThreshold) {

        XLog.info(TAG,
            "handleTracePipeline 30s内增长", shortTermFlow / (1024 * 1024), "MB（上行",
            txBytes / (1024 * 1024),
            "MB，下行",
            rxBytes / (1024 * 1024), "MB），超过阈值",
            shortTermThreshold / (1024 * 1024),
            "MB，持久化一次。本次冷启主进程消耗总流量大小:", (coldStartTxBytes + coldStartRxBytes) / (1024 * 1024),
            "MB（上行", coldStartTxBytes / (1024 * 1024), "MB，下行", coldStartRxBytes / (1024 * 1024),
            "MB），当日消耗总流量大小:",
            totalTraffic / (1024 * 1024), "MB（上行", trafficUnit.txBytes / (1024 * 1024),
            "MB，下行", trafficUnit.rxBytes / (1024 * 1024), "MB），本次冷启时间为:", coldStartDate);
        TrafficTraceUtil.saveAllTraces(traceMap);
      }

      // 进程启动流量（P0）
      TraceSQLHelper.DatabaseType databaseType = TraceSQLHelper.DatabaseType.START;
      // With P0 turned off, the start database is cleaned on every reading.
      if (processStartThreshold <= 0) {

        XLog.d(TAG, "reportProcessStartTrace 启动流量阈值（P0）", processStartThreshold,
            "小于等于0，不上报直接返回");
        TraceSQLHelper.getInstance().cleanDataBase(context, "traffic_start.db",
            "reportProcessStartTrace");
      } else {

        // Reloaded on each reading so a reset or a -1 written by another process takes effect
        // here.
        processStartTime = cipStorage.getLong("process_start_time", -1);
        // 小于0说明已上报过或已超过10分钟
        if (processStartTime < 0) {
          XLog.d(TAG, "reportProcessStartTrace 进程启动时间小于0，说明已上报过或者超过", 10,
              "分钟未达阈值，不上报直接返回");

        } else {

          String currentProcessName = ProcessUtils.getCurrentProcessName(context);
          String processStartName = cipStorage.getString("process_start_name", "");
          // 只有前台启动进程的数据才记录
          boolean shouldRecord = true;
          // Only the process recorded at start counts while it lives; if it has died, the current
          // process may take over only when it is in the foreground.
          if (ProcessUtil.isProcessRunning(context, processStartName)) {
            if (!currentProcessName.equals(processStartName)) {
              XLog.d(TAG, "reportProcessStartTrace 前台启动进程", processStartName,
                  "存活，且不是当前进程，直接返回");
              shouldRecord = false;
            }
          } else {
            if (!ProcessUtil.isProcessForeground(context, currentProcessName)) {
              XLog.info(TAG, "reportProcessStartTrace 前台启动进程", processStartName, "未存活，当前进程:",
                  currentProcessName, "不是前台启动进程，直接返回");
              shouldRecord = false;
            } else {
              // 更新启动进程名称
              cipStorage.setString("process_start_name", currentProcessName);
              XLog.info(TAG, "reportProcessStartTrace 前台启动进程", processStartName, "未存活，当前进程:",
                  currentProcessName, "是前台进程，更新启动进程名称，继续往下执行轮询操作");
            }
          }
          if (shouldRecord) {
            if (processStartTxBytes == 0) {
              processStartTxBytes = cipStorage.getLong("process_start_tx", 0);
            }
            if (processStartRxBytes == 0) {
              processStartRxBytes = cipStorage.getLong("process_start_rx", 0);
            }

            // 循环累加后续流量：本次进程启动后所有流量
            processStartRxBytes += rxBytes;
            processStartTxBytes += txBytes;
            cipStorage.setLong("process_start_rx", processStartRxBytes);
            cipStorage.setLong("process_start_tx", processStartTxBytes);

            long now = System.currentTimeMillis();
            // Elapsed seconds since the start; e.g. start at 100000 ms and now at 700000 ms gives
            // 600 s, which ends the window.
            long passTime = (now - processStartTime) / 1000;
            long totalTraffic1 = processStartTxBytes + processStartRxBytes;
            // 进程启动超过10分钟
            if (passTime >= 10 * 60L) {

              XLog.info(TAG, "reportProcessStartTrace 进程启动超过", 10, "分钟未达阈值，本次启动不再上报，本次启动消耗流量值:",
                  totalTraffic1 / (1024 * 1024), "MB");
              // 重置值，停止循环
              TraceSQLHelper.getInstance().deleteAll(databaseType, TimeUtil.currentSysDate(),
                  "reportProcessStartTrace");
              // -1 stops P0 tracking until resetProcessData sets a new start time.
              cipStorage.setLong("process_start_time", -1);
            } else { // 在10分钟限制内
              // The check includes the threshold itself; e.g. with a 20 MB threshold, exactly 20
              // MB within 600 s reports.
              if (processStartThreshold > 0 && totalTraffic1 >= processStartThreshold) {

                XLog.info(TAG, "reportProcessStartTrace 进程启动流量异常上报，超过阈值:",
                    (processStartThreshold / (1024 * 1024)), "MB，本次启动不再上报，本次启动消耗流量值:",
                    totalTraffic1 / (1024 * 1024), "MB");
                // 超过阈值，持久化并上报
                TrafficTraceUtil.saveAllTraces(traceMap);

                // Reports the window from process start to now with the accumulated bytes, then
                // clears today's START rows and sets -1, so each start yields at most one P0
                // report.
                ReportTrafficTraceUtil.reportTrace(databaseType,
                    "P0", processStartTime, now,
                    processStartRxBytes, processStartTxBytes);
                TraceSQLHelper.getInstance().deleteAll(databaseType, TimeUtil.currentSysDate(),
                    "reportProcessStartTrace");
                cipStorage.setLong("process_start_time", -1);
              } else {
                //本次进程启动后流量未超过阈值，不上报。等待下次轮询
                XLog.info(TAG, "reportProcessStartTrace 本次启动流量轮询未超过",
                    10,
                    "分钟，当前轮询时间:", passTime, "秒，本次启动流量:",
                    (totalTraffic1 / 1024 / 1024), "MB，小于阈值:",
                    (processStartThreshold / 1024 / 1024), "MB，不上报继续轮询");
              }
            }
          }
        }
      }

      // 10分钟流量
      databaseType = TraceSQLHelper.DatabaseType.TEN_MIN;
      // With P1 turned off, the ten-minute database is cleaned on every reading.
      if (tenMinuteThreshold <= 0) {

        XLog.d(TAG, "reportTenMinuteTrace 10分钟流量阈值（P1）:", tenMinuteThreshold, "小于等于0，不上报直接返回");
        TraceSQLHelper.getInstance().cleanDataBase(context, "traffic_10min.db",
            "reportTenMinuteTrace");
      } else if (shouldCurrentProcessReport("reportTenMinuteTrace")) {

        // This reading's growth is added before the time check, so it belongs to the window that
        // may close now.
        tenMinuteRxBytes += rxBytes;
        tenMinuteTxBytes += txBytes;
        long now = System.currentTimeMillis();
        long passTime = (now - tenMinuteStartTime) / 1000;
        long totalTraffic1 = tenMinuteTxBytes + tenMinuteRxBytes;

        // 如果当前时间超过10分钟
        if (passTime >= 10 * 60L) {
          // 超过阈值则上报
          if (tenMinuteThreshold > 0 && totalTraffic1 >= tenMinuteThreshold) {

            XLog.info(TAG, "reportTenMinuteTrace 10分钟流量上报，共消耗流量:", totalTraffic1 / (1024 * 1024),
                "MB，超过阈值:", (tenMinuteThreshold / (1024 * 1024)), "MB");
            TrafficTraceUtil.saveAllTraces(traceMap);
            ReportTrafficTraceUtil.reportTrace(databaseType,
                "P1", tenMinuteStartTime, now,
                tenMinuteRxBytes, tenMinuteTxBytes);
          } else {

            XLog.d(TAG, "reportTenMinuteTrace 10分钟流量不上报，共消耗流量:",
                (totalTraffic1 / (1024 * 1024)), "MB，未超过阈值:",
                (tenMinuteThreshold / (1024 * 1024)), "MB");
          }
          // Whether or not it reported, the closed window restarts at now with zeroed counters and
          // today's TEN_MIN rows deleted.
          tenMinuteStartTime = now;
          // 数据置零
          tenMinuteRxBytes = 0;
          tenMinuteTxBytes = 0;
          TraceSQLHelper.getInstance().deleteAll(databaseType, TimeUtil.currentSysDate(),
              "reportTenMinuteTrace");
        } else {

          XLog.d(TAG, "reportTenMinuteTrace 本次累计轮询时间未超过", 10,
              "分钟，当前轮询时间:",
              passTime, "秒，累计消耗上行流量:", (tenMinuteTxBytes / (1024 * 1024)),
              "MB，下行流量:", (tenMinuteRxBytes / (1024 * 1024)), "MB");
        }
      }
    }

    // 前台时只重置后台移动流量数据
    if (!isBackground) {

      // Runs on every foreground reading, even one with no growth, and skips all background-mobile
      // handling.
      resetBgMobileData("onSysTrafficChanged");
      XLog.verbose(TAG, "onSysTrafficChanged 当前为前台，不处理后台移动流量");
      return;
    }

    // 阈值无效则不统计
    if (bgMobileThreshold <= 0) {
      XLog.d(TAG, "handleBgTracePipeline 后台移动流量阈值:", bgMobileThreshold,
          "小于等于0，直接返回");
      TraceSQLHelper.getInstance().cleanDataBase(context, "traffic_bg.db",
          "handleBgTracePipeline");
      return;
    }

    boolean isTraced = cipStorage.getBoolean("is_bg_trace_reported", false);
    // Allows one report per background period; resetBgMobileData is the only shown place that
    // clears this flag.
    if (isTraced) {
      XLog.d(TAG, "handleBgTracePipeline 本次切后台的移动流量异常已上报过，直接返回。当日消耗的总上行移动流量:",
          (trafficUnit.txBgMobileBytes / (1024 * 1024)), "MB，总下行移动流量:",
          (trafficUnit.rxBgMobileBytes / (1024 * 1024)), "MB");
      return;
    }

    // Background-mobile counters are checked separately from the totals above; when neither is
    // positive, nothing is counted.
    if (trafficUnit.txBgMobileBytes <= 0 && trafficUnit.rxBgMobileBytes <= 0) {

      XLog.d(TAG, "handleBgTracePipeline 本次轮询时间内使用的后台移动流量小于等于0，直接返回。当日消耗的总上行移动流量:",
          (trafficUnit.txBgMobileBytes / (1024 * 1024)), "MB，总下行移动流量:",
          (trafficUnit.rxBgMobileBytes / (1024 * 1024)), "MB");
      return;
    }

    // Only one process accumulates the background totals, which keeps them from being added twice.
    if (!shouldCurrentProcessReport("handleBgTracePipeline")) {
      return;
    }

    // The first counting reading of a period stores its time, which later becomes the start of the
    // reported window.
    if (!cipStorage.getBoolean("is_bg_mobile_start_counting", false)) {
      cipStorage.setLong("bg_mobile_start_counting_time", System
          .currentTimeMillis());
      cipStorage.setBoolean("is_bg_mobile_start_counting", true);
    }

    long lastTxBgMobileBytes = cipStorage.getLong("last_bg_mobile_tx", 0);
    long lastRxBgMobileBytes = cipStorage.getLong("last_bg_mobile_rx", 0);
    // 尚无基线值时先记录基线
    if (lastTxBgMobileBytes == 0 && lastRxBgMobileBytes == 0) {
      cipStorage.setLong("last_bg_mobile_tx", trafficUnit.txBgMobileBytes);
      cipStorage.setLong("last_bg_mobile_rx", trafficUnit.rxBgMobileBytes);
    } else {

      long txDiffBgMobileBytes = TrafficTraceUtil.positiveDifference(trafficUnit.txBgMobileBytes,
          lastTxBgMobileBytes);
      long rxDiffBgMobileBytes = TrafficTraceUtil.positiveDifference(trafficUnit.rxBgMobileBytes,
          lastRxBgMobileBytes);
      // No growth only refreshes the baseline and ends the call.
      if (txDiffBgMobileBytes == 0 && rxDiffBgMobileBytes == 0) {
        cipStorage.setLong("last_bg_mobile_tx", trafficUnit.txBgMobileBytes);
        cipStorage.setLong("last_bg_mobile_rx", trafficUnit.rxBgMobileBytes);
        XLog.d(TAG, "calculateBgMobileBytes 本次轮询后台移动流量未增长（diff为0）直接返回，当日消耗的上行移动总" +
                "流量:", (trafficUnit.txBgMobileBytes / (1024 * 1024)),
            "MB，下行移动总流量:", (trafficUnit.rxBgMobileBytes / (1024 * 1024)),
            "MB");
        return;
      }

      // Totals persist in storage, so they carry over when the reporting role moves to another
      // process within the same period.
      long totalTxBytes = cipStorage.getLong("total_bg_mobile_tx", 0);
      long totalRxBytes = cipStorage.getLong("total_bg_mobile_rx", 0);
      totalTxBytes += txDiffBgMobileBytes;
      totalRxBytes += rxDiffBgMobileBytes;
      cipStorage.setLong("total_bg_mobile_tx", totalTxBytes);
      cipStorage.setLong("total_bg_mobile_rx", totalRxBytes);
      long totalBgMobileBytes = totalTxBytes + totalRxBytes;

      String currentTraffic =
          "本次轮询后台移动流量增长: " + TrafficTraceUtil.formatBytes(txDiffBgMobileBytes + rxDiffBgMobileBytes)
              + "（上行 " + TrafficTraceUtil.formatBytes(txDiffBgMobileBytes) + "，下行 "
              + TrafficTraceUtil.formatBytes(rxDiffBgMobileBytes) + "），"
              + "本次切后台消耗的总移动流量: " + TrafficTraceUtil.formatBytes(totalBgMobileBytes) + "（上行 "
              + TrafficTraceUtil.formatBytes(totalTxBytes) + "，下行 " + TrafficTraceUtil
              .formatBytes(totalRxBytes) + "），"
              + "本日消耗的总移动流量: " + TrafficTraceUtil.formatBytes(
              trafficUnit.txBgMobileBytes + trafficUnit.rxBgMobileBytes)
              + "（上行 " + TrafficTraceUtil.formatBytes(trafficUnit.txBgMobileBytes) + "，下行 "
              + TrafficTraceUtil.formatBytes(trafficUnit.rxBgMobileBytes) + "）。";
      // 本次切后台移动流量超出阈值（基于差值计算）
      if (bgMobileThreshold > 0 && totalBgMobileBytes >= bgMobileThreshold) {
        XLog.info(TAG, "calculateBgMobileBytes 后台移动流量上报，超过阈值:",
            (bgMobileThreshold / (1024 * 1024)), "MB。", currentTraffic);
        // 后台流量超出阈值，上报
        TrafficTraceUtil.saveAllTraces(traceMap);
        long startTime = cipStorage.getLong("bg_mobile_start_counting_time", 0);
        ReportTrafficTraceUtil.reportTrace(TraceSQLHelper.DatabaseType.BACKGROUND,
            "background", startTime,
            System.currentTimeMillis(),
            totalRxBytes, totalTxBytes);

        // Marks the period as reported and deletes today's BACKGROUND rows.
        cipStorage.setBoolean("is_bg_trace_reported", true);
        TraceSQLHelper.getInstance().deleteAll(TraceSQLHelper.DatabaseType.BACKGROUND,
            TimeUtil.currentSysDate(), "calculateBgMobileBytes");
      } else { // 切后台消耗流量总和未超出阈值，更新基线值，等待下次计算
        // Moving the baseline makes the next diff count only traffic after this reading.
        cipStorage.setLong("last_bg_mobile_tx", trafficUnit.txBgMobileBytes);
        cipStorage.setLong("last_bg_mobile_rx", trafficUnit.rxBgMobileBytes);

        XLog.info(TAG, "calculateBgMobileBytes", currentTraffic, "本次切后台消耗流量小于阈值:",
            (bgMobileThreshold / (1024 * 1024)), "MB，不进行上报。");
      }
    }
  }
}
