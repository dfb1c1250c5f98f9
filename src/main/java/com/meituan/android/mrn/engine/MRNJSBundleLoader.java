/*
 * Builds React Native bundle loaders that read a JavaScript bundle from the file at
 * folderPath/fileName and then may run a completion callback. Each loader's loadScript passes that
 * path and its sourceURL to the delegate with synchronous loading off, hands onLoaded to
 * runOnJsThread, and returns the same path string. runOnJsThread either runs the callback inline
 * or posts it to the JS queue thread of a CatalystInstance. The public factory builds only the
 * plain file loader, with no callback; the other two loaders are package-private and report a
 * bundle format given by the caller.
 */
package com.meituan.android.mrn.engine;

import com.facebook.bc.LoadByteCodeCallback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.bridge.LoadJSCodeCacheCallback;

import java.io.File;

public class MRNJSBundleLoader {

    /**
     * Create a loader that runs the JS Bundle as a file in dio.
     */
    public static JSBundleLoader createDioLoader(
            final String folderPath,
            final String fileName,
            final String sourceURL
    ) {
        // Passing null for onLoaded makes runOnJsThread do nothing, so this loader only loads the
        // file and returns its path.
        return new DioFileLoader(folderPath, fileName, sourceURL, null);
    }

    /**
     * Does nothing for a null callback. Otherwise it runs the callback on the calling thread when
     * synchronously is true, or posts it to the JS queue thread. The posting branch casts the
     * delegate to CatalystInstance, so a delegate of another type throws ClassCastException there.
     */
    public static void runOnJsThread(
            final JSBundleLoaderDelegate catalystInstance,
            final boolean synchronously,
            final Runnable onLoaded) {
        if (onLoaded != null) {
            if (synchronously) {
                onLoaded.run();
            } else {
                ((CatalystInstance) catalystInstance).getReactQueueConfiguration().getJSQueueThread()
                        .runOnQueue(onLoaded);
            }
        }
    }

    /**
     * Loads folderPath/fileName as a plain bundle; the format it reports is always 0.
     */
    static final class DioFileLoader extends JSBundleLoader {
        public final String folderPath;
        public final String fileName;
        public final String sourceURL;
        /**
         * Fixed at false, so the delegate is told not to load synchronously and any onLoaded
         * callback is posted to the JS queue instead of run inline.
         */
        public final boolean synchronously = false;
        public final Runnable onLoaded;

        public DioFileLoader(String folderPath, String fileName, String sourceURL, Runnable onLoaded) {
            this.folderPath = folderPath;
            this.fileName = fileName;
            this.sourceURL = sourceURL;
            this.onLoaded = onLoaded;
        }

        @Override
        public final String loadScript(JSBundleLoaderDelegate delegate) {
            // java.io.File joins the folder and file names; for example, "/data/b" and "main.js"
            // give "/data/b/main.js".
            delegate.loadScriptFromFile(new File(this.folderPath, this.fileName).toString(), this.sourceURL, this.synchronously);
            MRNJSBundleLoader.runOnJsThread(delegate, this.synchronously, this.onLoaded);
            // Rebuilds the same path the delegate received and returns it to the caller.
            return new File(this.folderPath, this.fileName).toString();
        }

        public final String getBundleSourceURL() {
            return this.sourceURL;
        }

        public final int getBundleFormat() {
            return 0;
        }
    }

    /**
     * Follows the same load sequence as the plain loader, but the file name is fixed to index.js
     * and the bundle format comes from the constructor.
     */
    static final class DioIndexCodeCacheLoader extends JSBundleLoader {
        public final String folderPath;
        public final String fileName = "index.js";
        public final String sourceURL;
        public final String cachePath;
        public final LoadJSCodeCacheCallback codeCacheCallback;
        public final boolean synchronously = false;
        public final Runnable onLoaded;
        public final int bundleFormat;

        public DioIndexCodeCacheLoader(String folderPath, String sourceURL, String cachePath, LoadJSCodeCacheCallback loadJSCodeCacheCallback, Runnable onLoaded, int bundleFormat) {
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
            MRNJSBundleLoader.runOnJsThread(delegate, this.synchronously, this.onLoaded);
            // Returns folderPath/index.js; for example, folder "/data/b" gives "/data/b/index.js".
            return new File(this.folderPath, this.fileName).toString();
        }

        public final String getBundleSourceURL() {
            return this.sourceURL;
        }

        public final int getBundleFormat() {
            return this.bundleFormat;
        }
    }

    /**
     * Follows the same load sequence as the plain loader with a file name the caller chooses, and
     * holds a cache path, a byte-code callback and a bundle format as fields.
     */
    static final class DioByteCodeLoader extends JSBundleLoader {
        public final String folderPath;
        public final String fileName;
        public final String sourceURL;
        public final String cachePath;
        public final LoadByteCodeCallback byteCodeCallback;
        public final boolean synchronously = false;
        public final Runnable onLoaded;
        public final int bundleFormat;

        public DioByteCodeLoader(String folderPath, String fileName, String sourceURL, String cachePath, LoadByteCodeCallback loadByteCodeCallback, Runnable onLoaded, int bundleFormat) {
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
            MRNJSBundleLoader.runOnJsThread(delegate, this.synchronously, this.onLoaded);
            return new File(this.folderPath, this.fileName).toString();
        }

        public final String getBundleSourceURL() {
            return this.sourceURL;
        }

        public final int getBundleFormat() {
            // Returns the constructor's format value unchanged, unlike the fixed 0 of
            // DioFileLoader.
            return this.bundleFormat;
        }
    }
}
