package com.meituan.android.mrn.msi;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.android.mrn.util.DioBundleUtil;
import com.meituan.dio.easy.DioFile;
import com.meituan.msi.provider.DefaultContainerFileProvider;

import java.io.File;
import java.io.IOException;

public class MRNFileProvider extends DefaultContainerFileProvider {

  /**
   * Creates the store subdirectory on demand and returns it with a trailing separator, since
   * resolveInDir appends the child with no separator of its own.
   */
  private String getStoreDir2() {
    File dir = new File(getMiniAppDir() + File.separator + "store");
    if (!dir.exists() || !dir.isDirectory()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath() + File.separator;
  }

  /**
   * Joins baseDir and child by plain concatenation and keeps the result only if its canonical form
   * is the base or lies under it; for base /a/store/ and child ../x the canonical target /a/x
   * fails the prefix test, so null comes back, as it also does on IOException.
   */
  private static String resolveInDir(String baseDir, String child) {
    String prefix = String.valueOf(baseDir);
    String resolved = prefix + child;
    try {
      String base = new File(prefix).getCanonicalPath();
      String target = new File(resolved).getCanonicalPath();
      if (target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
        return resolved;
      }
    } catch (IOException e) {
      return null;
    }
    return null;
  }

  @Override
  public final String getRealPath(String path) {
    if (path == null || TextUtils.isEmpty(path)) {
      return null;
    }

    if (URLUtil.isNetworkUrl(path)) {
      return path;
    }
    String realPath = "";
    if (path.startsWith("file:")) {
      // Drops the five-character file: prefix; when neither the disk, DioFile nor the bundle
      // lookup finds the file, the stripped path is still returned.
      realPath = path.substring(5);
      if (new File(realPath).exists()) {
        return realPath;
      }
      DioFile file = new DioFile(realPath);
      if (file.exists()) {
        return realPath;
      }

      file = DioBundleUtil.getDioFile(realPath);

      if (file != null && file.exists()) {
        return file.getPath();
      } else {
        return realPath;
      }

    } else if (path.startsWith("msifile://")) {
      path = path.substring(10);

      if (TextUtils.isEmpty(path)) {
        return null;
      }

      int index = path.indexOf('/');
      String dirTag = index < 0 ? path : path.substring(0, index);
      String filePath = index < 0 ? "" : path.substring(index + 1);
      if (dirTag.equals("store")) {
        return resolveInDir(getStoreDir2(), filePath);
      } else if (dirTag.equals("usr")) {
        return resolveInDir(getUsrDir(), filePath);
      } else if (dirTag.equals("temp")) {
        return resolveInDir(getTmpDir(), filePath);
      } else {
        // Unknown tags resolve the whole remaining path: names starting store_ go under store, all
        // others under the temp directory.
        if (path.startsWith("store_")) {
          return resolveInDir(getStoreDir2(), path);
        } else if (path.startsWith("tmp_")) {
          return resolveInDir(getTmpDir(), path);
        } else {
          return resolveInDir(getTmpDir(), path);
        }

      }
    } else {
      // A relative path that is not a URL falls through to null.
      File file = new File(path);
      if (file.isAbsolute()) {
        return path;
      }
    }

    return null;
  }
}
