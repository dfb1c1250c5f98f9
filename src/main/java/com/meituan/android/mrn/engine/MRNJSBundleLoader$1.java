package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;

import java.io.File;

/**
 * Loads a bundle file from a dio folder with no cache path or callback.
 */
final class MRNJSBundleLoader$1 extends JSBundleLoader {
    public final String folderPath;
    public final String fileName;
    public final String sourceURL;
    public final boolean synchronously = false;
    public final Runnable onLoaded;

    public MRNJSBundleLoader$1(String folderPath, String fileName, String sourceURL, Runnable onLoaded) {
        this.folderPath = folderPath;
        this.fileName = fileName;
        this.sourceURL = sourceURL;
        this.onLoaded = onLoaded;
    }

    @Override
    public final String loadScript(JSBundleLoaderDelegate delegate) {
        // synchronously is fixed false, so a non-null onLoaded is always posted to the JS queue
        // thread, never run inline.
        delegate.loadScriptFromFile(new File(this.folderPath, this.fileName).toString(), this.sourceURL, this.synchronously);
        MRNJSBundleLoader.runOnJsThread(delegate, this.synchronously, this.onLoaded);
        // Returns folderPath joined with fileName; a null folderPath yields fileName alone.
        return new File(this.folderPath, this.fileName).toString();
    }

    public final String getBundleSourceURL() {
        return this.sourceURL;
    }

    public final int getBundleFormat() {
        // Fixed format 0, unlike the other dio loaders, which return the format given to their
        // constructor.
        return 0;
    }
}
