/*
 * Keeps the JS base library ready on disk. It reads the version and the expected size from
 * mtcbundle/mtc_base.json under the bundle root. It then copies the matching mtc_base_<version>.js
 * into a per-version directory under the base library directory as index.js and checks the file's
 * length. getBaseVersion fills the cached baseVersion and fileSize that the other steps rely on,
 * and the constructor calls it once so the singleton starts with both. preloadBaseLib checks
 * readiness, copies with one retry, verifies the size and then hands cleanup to cleanOldBundles.
 * getBaseLibPath caches the resolved per-version directory.
 */
package com.meituan.android.mtc.baselib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.mtc.MTCContextProvider;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.android.mtc.utils.JsonHelper;
import com.meituan.android.mtc.utils.MTCFilePathUtils;
import com.meituan.android.mtc.utils.MTCFileUtils;
import com.meituan.android.mtc.utils.MTCIOUtils;
import com.meituan.android.mtc.utils.MTCRxScheduledExecutor;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

public class MTCBaseBundleManager {
  /**
   * Lazily created singleton; it is volatile so the double-checked lock in getInstance publishes a
   * fully built manager.
   */
  public static volatile MTCBaseBundleManager instance = null;
  /**
   * Holds publishVersion, with _hashSum appended when present. It stays null when the json is
   * missing, unreadable or has no publishVersion.
   */
  @Nullable
  // 缓存版本号
  public String baseVersion;
  // 文件大小
  public int fileSize;
  // 缓存路径
  public String baseLibPath;

  public static MTCBaseBundleManager getInstance() {
    if (instance == null) {
      synchronized (MTCBaseBundleManager.class) {
        if (instance == null) {
          instance = new MTCBaseBundleManager();
        }
      }
    }

    return instance;
  }

  /**
   * Reading the version here primes both baseVersion and fileSize. Later calls reuse the cached
   * version and do not read fileSize again.
   */
  public MTCBaseBundleManager() {
    this.getBaseVersion(MTCContextProvider.getInstance().context);
  }

  public final boolean checkBaseBundleSize(@NonNull File file, boolean status) {
    if (!status) {
      return false;
    }
    // A fileSize of 0 means no expected size was read, so any length passes. Otherwise the length
    // must match exactly: expected 1024 with 1000 bytes on disk fails.
    if (fileSize != 0 && fileSize != file.length()) {
      MTCLogUtils.logErrorAndPrint(
          "MTCBaseBundleManager",
          "checkBaseBundleSize fail, expected size = "
              + fileSize
              + ", actual size = "
              + file.length()
      );

      return false;
    }
    MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "checkBaseBundleSize success");

    return true;
  }

  /**
   * Once computed, the cached path is returned. Before that, null is returned while no version is
   * known and nothing is cached, so a later call tries again. Computing the path also creates the
   * per-version directory.
   */
  public final synchronized String getBaseLibPath() {
    if (!TextUtils.isEmpty(baseLibPath)) {
      return baseLibPath;
    }
    String baseVersion = getBaseVersion(MTCContextProvider.getInstance().context);
    if (TextUtils.isEmpty(baseVersion)) {
      return null;
    }
    baseLibPath = ensureDirectory(
        baseVersion,
        MTCFilePathUtils.getBaseLibDir(MTCContextProvider.getInstance().context)
    )
        .getAbsolutePath();
    return baseLibPath;
  }

  /**
   * 获取全量模块的版本
   *
   * @return 返回版本信息
   */
  @Nullable
  public final String getBaseVersion(@NonNull Context context) {
    // The file is read only while no version is cached. A failed read leaves baseVersion null, so
    // the next call retries; a successful read is never refreshed.
    if (TextUtils.isEmpty(baseVersion)) {
      String baseVersionCache = null;
      StringBuilder path = new StringBuilder(
          MTCFilePathUtils.getBundleRootDir(
              context
          ).getPath()
      );
      path.append(File.separator)
          .append("mtcbundle")
          .append(File.separator)
          .append("mtc_base.json");
      File baseJsonFile = new File(path.toString());
      String jsonData;
      if (context != null && baseJsonFile.exists()) {
        jsonData = "";
        FileInputStream jsonStream = null;
        try {
          jsonStream = new FileInputStream(baseJsonFile);
          // The buffer is sized from available() and filled with one read; a newline is appended
          // before parsing.
          byte[] buffer = new byte[jsonStream.available()];
          jsonStream.read(buffer);
          jsonData = new String(buffer) + "\n";
        } catch (Exception e) {
          // 读取失败时按空内容处理
        } finally {
          if (jsonStream != null) {
            try {
              jsonStream.close();
            } catch (IOException e) {
              MTCLogUtils.logError("MTCFileUtils", "getContentFromAssets failed: " + e.getMessage());
            }
          }
        }
      } else {
        jsonData = null;
      }
      if(!TextUtils.isEmpty(jsonData)){
        try {
          JsonObject baseJsonData = JsonHelper.toJsonObject(jsonData);
          String version = JsonHelper.getString(baseJsonData, "publishVersion");
          int size = 0;
          // fileSize falls back to 0 when the key is absent or not an integer, which turns off the
          // later size check.
          if (baseJsonData != null) {
            try {
              JsonElement fileSizeElement = baseJsonData.get("fileSize");
              if (fileSizeElement != null) {
                size = fileSizeElement.getAsInt();
              }
            } catch (Exception e) {
              MTCLogUtils.logError("JsonHelper", "getInt failed: " + e.getMessage());
            }
          }
          // fileSize is stored even when publishVersion is missing.
          fileSize = size;
          if (!TextUtils.isEmpty(version)) {
            String hashSum = JsonHelper.getString(baseJsonData, "hashSum");
            // publishVersion 1.2.0 with hashSum abc gives 1.2.0_abc; without a hashSum the version
            // stays 1.2.0.
            if (!TextUtils.isEmpty(hashSum)) {
              // 拼接hashSum
              version = version + "_" + hashSum;
            }

            MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "getBaseVersionInternal parse base lib, version = " + version);
            baseVersionCache = version;
          }
        } catch (Throwable e) {
          MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "getBaseVersionInternal failed, exception is " + e);
        }
      }
      baseVersion = baseVersionCache;
    }

    return baseVersion;
  }

  @NonNull
  public final File ensureDirectory(@NonNull String dirName, @NonNull File parentDir) {
    // Uses mkdir, so parentDir must already exist. The results of mkdir are not checked, so the
    // returned File may still not be a directory.
    File file = new File(parentDir, dirName);
    if (!file.exists()) {
      file.mkdir();
    }
    // A regular file that holds the directory's name is deleted and replaced by a directory.
    if (!file.isDirectory()) {
      MTCFileUtils.deleteFileOrDirectory(file);
      file.mkdir();
    }

    return file;
  }

  /**
   * 判断基础库是否准备完毕
   *
   * @return true为准备完毕
   */
  public final boolean isBaseLibReady(@NonNull Context context) {
    String version = getBaseVersion(context);
    if (TextUtils.isEmpty(version)) {
      MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager",
          "isBaseLibReady baseLib name or version is null");
      return false;
    }
    // This creates the version directory as a side effect, even when the library turns out not to
    // be ready.
    File baseLibDir = ensureDirectory(version, MTCFilePathUtils.getBaseLibDir(context));
    File indexFile = new File(baseLibDir, "index.js");
    if (indexFile.exists() && indexFile.isFile() && indexFile.length() > 0) {
      MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager",
          "isBaseLibReady base lib is ready, version = "
              + version);
      return true;
    }
    MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "isBaseLibReady base lib is not ready, version = " + version);
    // Anything at index.js that is not a non-empty file, such as an empty copy or a directory, is
    // removed here.
    MTCFileUtils.deleteFileOrDirectory(indexFile);

    return false;
  }

  /**
   * 准备基础库：从宿主包目录读取，复制到基础库目录并校验文件大小
   */
  public final synchronized void preloadBaseLib(@NonNull Context context) {
    // The method is synchronized on the manager, so concurrent preloads run one at a time and a
    // later one finds the finished copy through isBaseLibReady.
    String version = getBaseVersion(context);
    if (TextUtils.isEmpty(version)) {
      MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "preloadBaseLib base lib name or version is null");
      return;
    }
    if (isBaseLibReady(context)) {
      // 已经准备好了，清理过期的
      cleanOldBundles(context);
      MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "preloadBaseLib base lib is ready now");
      return;
    }

    boolean status = false;
    FileInputStream inputStream = null;
    StringBuilder absolutePath = new StringBuilder(
        MTCFilePathUtils.getBundleRootDir(
            context
        ).getPath()
    );

    absolutePath.append(File.separator)
        .append("mtcbundle")
        .append(File.separator)
        .append("mtc_base")
        .append("_");
    // The source name drops the hashSum suffix by cutting at the first underscore. Version
    // 1.2.0_abc reads mtc_base_1.2.0.js, while the target directory keeps the full 1.2.0_abc.
    if (version.contains("_")) {
      absolutePath.append(version.substring(0, version.indexOf("_")));
    } else {
      absolutePath.append(version);
    }
    absolutePath.append(".js");
    try {
      MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "preloadBaseLib start " + absolutePath.toString());
      // 宿主包目录
      inputStream = new FileInputStream(absolutePath.toString());

      // 目标目录
      File baseLibDir = ensureDirectory(version, MTCFilePathUtils.getBaseLibDir(context));
      File targetFile = new File(baseLibDir, "index.js");
      // Any leftover index.js is removed before copying.
      if (targetFile.exists()) {
        MTCFileUtils.deleteFileOrDirectory(targetFile);
      }
      // There are two attempts at most. The retry reopens the source because the first attempt may
      // have consumed the stream. The logged retry index is 0 for a failed first attempt.
      for (int i = 0; i < 2; i++) {
        if (i > 0) {
          MTCIOUtils.closeAll(inputStream);
          inputStream = new FileInputStream(absolutePath.toString());
        }
        try {
          status = MTCFileUtils.doCopyToFile(inputStream, targetFile, false);
        } catch (IOException e) {
          status = false;
        }
        if (status) {
          break;
        }
        MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "preloadBaseLib copyToFile failed, retry  = " + i);
      }

      // Even a successful copy is discarded when its length differs from fileSize, which leaves no
      // index.js, so isBaseLibReady reports false.
      status = checkBaseBundleSize(targetFile, status);
      if (!status) {
        MTCFileUtils.deleteFileOrDirectory(targetFile);
      }
    } catch (Exception e) {
      // A missing source file throws here; it is logged and status stays false.
      MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "preloadBaseLib exception = " + e.getMessage());
    } finally {
      // The stream is closed and cleanOldBundles runs whether the copy succeeded or not.
      MTCIOUtils.closeAll(inputStream);
      if (status) {
        MTCLogUtils.logErrorAndPrint("MTCBaseBundleManager", "preloadBaseLib success");
      }
      // 清理过期的
      cleanOldBundles(context);
    }
  }

  public final void cleanOldBundles(@NonNull final Context context) {
    // Cleanup is handed to MTCRxScheduledExecutor instead of running inline. The filter matches
    // only a directory whose absolute path equals getBaseLibPath(), which is the current version's
    // directory. getBaseLibPath is synchronized on this manager, so if the task runs on another
    // thread while preloadBaseLib holds the lock, each check waits for it.
    MTCRxScheduledExecutor.execute(new Runnable() {
      @Override
      public void run() {
        MTCFileUtils.canDeleteAll(MTCFilePathUtils.getBaseLibDir(context), new FileFilter() {
          @Override
          public boolean accept(File pathname) {
            return pathname.isDirectory()
                && TextUtils.equals(
                pathname.getAbsolutePath(),
                getBaseLibPath()
            );
          }
        });
      }
    });
  }

  /**
   * Runnable wrapper for preloadBaseLib; manager and context must be assigned before run is
   * called.
   */
  static class PreloadBaseLibTask implements Runnable {
      public MTCBaseBundleManager manager;
      public Context context;

      @Override
      public final void run() {
          manager.preloadBaseLib(context);
      }
  }
}
