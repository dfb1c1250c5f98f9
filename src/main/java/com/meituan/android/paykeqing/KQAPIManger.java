/*
 * Starts a config-sync test flow that runs only while the test flag from KQHornManager is on.
 * startKqSync is guarded by syncStarted so later calls do nothing: it sends the pay SDK version to
 * KQDataManager.registerProjects and installs one shared lifecycle callback on the application
 * taken from KQEnvManager. Each later creation of one specific activity then reports a synchronous
 * read of stored content, starts an asynchronous pull whose outcome is reported through
 * KQReporter, and sends an incremented update counter. KQEnvManager.init must have run first,
 * since the context and config come from it.
 */
package com.meituan.android.paykeqing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paykeqing.core.action.KQPullResult;
import com.meituan.android.paykeqing.core.data.KQDataManager;
import com.meituan.android.paykeqing.horn.KQHornManager;
import com.meituan.android.paykeqing.utils.MapUtils;

import java.util.HashMap;

public final class KQAPIManger {
    /**
     * Set before registration so the callback is installed once; volatile so a value written on
     * one thread is visible on others.
     */
    public static volatile boolean syncStarted;

    public static class KQActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts matched activity creations across the process while the test flag is on, and is
         * bumped before each send.
         */
        public static int updateCount;

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStarted(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityResumed(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityPaused(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStopped(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityDestroyed(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        /**
         * Holder idiom: the class loader creates instance on first access of Inner, giving one
         * shared callback object to unregister and register.
         */
        public static class Inner {
            public static final KQActivityLifecycleCallback instance = new KQActivityLifecycleCallback();
        }

        /**
         * Reacts only when the created activity's class name matches the one checked below and the
         * test flag reads true at that moment; both the sync and async reports use the same
         * hard-coded project id.
         */
        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            String name;
            boolean z = false;
            if (activity == null) {
                name = null;
            } else {
                name = activity.getClass().getName();
            }
            // An exact name match, so a subclass of that activity does not trigger the reports.
            if (activity != null && "com.meituan.android.cashier.activity.MTCashierActivity".equals(name)) {
                z = true;
            }
            if (z && KQHornManager.getConfig().isKqTest()) {
                KQReporter.reportConfigStart("sync");
                // Synchronous path: content already held is read; empty or null counts as failure.
                // The success report passes the current time as its start, so its duration comes
                // out near zero.
                String synchronousContent = KQDataManager.getContent();
                if (!TextUtils.isEmpty(synchronousContent)) {
                    KQReporter.reportConfigSuccess("wkUYdvGSD_RF3c1d", synchronousContent, System.currentTimeMillis(), "sync");
                } else {
                    KQReporter.reportConfigFail("wkUYdvGSD_RF3c1d", System.currentTimeMillis(), "sync");
                }
                KQReporter.reportConfigStart("async");
                // Captured before the pull starts so the async report's duration covers the whole
                // request, e.g. a start of 1000 with a result at 1350 reports 350.
                final long currentTimeMillis = System.currentTimeMillis();
                MapUtils.MapBuilder pullParams = new MapUtils.MapBuilder();
                pullParams.put("source", "refresh");
                pullParams.put("platform", "portm");
                // The observer runs when KQDataManager delivers a result; errors reach it as
                // KQPullResult.error() through PullerObserver.onError, so both branches below are
                // reported.
                KQDataManager.pullContent(new KQInterface.PullerObserver() {
                    private final String projectId = "wkUYdvGSD_RF3c1d";
                    private final long startTime = currentTimeMillis;
                    // no further observer is chained here
                    private final KQInterface.PullerObserver delegate = null;

                    @Override // com.meituan.android.paykeqing.KQInterface.PullerObserver
                    public final void onResult(KQPullResult kQPullResult) {
                        if (kQPullResult.isSuccess()) {
                            KQReporter.reportConfigSuccess(this.projectId, kQPullResult.getContent(), this.startTime, "async");
                        } else {
                            KQReporter.reportConfigFail(this.projectId, this.startTime, "async");
                        }
                        KQInterface.PullerObserver observer = this.delegate;
                        if (observer != null) {
                            observer.onResult(kQPullResult);
                        }
                    }
                }, pullParams.map);
                // Prefix increment, so the Nth matched creation sends "N"; it is sent right after
                // the pull is started and does not wait for the pull result.
                String updateTimes = String.valueOf(++updateCount);
                MapUtils.MapBuilder updateParams = new MapUtils.MapBuilder();
                updateParams.put("update_times", updateTimes);
                KQDataManager.updateProjectInfo(updateParams.map);
            }
        }
    }

    public static void startKqSync() {
        if (KQHornManager.getConfig().isKqTest() && !syncStarted) {
            syncStarted = true;
            HashMap hashMap = new HashMap();
            hashMap.put("pay_sdk_version", KQEnvManager.getConfig().getPaySDKVersion());
            KQDataManager.registerProjects(hashMap);
            Application application = (Application) KQEnvManager.getContext().getApplicationContext();
            KQActivityLifecycleCallback kQActivityLifecycleCallback = KQActivityLifecycleCallback.Inner.instance;
            // Unregistering first keeps the same instance from being registered twice on the
            // application, which would make each callback run twice.
            application.unregisterActivityLifecycleCallbacks(kQActivityLifecycleCallback);
            application.registerActivityLifecycleCallbacks(kQActivityLifecycleCallback);
        }
    }
}
