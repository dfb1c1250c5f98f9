package com.meituan.android.mrn.engine;

import com.facebook.bc.LoadByteCodeCallback;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;

import java.io.File;

/**
 * Like the index.js loader, but takes any file name and a byte-code callback instead of a
 * code-cache callback.
 */
final class MRNJSBundleLoader$3 extends JSBundleLoader {
    public final String folderPath;
    public final String fileName;
    public final String sourceURL;
    public final String cachePath;
    public final LoadByteCodeCallback byteCodeCallback;
    public final boolean synchronously = false;
    public final Runnable onLoaded;
    public final int bundleFormat;

    public MRNJSBundleLoader$3(String folderPath, String fileName, String sourceURL, String cachePath, LoadByteCodeCallback loadByteCodeCallback, Runnable onLoaded, int bundleFormat) {
        this.folderPath = folderPath;
        this.fileName = fileName;
        this.sourceURL = sourceURL;
        this.cachePath = cachePath;
        this.byteCodeCallback = loadByteCodeCallback;
        this.onLoaded = onLoaded;
        this.bundleFormat = bundleFormat;
    }

    @Override
    public final String loadScript(JSBundleLoaderDelegate delegate) {
        // React Native 0.63's delegate takes the file alone (cachePath and byteCodeCallback stay
        // here); synchronously is always false here.
        delegate.loadScriptFromFile(new File(this.folderPath, this.fileName).toString(), this.sourceURL, this.synchronously);
        // A non-null onLoaded is posted to the JS queue thread, which needs a CatalystInstance
        // delegate.
        MRNJSBundleLoader.runOnJsThread(delegate, this.synchronously, this.onLoaded);
        // Returns folderPath joined with fileName; a null folderPath yields fileName alone.
        return new File(this.folderPath, this.fileName).toString();
    }

    public final String getBundleSourceURL() {
        return this.sourceURL;
    }

    public final int getBundleFormat() {
        return this.bundleFormat;
    }
}
