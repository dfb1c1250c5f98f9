package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.bridge.LoadJSCodeCacheCallback;

import java.io.File;

final class MRNJSBundleLoader$2 extends JSBundleLoader {
    public final String folderPath;
    /**
     * File name is fixed, so callers pass only the folder and the bundle there must be named
     * index.js.
     */
    public final String fileName = "index.js";
    public final String sourceURL;
    public final String cachePath;
    public final LoadJSCodeCacheCallback codeCacheCallback;
    public final boolean synchronously = false;
    public final Runnable onLoaded;
    public final int bundleFormat;

    public MRNJSBundleLoader$2(String folderPath, String sourceURL, String cachePath, LoadJSCodeCacheCallback loadJSCodeCacheCallback, Runnable onLoaded, int bundleFormat) {
        this.folderPath = folderPath;
        this.sourceURL = sourceURL;
        this.cachePath = cachePath;
        this.codeCacheCallback = loadJSCodeCacheCallback;
        this.onLoaded = onLoaded;
        this.bundleFormat = bundleFormat;
    }

    @Override
    public final String loadScript(JSBundleLoaderDelegate delegate) {
        // React Native 0.63's delegate takes the file alone: cachePath and codeCacheCallback stay here.
        delegate.loadScriptFromFile(new File(this.folderPath, this.fileName).toString(), this.sourceURL, this.synchronously);
        // Because synchronously is false, a non-null onLoaded is posted to the JS queue thread,
        // and the delegate must then be a CatalystInstance.
        MRNJSBundleLoader.runOnJsThread(delegate, this.synchronously, this.onLoaded);
        return new File(this.folderPath, this.fileName).toString();
    }

    public final String getBundleSourceURL() {
        return this.sourceURL;
    }

    public final int getBundleFormat() {
        // Returns the format chosen at construction rather than a fixed value.
        return this.bundleFormat;
    }
}
