/*
 * Takes a scene delegate through the load steps for an MRNInstance that is already available,
 * timing and logging each step. It replays bundle-ready, instance-ready and context-ready
 * callbacks in that order, so the delegate sees the same sequence as a normal load. It then starts
 * the React application directly when the delegate has a root view and the instance already has
 * the component. Otherwise it asks the scene whether to start the application from the instance's
 * bundle.
 */
package com.meituan.android.mrn.container;

import androidx.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.engine.MRNInstance;

public class MRNNestedLoadProcessor {
    private static final String TAG = "MRNNestedLoadProcessor";

    public static void loadNestedInstance(@NonNull MRNSceneCompatDelegate contextDelegate, @NonNull MRNInstance mrnInstance) {
        // 1. 模拟生命周期流程调用
        long start1 = System.currentTimeMillis();
        contextDelegate.onFetchBundleReady(mrnInstance.bundle, 0);
        long end1 = System.currentTimeMillis();
        FLog.i(TAG, "highPerformanceReuseLoad.onFetchBundleReady costTime:" + (end1 - start1) + "ms");
        // mrnInstance ready
        long start2 = System.currentTimeMillis();
        // Runs after the bundle step so the delegate already holds the bundle when it receives the
        // instance.
        contextDelegate.onFetchInstanceReady(mrnInstance);
        long end2 = System.currentTimeMillis();
        FLog.i(TAG, "highPerformanceReuseLoad.onFetchInstanceReady costTime:" + (end2 - start2) + "ms");

        // context ready
        long start3 = System.currentTimeMillis();
        // The context step comes last because it hands over the instance's React context, which
        // the start paths below rely on.
        contextDelegate.onFetchContextReady(mrnInstance.reactContext);
        long end3 = System.currentTimeMillis();
        FLog.i(TAG, "highPerformanceReuseLoad.onFetchContextReady(MRNInstance is ready) costTime:" + (end3 - start3) + "ms");
        // 2. 尝试直接进行startReactApplication
        String componentName = contextDelegate.getComponentName();
        // Direct reuse needs both a root view to mount into and the component already present on
        // the instance; missing either falls through to the full start.
        if (contextDelegate.rootView != null && mrnInstance.hasComponent(componentName)) {
            // 可以直接复用的情况
            FLog.a(TAG, "highPerformanceReuse MRNInstance 直接复用，startReactApplication component:" + contextDelegate.getMainComponentName());

            // Loading is turned off first because the direct path skips the steps that would
            // otherwise end it.
            contextDelegate.setLoading(false);
            contextDelegate.startReactApplication();
        } else {
            // 无法直接复用的情况，唤起startApplication
            FLog.a(TAG, "highPerformanceReuse MRNInstance 直接复用，startApplication component:" + contextDelegate.getMainComponentName());
            // When the scene does not ask for immediate rendering, nothing is started here.
            if (contextDelegate.getScene().renderApplicationImmediately()) {
                contextDelegate.startApplication(mrnInstance.bundle);
            }
        }
    }
}
