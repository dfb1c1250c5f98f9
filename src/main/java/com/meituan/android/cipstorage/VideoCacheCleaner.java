package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoCacheCleaner {

  public static int cleanDelay;
  /**
   * 清理触发时机
   */
  public static String cleanOpportunity;

  private static ScheduledExecutorService sCleanExecutor;

  private static synchronized ScheduledExecutorService cleanExecutor() {
    if (sCleanExecutor == null) {
      sCleanExecutor = Jarvis.newSingleThreadScheduledExecutor("VideoCacheCleaner");
    }
    return sCleanExecutor;
  }

  public static void scheduleClean() {
    // An empty value means the config is not loaded yet, so it is loaded and the metrics task is
    // scheduled 15 s later.
    if (TextUtils.isEmpty(cleanOpportunity)) {
      CIPStorageCenter center = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
      cleanOpportunity = center.getString("cips.video.clean.opportunity", "background");
      // The stored delay is in seconds: the default is 0 for background and 15 otherwise, so 15
      // becomes 15000 ms.
      cleanDelay = center.getInteger("cips.video.clean.delay","background".equals(cleanOpportunity) ? 0 : 15) * 1000;
      cleanExecutor()
          .schedule(new VideoCacheCleaner$2(), 15000, TimeUnit.MILLISECONDS);
    }
    // Only the background trigger schedules a non-forced clean here; any other value schedules
    // nothing.
    if ("background".equals(cleanOpportunity)) {
      cleanExecutor()
          .schedule(new VideoCacheCleaner$1(false, null), cleanDelay, TimeUnit.MILLISECONDS);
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



}
