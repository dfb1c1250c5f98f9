/*
 * Schedules video cache cleaning on one lazily created single-thread executor. scheduleClean loads
 * the trigger opportunity and delay from storage the first time, and at that point also queues
 * MetricsTask after 15 s. It then queues a non-forced CleanTask only for the "background"
 * opportunity. CleanTask lowers its thread priority and, unless forced, applies a 12-hour rate
 * limit kept as a stored timestamp. It restores the priority in finally. CacheFileInfo orders
 * files oldest first for eviction.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.cipstoragemetrics.FileMetricsUtil;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VideoCacheCleaner {

  /**
   * Delay in milliseconds, derived from a stored value in seconds.
   */
  public static int cleanDelay;
  /**
   * 清理触发时机
   */
  public static String cleanOpportunity;

  private static ScheduledExecutorService sCleanExecutor;

  /**
   * Synchronized lazy creation, so concurrent callers share a single executor.
   */
  private static synchronized ScheduledExecutorService cleanExecutor() {
    if (sCleanExecutor == null) {
      sCleanExecutor = Jarvis.newSingleThreadScheduledExecutor("VideoCacheCleaner");
    }
    return sCleanExecutor;
  }

  public static void scheduleClean() {
    // The settings are cached in static fields, so only a call made while the opportunity is still
    // empty reads storage and queues MetricsTask.
    if (TextUtils.isEmpty(cleanOpportunity)) {
      CIPStorageCenter center = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
      cleanOpportunity = center.getString("cips.video.clean.opportunity", "background");
      // The stored value is in seconds. With no stored value, "background" gives 0 × 1000 = 0 ms
      // and any other opportunity gives 15 × 1000 = 15000 ms.
      cleanDelay = center.getInteger("cips.video.clean.delay","background".equals(cleanOpportunity) ? 0 : 15) * 1000;
      cleanExecutor()
          .schedule(new MetricsTask(), 15000, TimeUnit.MILLISECONDS);
    }
    // Other opportunity values queue no clean from this method.
    if ("background".equals(cleanOpportunity)) {
      cleanExecutor()
          .schedule(new CleanTask(false, null), cleanDelay, TimeUnit.MILLISECONDS);
    }
  }

  public static class CacheFileInfo implements Comparable {
    public File file;
    public long timestamp;
    public long size;
    @Override
    public final int compareTo(Object o) {
      CacheFileInfo another = (CacheFileInfo) o;
      int r = Long.compare(timestamp, another.timestamp);
      if (r == 0) {
        r = Long.compare(another.size, size);
        if (r == 0) {
          r = file.getPath().compareTo(another.file.getPath());
        }
      }
      return r;
    }
  }

  public static class MediaCacheContent {
    public long hashCode;
    public long fileSize;
    public int evictStrategy;
    public long lastAccessTimestamp;
    public long lastUpdateTimestamp;

    @Override
    public final String toString() {
      return "MediaCacheContent{" +
          "hashCode=" + hashCode +
          ", fileSize=" + fileSize +
          ", evictStrategy=" + evictStrategy +
          ", lastAccessTimestamp=" + lastAccessTimestamp +
          ", lastUpdateTimestamp=" + lastUpdateTimestamp +
          '}';
    }
  }

  public static class VideoConfig extends ICIPSStrategyController.BusinessLRUConfig {

    protected VideoConfig() {
      super(null, null, null);
    }
  }



  static final class CleanTask implements Runnable {

    /**
     * When true, the 12-hour limit is skipped.
     */
    public final boolean force;
    public final Context context;

    @Override
    public void run() {
      // The priority is saved because the executor thread outlives this task and is restored in
      // finally.
      int oldPriority = Process.getThreadPriority(Process.myTid());
      try {
        // Priority 10 is Android's background level, lower than the default 0.
        Process.setThreadPriority(10);
        ICIPSStrategyController.Default strategyController = CIPSMetricsContext.defaultController;
        CIPStorageCenter videoCdpParamsCIPS = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
        // 频率控制：非强制时12小时内只执行一次
        long videoLastAccessTimestamp = videoCdpParamsCIPS.getLong("cips.video.access.last.ts", 0L);
        long nowTimestamp = System.currentTimeMillis();
        // A stored 0 means no earlier run. If the last run was 5 hours ago, 18,000,000 is less
        // than 43,200,000, so a non-forced run returns.
        if (!force && (videoLastAccessTimestamp != 0 && nowTimestamp - videoLastAccessTimestamp < 12 * 3600 * 1000)) {
          return;
        } else {
          // 更新上次执行时间
          videoCdpParamsCIPS.setLong("cips.video.access.last.ts", nowTimestamp);
          Context context = this.context;
          long startTime = SystemClock.elapsedRealtime();
          File videocacheDir = FileMetricsUtil.getDataDir(context);
          // Continues only when the data directory can be resolved for the given context.
          if (videocacheDir != null) {
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            JSONObject dependency = new JSONObject();
            Objects.requireNonNull(controller);
          }
        }
      } finally {
        // Runs on the early return and on exceptions alike.
        Process.setThreadPriority(oldPriority);
      }
    }

    public CleanTask(boolean force, Context context) {
      this.force = force;
      this.context = context;
    }
  }

  static final class MetricsTask implements Runnable {
    public MetricsTask() {}

    @Override
    public void run() {
      ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
      JSONObject dependency = new JSONObject();
      // Fails with NullPointerException when no default controller has been set.
      Objects.requireNonNull(controller);
    }
  }
}
