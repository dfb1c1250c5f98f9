// Stands in for the pay SDK's sign-pay page load timing: records when loading started and how long it took.
package com.meituan.android.pay.utils;

import android.app.Activity;
import android.os.SystemClock;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;

import java.util.WeakHashMap;

/**
 * Load start times are kept per page; recordLoadSuccess removes one and reports the elapsed
 * milliseconds, or -1 when there is none.
 */
public final class HybridSignPayStatics {
    public static final WeakHashMap<Activity, Long> loadStarts = new WeakHashMap<>();

    private HybridSignPayStatics() {
    }

    public static void recordLoadStart(Activity activity) {
        if (activity != null) {
            loadStarts.put(activity, SystemClock.elapsedRealtime());
        }
    }

    public static void recordLoadSuccess(Activity activity, boolean offline, String container) {
        Long start = activity != null ? loadStarts.remove(activity) : null;
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.add("container", container);
        builder.add("offline", offline);
        builder.add("duration", start != null ? SystemClock.elapsedRealtime() - start : -1);
        AnalyseUtils.trackEvent("b_pay_sign_pay_load_succ_sc", builder.map);
    }
}
