/*
 * Measures and trims a cache tree through DefaultFileVisitor callbacks. Each file's size is added
 * to totals and to buckets by access age and by modification age. When deletion is enabled, old
 * unprotected files are deleted, younger ones can be gathered as FileInfo in a TreeSet ordered
 * oldest first, and directories left empty are removed. Access age runs from the later of a file's
 * access time and a first-access time kept in the "cips.dio.access" store. Whitelist patterns
 * checked by isNotProtected shield files and directories, and files accessed in the hour before
 * DioCleanerManager.startTimeMillis are never deleted.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseLongArray;

import androidx.annotation.RequiresApi;

import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.android.cipstoragemetrics.FileMetricsUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.O)
public class MgcCacheCleaner {
  public final Context context;
  public final CIPStorageCenter accessStorage;
  /**
   * Epoch milliseconds, set to now when no positive value is stored, so it is positive after
   * construction.
   */
  public final long firstAccessTime;
  public final boolean atimeUpdated;

  public static class MgcConfig extends ICIPSStrategyController.BusinessLRUConfig {
    protected MgcConfig() {
      super(null, null, null);
    }
  }

  public static class FileInfo implements Comparable {
    public File file;
    public long lastAccessTime;
    public long size;

    public FileInfo(File file, long lastAccessTime, long size) {
      this.file = file;
      this.lastAccessTime = lastAccessTime;
      this.size = size;
    }

    @Override
    public int compareTo(Object o) {
      FileInfo that = (FileInfo) o;
      int diff = Long.compare(this.lastAccessTime, that.lastAccessTime);
      if (diff == 0) {
        diff = Long.compare(that.size, this.size);
        if (diff == 0) {
          // Only the same path compares equal, so a TreeSet rejects a second FileInfo for a file
          // it already holds but keeps distinct files with matching time and size.
          diff = this.file.getPath().compareTo(that.file.getPath());
        }
      }
      return diff;
    }
  }

  public MgcCacheCleaner() {
    this.context = null;
    this.accessStorage = CIPStorageCenter.instance(null, "cips.dio.access");
    long v = accessStorage.getLong("cips.mgc.access_first", -1);
    if (v <= 0) {
      v = System.currentTimeMillis();
      accessStorage.setLong("cips.mgc.access_first", v);
    }
    this.firstAccessTime = v;
    CIPStorageCenter storageCenter = CIPStorageCenter.instance(null, "mgc_game_state");
    atimeUpdated = storageCenter.getBoolean("mgc_update_atime", false);
    // When the "mgc_update_atime" flag is off, the stored first-access time is reset to -1 and the
    // config key removed, while this instance keeps the value read above.
    if (!atimeUpdated) {
      accessStorage.setLong("cips.mgc.access_first", -1);
      accessStorage.remove("cips.mgc.cache.config.key");
    }
  }

  /**
   * Returns false when the file matches one of the patterns; a pattern may contain
   * "{mgcId}" and may end with "*" to match a path prefix.
   */
  public static boolean isNotProtected(String mgcId, List list, File file) {
    if (list != null && list.size() > 0) {
      for (String pattern : (List<String>) list) {
        if (TextUtils.isEmpty(pattern)) {
          continue;
        }
        if (pattern.contains("{mgcId}")) {
          pattern = pattern.replace("{mgcId}", mgcId);
        }
        if (!file.getAbsolutePath().equals(pattern)) {
          if (pattern.length() <= 1 || !pattern.endsWith("*")) {
            continue;
          }
          String prefix = pattern.substring(0, pattern.length() - 1);
          if (!file.getAbsolutePath().startsWith(prefix)) {
            continue;
          }
        }
        return false;
      }
    }
    return true;
  }

  public final void cleanCache() {
    File cacheDir = FileMetricsUtil.getDataDir(context);
    if (null == cacheDir) {
      Logger.getInstance().debug("MgcCacheCleaner", "dataDir null");
      return;
    }
    ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
    new JSONObject();
    Objects.requireNonNull(controller);
    cacheDir.getAbsolutePath();
    ICIPSStrategyController.Default configController = CIPSMetricsContext.defaultController;
    new JSONObject();
    Objects.requireNonNull(configController);
    Logger.getInstance().debug("MgcCacheCleaner", "mgcConfig false");
  }

  static final class RunnableStart implements Runnable {
    public MgcCacheCleaner cleaner;

    @Override
    public void run() {
      final int tid = android.os.Process.myTid();
      // The current priority is saved and then lowered to 10 for cleaning. It is restored in
      // finally even if cleaning throws, and errors are only logged.
      final int pid = android.os.Process.getThreadPriority(tid);
      try {
        android.os.Process.setThreadPriority(10);
        cleaner.cleanCache();
      } catch (Throwable e) {
        Logger.getInstance().debug("MgcCacheCleaner", "start error", e);
      } finally {
        android.os.Process.setThreadPriority(pid);
      }
    }
  }

  static class DefaultFileVisitor implements FileVisitor<Path> {
    public MgcCacheCleaner cleaner;
    public int minAgeDays;
    public boolean deleteEnabled;
    public String mgcId;
    /**
     * Single-element arrays keep running byte totals at index 0, so any holder of the same array
     * sees the sums after the walk.
     */
    public long[] totalSize;
    public long[] excludedSize;
    public long[] recentDirSize;
    public long[] deletedSize;
    /**
     * Keys are age buckets and values are byte sums: days since access, capped at 31, and 30-day
     * periods since modification, capped at 13.
     */
    public SparseLongArray sizeByAccessAge;
    public SparseLongArray sizeByModifiedAge;
    public List whitelist;
    public TreeSet candidates;

    @Override
    public FileVisitResult postVisitDirectory(Path file, IOException exc) throws IOException {
      File dir = file.toFile();
      // After its children are visited, an unprotected directory left empty is deleted when
      // deletion is enabled. A null listing leaves it in place.
      if (deleteEnabled && MgcCacheCleaner.isNotProtected(mgcId, whitelist, dir)) {
        String[] subFiles = dir.list();
        if (subFiles != null && subFiles.length == 0) {
          FileUtil.deleteFile(dir);
        }
      }
      return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
        throws IOException {
      final FileVisitResult result;
      File fileDirFile = dir.toFile();
      // A protected directory is counted whole as excluded and its subtree skipped, so nothing
      // beneath it is visited or deleted.
      if (!MgcCacheCleaner.isNotProtected(this.mgcId, whitelist, fileDirFile)) {
        long size = CIPUtil.sizeOf(fileDirFile);
        excludedSize[0] += size;
        totalSize[0] += size;
        result = FileVisitResult.SKIP_SUBTREE;
      } else if (attrs.lastModifiedTime().toMillis() > DioCleanerManager.startTimeMillis - 3600000L) {
        long size = CIPUtil.sizeOf(fileDirFile);
        recentDirSize[0] += size;
        totalSize[0] += size;
        result = FileVisitResult.SKIP_SUBTREE;
      } else {
        result = FileVisitResult.CONTINUE;
      }
      return result;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
      long atimeMs = attrs.lastAccessTime().toMillis();
      // Age is measured from the later of the access time and firstAccessTime. With
      // firstAccessTime 10 days ago and access 40 days ago, the age is 10 days; with access 2 days
      // ago, it is 2 days.
      long reference = this.cleaner.firstAccessTime;
      if (reference <= 0) {
        reference = System.currentTimeMillis();
      } else if (atimeMs >= reference) {
        reference = atimeMs;
      }

      int daysSinceAccess = (int) ((System.currentTimeMillis() - reference) / 86400000L);
      long size = attrs.size();
      totalSize[0] += size;
      // daySinceStart -> bytes
      int preMonths = daysSinceAccess > 30 ? 31 : daysSinceAccess;
      sizeByAccessAge.put(preMonths, sizeByAccessAge.get(preMonths, 0L) + size);

      if (deleteEnabled) {
        // safe area: only files accessed more than an hour before the start
        if (atimeMs < DioCleanerManager.startTimeMillis - 3600000L
            && MgcCacheCleaner.isNotProtected(this.mgcId, this.whitelist, file.toFile())) {
          // Files at least minAgeDays old are deleted and counted; younger ones join candidates
          // when a set is supplied.
          if (daysSinceAccess >= minAgeDays) {
            Logger.getInstance().debug("MgcCacheCleaner", "delete", file.toString());
            FileUtil.deleteRecursively(file.toFile());
            deletedSize[0] += size;
          } else {
            if (candidates != null) {
              candidates.add(new MgcCacheCleaner.FileInfo(file.toFile(), atimeMs, size));
            }
          }
        }
      }

      // 2592000000 ms is 30 days; a file modified 370 days ago gives 12 periods, and one modified
      // 500 days ago gives 16, capped to 13.
      int preAccess = (int) ((System.currentTimeMillis() - attrs.lastModifiedTime().toMillis())
          / 2592000000L);
      preAccess = preAccess > 12 ? 13 : preAccess;
      sizeByModifiedAge.put(preAccess, sizeByModifiedAge.get(preAccess, 0L) + size);
      return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
      // A file that cannot be read is logged and the walk continues.
      Logger.getInstance().debug("MgcCacheCleaner", "visitFileFailed", file, exc);
      return FileVisitResult.CONTINUE;
    }
  }
}
