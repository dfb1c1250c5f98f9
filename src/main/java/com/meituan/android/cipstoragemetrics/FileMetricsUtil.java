/*
 * Reports the app's storage use and the data partition's free and total space. getAppStorageStats
 * prefers StorageStatsManager on API 26 and above. Otherwise it walks the data, cache and
 * external-cache-parent directories with calculateSize. Either result is stored in the static
 * cachedStats, which later calls with cacheFirst return directly.
 */
package com.meituan.android.cipstoragemetrics;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.meituan.android.cipstorage.utils.Logger;

import java.io.File;

public class FileMetricsUtil {
  public static AppStorageStats cachedStats;

  public static class AppStorageStats {
    public long appBytes;
    public long cacheBytes;
    public long dataBytes;
  }

  public static AppStorageStats getAppStorageStats(Context context, boolean cacheFirst) {
    if (cachedStats != null && cacheFirst) {
      return cachedStats;
    }

    // An exception from the platform query is swallowed and leaves storageStats null; the
    // directory fallback below then runs only if nothing was cached earlier.
    if (Build.VERSION.SDK_INT >= 26) {
      StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(
          Context.STORAGE_STATS_SERVICE);
      StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
      StorageStats storageStats = null;
      try {
        storageStats = storageStatsManager.queryStatsForUid(
            storageManager.getUuidForPath(context.getFilesDir()),
            context.getApplicationInfo().uid);
      } catch (Exception e) {
      }

      if (storageStats != null) {
        cachedStats = new AppStorageStats();
        cachedStats.dataBytes = storageStats.getDataBytes();
        cachedStats.cacheBytes = storageStats.getCacheBytes();
        cachedStats.appBytes = storageStats.getAppBytes();
      }
    }

    // The fallback counts external storage under dataBytes by measuring the parent of the external
    // cache directory, and leaves appBytes at 0.
    if (cachedStats == null) {
      long dataSize = calculateSize(getDataDir(context));
      long cacheSize = calculateSize(context.getCacheDir());
      File externalCache = context.getExternalCacheDir();
      File parent = externalCache != null ? externalCache.getParentFile() : null;
      long externalCacheSize = calculateSize(parent);

      cachedStats = new AppStorageStats();
      cachedStats.dataBytes = dataSize + externalCacheSize;
      cachedStats.cacheBytes = cacheSize;
    }

    // cachedStats is non-null here because the fallback fills it whenever it is still null.
    Logger.getInstance().d("getAppStorageStats ", cachedStats.dataBytes, cachedStats.cacheBytes);
    return cachedStats;
  }

  public static class PathInfo {

  }

  /**
   * Below API 24 Context.getDataDir is unavailable, so the parent of the cache directory is used
   * instead; the result is null if there is no cache directory.
   */
  public static File getDataDir(Context context) {
    if (Build.VERSION.SDK_INT >= 24) {
      return context.getDataDir();
    } else {
      File homeDir = context.getCacheDir();
      return homeDir != null ? homeDir.getParentFile() : null;
    }
  }

  /**
   * Sums file lengths recursively and adds each non-empty directory's own length entry; a missing
   * path, an empty directory or a failed listing counts as 0.
   */
  public static long calculateSize(File parentFile) {
    if (parentFile == null || !parentFile.exists()) {
      return 0;
    }

    if (parentFile.isFile()) {
      return parentFile.length();
    } else {
      File[] files = parentFile.listFiles();
      if (files != null && files.length >= 1) {
        long size = parentFile.length();
        for (File file : files) {
          size += calculateSize(file);
        }
        return size;
      }
      return 0;
    }
  }

  /**
   * blockSize is held as a long, so the int block count is multiplied in long arithmetic and the
   * product does not overflow.
   */
  public static long getAvailableDataBytes() {
    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = stat.getBlockSize();

    return stat.getAvailableBlocks() * blockSize;
  }

  /**
   * The same calculation as above, using the total block count instead of the available blocks.
   */
  public static long getTotalDataBytes() {
    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = stat.getBlockSize();

    return stat.getBlockCount() * blockSize;
  }

}
