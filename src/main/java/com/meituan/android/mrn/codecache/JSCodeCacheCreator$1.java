package com.meituan.android.mrn.codecache;

/**
 * The background job for createCodeCache. The entry name is always "index.js".
 */
final class JSCodeCacheCreator$1 implements Runnable {
  @Override
  public final void run() {
    try {
      com.facebook.react.bridge.JSCodeCacheCreator.createCodeCacheFromDioFile(
          bundleDir, entryName, sourceFile, cachePath);
      // Any Throwable, Errors included, goes to onFail. The callback runs on the executor thread.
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

  public JSCodeCacheCreator$1(String bundleDir, String sourceFile, String cachePath, 
                       JSCodeCacheCreator.Callback callback) {
    this.bundleDir = bundleDir;
    this.entryName = "index.js";
    this.sourceFile = sourceFile;
    this.cachePath = cachePath;
    this.callback = callback;
  }

}
