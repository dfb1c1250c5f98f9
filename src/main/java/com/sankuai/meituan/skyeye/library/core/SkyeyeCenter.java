/*
 * Provides static entry points: getInstance lazily creates one SkyeyeMonitorImpl, and reportError2
 * and reportNormal2 forward to it. A lifecycle tracker records the name of the last created or
 * resumed activity. FlushOnRulesReady queues a CacheManager flush once rules are initialised and
 * reporting is enabled.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 对外提供全局方法
 */
public final class SkyeyeCenter {

    public interface CustomBelong {
        boolean isUseCustomBelong();

        String customBelong();
    }

    public static class ActivityLifeCycleMonitor {
        /**
         * Empty until the first tracked callback; afterwards it holds the fully qualified class
         * name of the latest activity.
         */
        public static String lastActivityName = "";

        static class LastActivityTracker extends SimpleActivityLifecycleCallbacks {
            LastActivityTracker() {
            }

            @Override
            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    // ArbiterLoadingActivity is skipped, so passing through it leaves the previous
                    // activity's name in place.
                    if (!TextUtils.equals("com.sankuai.meituan.router.ArbiterLoadingActivity", activity.getClass().getName())) {
                        SkyeyeCenter.ActivityLifeCycleMonitor.lastActivityName = activity.getClass().getName();
                    }
                } catch (Exception ignore) {
                }

            }

            @Override
            public final void onActivityResumed(Activity activity) {
                try {
                    if (!TextUtils.equals("com.sankuai.meituan.router.ArbiterLoadingActivity", activity.getClass().getName())) {
                        SkyeyeCenter.ActivityLifeCycleMonitor.lastActivityName = activity.getClass().getName();
                    }
                } catch (Exception ignore) {
                }

            }
        }
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile SkyeyeMonitorImpl instance;

    private static final Map<String, String> REGION_DATA_TYPE = new HashMap<String, String>();

    public static ISkyeyeMonitor getInstance() {
        if (instance == null) {
            synchronized (SkyeyeCenter.class) {
                if (instance == null) {
                    instance = new SkyeyeMonitorImpl();
                }
            }
        }
        return instance;
    }

    public static void reportError2(String business, String module, String type, String describe, Map businessInfo) {
        getInstance().reportError(business, module, type, describe, businessInfo);
    }

    public static void reportNormal2(String business, String module, String type, Map businessInfo) {
        getInstance().reportNormal(business, module, type, businessInfo);
    }

    /**
     * Runs the flush on CacheWorkHandler's thread, behind any reportError tasks already queued,
     * with a fresh provider-data delegate.
     */
    static final class FlushOnRulesReady implements MonitorRuleDelegate.RuleListener {
        public FlushOnRulesReady() {
        }

        @Override
        public final void onInit() {
            // With reporting disabled nothing is flushed, and pending and stored reports stay
            // where they are.
            if (SkyeyeUtils.isReportEnabled()) {
                CacheManager manager = CacheManager.Sub.instance;
                SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate = new SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate();
                CacheWorkHandler.Sub.instance.submitTask(new CacheManager.FlushReportsTask(manager, delegate));
            }

        }
    }
}
