/*
 * Makes sure the icudtl.dat file from the app's assets exists as a non-empty file at
 * mtcFont/libtxt/icudtl.dat in the storage directory. preloadFontFile calls copyIcudtlAsset, which
 * builds the target path. It skips copying when a non-empty file is already there and otherwise
 * delegates to copyFileWithRetry. The resulting path is only logged.
 */
package com.meituan.android.mtc.baselib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.android.mtc.utils.MTCFileUtils;
import com.meituan.android.mtc.utils.MTCStorageFileUtils;

import java.io.File;
import java.io.IOException;

public class MTCFontManager {

  /**
   * Lazily created singleton; it is volatile so the double-checked lock in getInstance publishes a
   * fully built instance.
   */
  public static volatile MTCFontManager instance = null;

  public static MTCFontManager getInstance() {
    if (instance == null) {
      synchronized (MTCFontManager.class) {
        if (instance == null) {
          instance = new MTCFontManager();
        }
      }
    }

    return instance;
  }

  /**
   * Returns true at once for an existing non-empty target, while a zero-length target is copied
   * again. An IOException from the copy or from the final existence check deletes whatever target
   * exists and returns false.
   */
  public final synchronized boolean copyFileWithRetry(@NonNull Context context, String asset, File targetFile) {
    try {
      if (targetFile.exists()) {
        if (targetFile.length() > 0) {
          return true;
        }
      }
      if (!MTCFileUtils.copyAssetWithRetry(context, asset, targetFile)) {
        throw new IOException("DoCopyFileWithRetry failed");
      }
      if (!targetFile.exists()) {
        throw new IOException("Copy file failed for unknown reason.");
      }

      return true;
    } catch (IOException e) {
      MTCLogUtils.logError("MTCFontManager", "CopyFlutterAssets error: " + e.getMessage());
      if (targetFile.exists()) {
        targetFile.delete();
      }

      return false;
    }
  }

  /**
   * Returns the target's absolute path, or null when the copy fails. The method is synchronized on
   * the same singleton as copyFileWithRetry, so the nested call re-enters the lock it already
   * holds.
   */
  @Nullable
  public final synchronized String copyIcudtlAsset(@NonNull Context context) {
    // 拷贝icudtl.dat文件
    StringBuilder builder = new StringBuilder()
        .append(MTCStorageFileUtils.getStorageDir(context, "mtcFont"))
        .append(File.separator);
    File txtFile = new File(builder.toString(), "libtxt");
    // Creates libtxt, and any missing parents, when it is absent.
    if (!txtFile.exists() || !txtFile.isDirectory()) {
      txtFile.mkdirs();
    }
    File icudtlTarget = new File(txtFile, "icudtl.dat");
    String asset = new StringBuilder()
        .append("mtctxt")
        .append(File.separator)
        .append("icudtl.dat")
        .toString();

    boolean status;
    if (icudtlTarget.exists() && icudtlTarget.length() > 0) {
      MTCLogUtils.logDebug("MTCFontManager", "copyFlutterIcudtlAsset file exist");
      status = true;
    } else {
      status = copyFileWithRetry(
          context,
          asset,
          icudtlTarget
      );
    }

    MTCLogUtils.logDebug("MTCFontManager", "copyFlutterIcudtlAsset success = " + status + ", length = " + icudtlTarget.length());
    if (!status) {
      return null;
    }

    return icudtlTarget.getAbsolutePath();
  }

  /**
   * This method is not synchronized itself; the copy steps it calls lock the manager.
   */
  public final void preloadFontFile(@NonNull Context context) {
    MTCLogUtils.logError("MTCFontManager", "preloadFontFile start");
    String icudtlPath = copyIcudtlAsset(context);
    if (!TextUtils.isEmpty(icudtlPath)) {
      MTCLogUtils.logError("MTCFontManager", "icudtl path is " + icudtlPath);
    } else {
      MTCLogUtils.logError("MTCFontManager", "icudtl path is empty");
    }

    MTCLogUtils.logError("MTCFontManager", "preloadFontFile end");
  }
}
