package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.core.motion.a_2;

import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.android.cipstoragemetrics.FileMetricsUtil;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Requires API 26, matching the java.nio.file walk used for cleaning.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class MgcCacheCleaner {
  public final Context context;
  public final CIPStorageCenter accessStorage;
  public final long firstAccessTime;
  public final boolean atimeUpdated;

  public static class MgcConfig extends ICIPSStrategyController.BusinessLRUConfig {
    protected MgcConfig() {
      super(null, null, null);
    }
  }

  /**
   * Orders files by oldest access first, then larger size first, then path. This way, distinct
   * files never compare equal and a TreeSet keeps them all.
   */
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
          diff = this.file.getPath().compareTo(that.file.getPath());
        }
      }
      return diff;
    }
  }

  /**
   * A stored first-access time of zero or less means unset and is replaced by now. Without
   * "mgc_update_atime", the stored value is reset to -1, but this instance keeps the time it just
   * read or wrote.
   */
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
        // mgcId must be non-null whenever a pattern contains the placeholder, since String.replace
        // throws on a null replacement.
        if (pattern.contains("{mgcId}")) {
          pattern = pattern.replace("{mgcId}", mgcId);
        }
        if (!file.getAbsolutePath().equals(pattern)) {
          // A pattern that is just "*" is skipped, so it never protects every file.
          if (pattern.length() <= 1 || !pattern.endsWith("*")) {
            continue;
          }
          String prefix = a_2.e(pattern, 1, 0);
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
}
