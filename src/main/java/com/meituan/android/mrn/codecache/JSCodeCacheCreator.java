/*
 * Builds a JavaScript code cache file for a bundle away from the calling thread and reports the
 * outcome through a Callback. createCodeCache checks the paths, creates the cache file's parent
 * directory and queues a CreateCodeCacheTask on the shared executor. The task calls the bridge's
 * native createCodeCacheFromDioFile with a fixed entry name, then passes either the thrown error
 * or null to notifyCallback. Every outcome, including the early validation failures, reaches the
 * callback only through notifyCallback.
 */
package com.meituan.android.mrn.codecache;

import android.text.TextUtils;

import com.facebook.jni.UnknownCppException;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.concurrent.ExecutorService;

@Deprecated
public class JSCodeCacheCreator {
  /**
   * Shared by every createCodeCache call; tasks are queued here so the native cache build runs off
   * the caller's thread.
   */
  public static ExecutorService executor = Jarvis.newSingleThreadExecutor("mrn-JSCodeCacheCreator");

  @Deprecated
  public interface Callback {
    void onSuccess();

    void onFail(Throwable throwable);
  }

  @Deprecated
  public static void createCodeCache(
      final String bundleDir,
      final String sourceFile,
      final String cachePath,
      final Callback callback) {
    // Only bundleDir and cachePath are checked here. If either is empty, a NullPointerException is
    // reported synchronously on the caller's thread and nothing is queued.
    if (TextUtils.isEmpty(bundleDir) || TextUtils.isEmpty("index.js") || TextUtils.isEmpty(cachePath)) {
      notifyCallback(callback, cachePath, new NullPointerException());
      return;
    }

    try {
      File cacheFile = new File(cachePath);
      File cacheDir = cacheFile.getParentFile();
      // The directory is created before the task is queued. A cachePath with no parent makes
      // getParentFile return null, and the resulting exception is caught below.
      cacheDir.mkdirs();
      executor.execute(new CreateCodeCacheTask(bundleDir, sourceFile, cachePath, callback));
    } catch (Throwable t) {
      // Also covers a rejected submission to the executor, so the callback still hears about that
      // failure.
      notifyCallback(callback, cachePath, t);
    }
  }

  /**
   * A null callback drops the result. A passed throwable always wins; otherwise an empty cachePath
   * fails, and success depends on new File(cachePath).exists().
   */
  public static void notifyCallback(
      final Callback callback, String cachePath, final Throwable t) {
    if (callback == null) {
      return;
    }

    if (t != null) {
      callback.onFail(t);
    } else if (TextUtils.isEmpty(cachePath)) {
      callback.onFail(new NullPointerException());
    } else if (new File(cachePath).exists()) {
      callback.onSuccess();
    } else {
      callback.onFail(new UnknownCppException());
    }
  }

  /**
   * Runs on the executor thread, so its onSuccess and onFail calls arrive there rather than on the
   * thread that called createCodeCache.
   */
  static final class CreateCodeCacheTask implements Runnable {
    @Override
    public final void run() {
      try {
        com.facebook.react.bridge.JSCodeCacheCreator.createCodeCacheFromDioFile(
            bundleDir, entryName, sourceFile, cachePath);
        // Passing null lets notifyCallback decide success by whether the cache file now exists.
        JSCodeCacheCreator.notifyCallback(callback, cachePath, null);
      } catch (Throwable t) {
        JSCodeCacheCreator.notifyCallback(callback, cachePath, t);
      }
    }

    public final String bundleDir;
    public final String entryName;
    public final String sourceFile;
    public final String cachePath;
    public final JSCodeCacheCreator.Callback callback;

    public CreateCodeCacheTask(String bundleDir, String sourceFile, String cachePath, 
                         JSCodeCacheCreator.Callback callback) {
      this.bundleDir = bundleDir;
      // The entry name is always "index.js", whatever the caller supplied.
      this.entryName = "index.js";
      this.sourceFile = sourceFile;
      this.cachePath = cachePath;
      this.callback = callback;
    }

  }
}
