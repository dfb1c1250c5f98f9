package com.sankuai.meituan.skyeye.library.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Tracks the name of the last shown activity, skipping the router's loading activity.
 */
class SkyeyeCenter$ActivityLifeCycleMonitor$1 extends SimpleActivityLifecycleCallbacks {
    SkyeyeCenter$ActivityLifeCycleMonitor$1() {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            // The loading activity is skipped so the name stays on the real page.
            if (!TextUtils.equals("com.sankuai.meituan.router.ArbiterLoadingActivity", activity.getClass().getName())) {
                SkyeyeCenter.ActivityLifeCycleMonitor.lastActivityName = activity.getClass().getName();
            }
        } catch (Exception ignore) {
        }

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        try {
            // Also updated on resume, so going back to an earlier activity sets the name again.
            if (!TextUtils.equals("com.sankuai.meituan.router.ArbiterLoadingActivity", activity.getClass().getName())) {
                SkyeyeCenter.ActivityLifeCycleMonitor.lastActivityName = activity.getClass().getName();
            }
        } catch (Exception ignore) {
        }

    }
}
