package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;

public class MRNJSBundleLoader {

    /**
     * Create a loader that runs the JS Bundle as a file in dio.
     */
    public static JSBundleLoader createDioLoader(
            final String folderPath,
            final String fileName,
            final String sourceURL
    ) {
        // Passes null for onLoaded, so loaders built here never run a post-load callback.
        return new MRNJSBundleLoader$1(folderPath, fileName, sourceURL, null);
    }

    /**
     * Runs onLoaded inline when synchronously is true, otherwise posts it to the JS queue thread;
     * a null onLoaded does nothing.
     */
    public static void runOnJsThread(
            final JSBundleLoaderDelegate catalystInstance,
            final boolean synchronously,
            final Runnable onLoaded) {
        if (onLoaded != null) {
            // The posting path casts the delegate to CatalystInstance, so any other delegate type
            // throws ClassCastException.
            if (synchronously) {
                onLoaded.run();
            } else {
                ((CatalystInstance) catalystInstance).getReactQueueConfiguration().getJSQueueThread()
                        .runOnQueue(onLoaded);
            }
        }
    }
}
